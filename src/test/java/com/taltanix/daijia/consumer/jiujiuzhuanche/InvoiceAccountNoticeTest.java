/*
 * Exercises the invoice request screen, its history, the account record list and the notice list
 * under Robolectric, with each test starting from TestSupport.resetServer(). Invoice tests wait
 * for the maximum text, submit through request() and read history rows as strings. Account and
 * notice tests read the XListView through its HeaderViewListAdapter, counting only wrapped rows
 * and treating the footer's first child as the load-more view. A member id with no server data
 * checks the empty placeholders on four screens in one wait.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.view.HistoryRecordActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.InvoiceApplyActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.MyAccount;
import com.taltanix.daijia.consumer.jiujiuzhuanche.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** Invoice, invoice history, account records and notices, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAccountNoticeTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    @Test // the maximum is the data member's spending records less its requests; the history lists them
    public void invoiceShowsMaximumStoresReceiptsAndListsThem() throws Exception {
        // The controller is kept so the activity can be taken through its lifecycle again later.
        ActivityController<InvoiceApplyActivity> c = Robolectric.buildActivity(InvoiceApplyActivity.class).setup();
        InvoiceApplyActivity a = c.get();
        TextView max = a.findViewById(R.id.max_money);
        // 228.5 is the starting maximum for the default member.
        TestSupport.waitFor(() -> "228.5".equals(max.getText().toString()));
        request(a, "120.5", "纸质发票");
        // Cycling back to resume makes the screen fetch the maximum again: 228.5 minus the 120.5
        // just requested gives 108.0.
        c.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> "108.0".equals(max.getText().toString()));
        Intent history = request(a, "100", "电子发票");
        // The history screen is built from the exact intent the invoice screen started.
        ListView list = Robolectric.buildActivity(HistoryRecordActivity.class, history).setup().get().findViewById(R.id.receipt_list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // Newest first: each row is the amount with one decimal, 元, two spaces and the remark,
        // then a newline and a yyyy-MM-dd HH:mm time.
        assertTrue(list.getAdapter().getItem(0).toString().matches("100.0元  电子发票\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("120.5元  纸质发票\n"));
        a.findViewById(R.id.to_history_record).performClick();
        assertEquals(HistoryRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills in amount and remark and submits, then waits for a started screen, checks that it is
     * the history and returns its intent.
     */
    private static Intent request(InvoiceApplyActivity a, String money, String remark) throws Exception {
        ((EditText) a.findViewById(R.id.edit_money)).setText(money);
        ((EditText) a.findViewById(R.id.remark)).setText(remark);
        a.findViewById(R.id.btn_to_invoice).performClick();
        // peek leaves the intent queued, so the following getNextStartedActivity still receives
        // it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryRecordActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void invoiceRefusesBlankZeroAndAboveMaximum() throws Exception {
        InvoiceApplyActivity a = Robolectric.buildActivity(InvoiceApplyActivity.class).setup().get();
        TestSupport.waitFor(() -> "228.5".equals(((TextView) a.findViewById(R.id.max_money)).getText().toString()));
        EditText money = a.findViewById(R.id.edit_money);
        // A blank amount and 0 give input_valid_money; 228.6, one tenth above the 228.5 maximum,
        // gives input_money_error.
        String[][] cases = {{"", "input_valid_money"}, {"0", "input_valid_money"}, {"228.6", "input_money_error"}};
        for (String[] k : cases) {
            // Resets so the latest toast belongs to this click.
            ShadowToast.reset();
            money.setText(k[0]);
            a.findViewById(R.id.btn_to_invoice).performClick();
            // The expected string is looked up by resource name.
            int id = a.getResources().getIdentifier(k[1], "string", a.getPackageName());
            // The input is passed as the assertion message, so a failure names the case.
            assertEquals(k[0], a.getString(id), ShadowToast.getTextOfLatestToast());
        }
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);  // a comma as decimal separator
        try {
            a.showMaxApplyMoney("12.36");  // shown as 12.3, not rounded up above the maximum
            // 12.4 is above the shown 12.3, so it must be refused even though the German default
            // locale formats decimals with a comma.
            money.setText("12.4");
            a.findViewById(R.id.btn_to_invoice).performClick();
            assertEquals(a.getString(R.string.input_money_error), ShadowToast.getTextOfLatestToast());
        } finally {
            Locale.setDefault(locale);
        }
        // Waits and drains the main looper so a late submission would appear; none of the refused
        // inputs may start a screen.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void invoiceMoneyKeepsOneDecimalAndRemarkDropsEmoji() {
        InvoiceApplyActivity a = Robolectric.buildActivity(InvoiceApplyActivity.class).setup().get();
        EditText money = a.findViewById(R.id.edit_money);
        // 12.34 loses its second decimal, 05 keeps only 0, 0.5 stays, and a lone dot is cleared.
        String[][] cases = {{"12.34", "12.3"}, {"05", "0"}, {"0.5", "0.5"}, {".", ""}};
        for (String[] k : cases) {
            money.setText(k[0]);
            assertEquals(k[1], money.getText().toString());
        }
        EditText remark = a.findViewById(R.id.remark);
        remark.setText("纸质发票");
        // Appends a surrogate-pair character after the text is set, to exercise the input filter.
        remark.getText().append("\uD83D\uDE00");
        // The filter removes the appended character and keeps the original text.
        assertEquals("纸质发票", remark.getText().toString());
    }

    @Test
    public void accountRecordsPageLoadMoreAndRefresh() throws Exception {
        MyAccount a = Robolectric.buildActivity(MyAccount.class).setup().get();
        XListView list = a.findViewById(R.id.my_account_xlist);
        // The first page holds 10 records, and the load-more footer is visible because more
        // remain.
        TestSupport.waitFor(() -> rows(list) == 10);
        assertTrue(loadMoreShown(list));
        assertEquals(View.GONE, a.findViewById(R.id.no_record).getVisibility());
        // Clicking the footer's load-more view asks for the next page.
        footer(list).performClick();
        // Moves the main looper clock ahead two seconds so work posted with a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 12 is the full set of records; with none left, the load-more view is hidden.
        TestSupport.waitFor(() -> rows(list) == 12);
        assertFalse(loadMoreShown(list));
        // A pull reloads from page zero, so the count returns to 10 and load more shows again.
        TestSupport.pull(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> rows(list) == 10);
        assertTrue(loadMoreShown(list));
    }

    @Test
    public void noticesClearFlagPageLoadMoreAndRefresh() throws Exception {
        // The flag is set before the screen opens; opening the screen must clear it.
        prefs().edit().putBoolean("haveNewNotice", true).apply();
        MessageNotifiActionActivity a = Robolectric.buildActivity(MessageNotifiActionActivity.class).setup().get();
        // The default true means only a stored false passes.
        assertFalse(prefs().getBoolean("haveNewNotice", true));
        XListView list = a.findViewById(R.id.message_xlist);
        TestSupport.waitFor(() -> rows(list) == 10);
        assertTrue(loadMoreShown(list));
        footer(list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> rows(list) == 12);
        assertFalse(loadMoreShown(list));
        TestSupport.pull(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> rows(list) == 10);
        // The no-messages placeholder stays hidden while rows exist.
        assertEquals(View.GONE, a.findViewById(R.id.no_msg).getVisibility());
    }

    @Test
    public void memberWithoutRecordsNoticesOrPaymentsSeesPlaceholdersAndNoInvoiceMaximum() throws Exception {
        // Member 4242 has no records, notices or payments on the server.
        prefs().edit().putLong("memberID", 4242).putString("phone", "13900004242").apply();
        Activity account = Robolectric.buildActivity(MyAccount.class).setup().get();
        Activity notices = Robolectric.buildActivity(MessageNotifiActionActivity.class).setup().get();
        Activity invoice = Robolectric.buildActivity(InvoiceApplyActivity.class).setup().get();
        Activity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        // The four screens load on their own, so a single wait checks all four placeholders,
        // including a maximum of 0.0.
        TestSupport.waitFor(() -> account.findViewById(R.id.no_record).getVisibility() == View.VISIBLE
                && notices.findViewById(R.id.no_msg).getVisibility() == View.VISIBLE
                && history.findViewById(R.id.no_invoice_record).getVisibility() == View.VISIBLE
                && "0.0".equals(((TextView) invoice.findViewById(R.id.max_money)).getText().toString()));
        // An empty record list offers no load more.
        assertFalse(loadMoreShown(account.findViewById(R.id.my_account_xlist)));
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    private static int rows(ListView list) {
        // Asks the wrapped adapter, so the header and footer views are not counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    //the load-more footer is in the list's last view
    private static View footer(ListView list) {
        // getView for the last position returns the footer view, whose first child is the
        // load-more view.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    private static boolean loadMoreShown(ListView list) {
        return footer(list).getVisibility() == View.VISIBLE;
    }
}
