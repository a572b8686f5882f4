/*
 * Drives MapActivity under Robolectric against TestSupport's test server and checks what the
 * screen shows or starts when its tabs, time dialog, contacts button, advert close, use-car button
 * and price retry are used. Before each test, start builds a fresh activity and waits for its
 * first price answer, so no late reply changes views during a test. The helpers click and started
 * handle the looper idling and started-intent checks that several tests share. Contacts is a
 * content provider registered only in the contacts test to answer the activity's query for the
 * picked contact.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.*;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.TestSupport;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map screen's jobs, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Rebuilt by start before every test, so fields a test sets by hand do not carry into the next
     * test.
     */
    private MapActivity a;

    @Before
    public void start() throws Exception {
        TestSupport.startServer();
        a = Robolectric.buildActivity(MapActivity.class, new Intent("x")).setup().get();
        // Until loading_cash is hidden, the price reply could still arrive and change views while
        // a test runs.
        TestSupport.waitFor(() -> a.loading_cash.getVisibility() == View.GONE);  // its first price question answered
    }

    //ButterKnife's debouncing drops a click until the main looper runs
    private void click(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
        // Idling again runs anything the click posted to the main looper, such as showing a
        // dialog, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the next intent the activity started and checks its target class. If nothing was
     * started the intent is null and the test fails there.
     */
    private Intent started(String cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls, i.getComponent().getClassName());
        return i;
    }

    @Test
    public void zucheTabSwitchesServiceAndHighlightsOnlyItself() {
        // A second tab, inflated from the same layout and painted white on white, shows whether
        // tapping the first tab resets the other tabs to black text with no background.
        TextView tab = (TextView) a.noScrollContainer.getChildAt(0);
        TextView other = (TextView) View.inflate(a, R.layout.item_service_type, null);
        a.noScrollContainer.addView(other);
        other.setTextColor(-1);
        other.setBackgroundColor(-1);
        a.map_webView.setVisibility(View.VISIBLE);
        // Each of these is set to a value that the tab click must overwrite, so the asserts prove
        // the click changed them.
        a.currentServiceType = "x";
        a.isFreight = a.isPaotui = true;
        tab.performClick();
        assertEquals(a.getString(R.string.ri_zhu), a.currentServiceType);
        assertFalse(a.isFreight || a.isPaotui);
        assertEquals(View.GONE, a.map_webView.getVisibility());
        assertEquals(View.GONE, a.swipeRefreshLayout.getVisibility());
        assertEquals(a.getColor(R.color.white), tab.getCurrentTextColor());
        assertEquals(a.getColor(R.color.black_bg), other.getCurrentTextColor());
        assertTrue(tab.getBackground() != null && other.getBackground() == null);
    }

    private void pickTime(boolean dragDay) {
        click(a.rl_time);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The day wheel is the first child of the first child inside the dialog's custom area.
        View v = ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        assertTrue(v instanceof LoopView);
        //drag the day wheel far up: the last day, whose hours start at 0点
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            // Touches at x 10 move from y 900 to y 0. When dragDay is false no event is sent, so
            // the dialog confirms its default choice.
            if (dragDay) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setTimeShowsNowOrTheChosenDayHourAndMinute() {
        pickTime(false);
        assertEquals(a.getString(R.string.now), a.time_tv.getText().toString());
        // After the drag, the label joins day_after_tomorrow with the hour and minute, here
        // "0点00分".
        pickTime(true);
        assertEquals(a.getString(R.string.day_after_tomorrow) + "0点00分", a.time_tv.getText().toString());
    }

    public static class Contacts extends ContentProvider {
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            // The row has one value, so the projection passed to query must name exactly one
            // column or addRow throws.
            c.addRow(new Object[]{"13912345678"});
            return c;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactsAskPermissionThenPutThePickedNumberInThePhoneField() {
        click(a.findViewById(R.id.imv_contacts));
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.READ_CONTACTS, asked[0]);
        // Answers the permission request as granted with request code 5. The activity should then
        // start an ACTION_PICK intent.
        a.onRequestPermissionsResult(5, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Registers Contacts under the pick URI's authority, so the activity's query on the
        // returned URI reaches this provider.
        Robolectric.buildContentProvider(Contacts.class).create(pick.getData().getAuthority());
        // Contacts ignores the "7" id added to the URI and returns the same number for any row.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "7")));
        assertEquals("13912345678", a.et_phone.getText().toString());
    }

    @Test
    public void advertOverlayStartsHiddenAndCloseHidesIt() {
        assertEquals(View.GONE, a.advert_layout.getVisibility());  // nothing fills it here
        // Shown by hand so the close button has something to hide.
        a.advert_layout.setVisibility(View.VISIBLE);
        click(a.findViewById(R.id.advert_close));
        assertEquals(View.GONE, a.advert_layout.getVisibility());
    }

    @Test
    public void useCarOpensBookingWhenSignedInElseLogin() {
        // With no "login" flag in the preferences, the button leads to LoginActivity. Once the
        // flag is true, it opens ZhuanCheActivity for the ri_zhu service.
        click(a.ensure);
        started(LoginActivity.class.getName());
        a.getPreferencesEditor().putBoolean("login", true).apply();
        click(a.ensure);
        assertEquals(a.getString(R.string.ri_zhu), started(ZhuanCheActivity.class.getName()).getStringExtra("serviceType"));
    }

    @Test
    public void priceAskedAgainAfterFailureAndItsPartsExplained() throws Exception {
        TestSupport.resetServer();
        // After the server reset, companyID 999 makes a new activity's first price request end
        // with the no_car toast and the retry button.
        a.getPreferencesEditor().putLong("companyID", 999).apply();
        MapActivity m = Robolectric.buildActivity(MapActivity.class, new Intent("x")).setup().get();
        TestSupport.waitFor(() -> m.get_price_again.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_car), ShadowToast.getTextOfLatestToast());
        a.getPreferencesEditor().putLong("companyID", 1).apply();
        // As in click, idling first keeps debouncing from dropping the retry tap.
        ShadowLooper.idleMainLooper();
        m.get_price_again.performClick();
        // These two checks run right after the tap, before any reply arrives.
        assertEquals(View.VISIBLE, m.loading_cash.getVisibility());
        assertEquals(View.GONE, m.get_price_again.getVisibility());
        TestSupport.waitFor(() -> m.l_money.getVisibility() == View.VISIBLE);
        assertEquals("600.0" + a.getString(R.string.yuan), m.total_money.getText().toString());
        click(m.rl_more);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ExplainCash.class.getName(), i.getComponent().getClassName());
        assertEquals("600.0", ((TextView) Robolectric.buildActivity(ExplainCash.class, i).setup().get()
                .findViewById(R.id.qb_fee)).getText().toString());   // 日租's start price in the data
    }
}
