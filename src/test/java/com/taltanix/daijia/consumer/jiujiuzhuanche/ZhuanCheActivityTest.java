/*
 * Drives ZhuanCheActivity against the AppServer. signIn resets the server before each test and
 * fills the "em" preferences, a saved Member and a start position. Each screen is built with a
 * serviceType extra taken from a string resource. openLoaded then waits until the l_money price
 * row turns visible, which the tests treat as the end of loading. Results from child screens are
 * fed back through receiveResult with parcelled intents. Pickers and wheels are moved by synthetic
 * touches, and most clicks are followed by a main-looper idle. The pay dialog is reached as the
 * latest AlertDialog.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.*;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Member;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.*;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.LoopView;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarTypeBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** Booking in ZhuanCheActivity, opened as JiuJiuMain opens it, from loading to payment. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanCheActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // resetServer must run first, because it rewrites the "em" preferences that the line below
        // adds to.
        TestSupport.resetServer();
        Member m = new Member();  // saved as login saves it
        m.memberId = TestSupport.MEMBER_ID;
        m.save();
        // lat, lng and address give every booking a start place. orderChecksInOrder removes lat to
        // reach the missing-start-place refusal.
        prefs().edit().putFloat("lat", 39.9087f).putFloat("lng", 116.4605f).putString("address", "国贸").apply();
    }

    @Test
    public void loadsCompanyCouponsCarsAndPrices() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.use_car_now);
        assertEquals("北京顺达出行", text(a, R.id.tv_company));
        // car_num2 is a format resource, so the expected text is built from it with a count of one
        // car for the default company.
        assertEquals(app.getString(R.string.car_num2, 1), text(a, R.id.total_car_number));
        assertEquals("2.0", text(a, R.id.total_money));  // 舒适型 start price 12.0, first coupon 10 off
        assertEquals("10.0", text(a, R.id.coupon_money));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);  // a comma as decimal separator: the prices still load
        try {
            assertEquals("2.0", text(openLoaded(R.string.use_car_now), R.id.total_money));
        } finally {
            // Restoring in finally keeps the German locale from leaking into later tests in the
            // same JVM when the assertion fails.
            Locale.setDefault(locale);
        }

        // memberID 42 matches no saved Member. The screen then clears the login flag, toasts
        // re_login, finishes and starts SplashActivity.
        prefs().edit().putLong("memberID", 42).apply();  // no member stored
        ZhuanCheActivity b = open(R.string.use_car_now);
        assertEquals(app.getString(R.string.re_login), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("login", true));
        assertTrue(b.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherCompanyResetsCarsAndReloads() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.use_car_now);
        AlertDialog picker = openPicker(a);
        picker.findViewById(R.id.btn_confirm).performClick();  // the wheel starts at the same company: nothing changes
        assertEquals("北京顺达出行", text(a, R.id.tv_company));
        assertEquals(View.VISIBLE, a.findViewById(R.id.l_money).getVisibility());

        // Switching company resets the car count to 0 and hides the price row until the new
        // company's cars load; waitLoaded waits for that reload.
        pickSecondCompany(a);
        assertEquals("北京京城约车", text(a, R.id.tv_company));
        assertEquals(app.getString(R.string.car_num2, 0), text(a, R.id.total_car_number));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.l_money).getVisibility());
        waitLoaded(a);
        assertEquals(app.getString(R.string.car_num2, 1), text(a, R.id.total_car_number));
    }

    @Test
    public void placeFromSearchIsRoutedAndPriced() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.use_car_now);
        click(a.findViewById(R.id.end_place));
        // The captured request intent is passed back to receiveResult, which matches the result to
        // the request that started the search screen.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        ManuallyLocateActivity locate = Robolectric.buildActivity(ManuallyLocateActivity.class, request).setup().get();
        ((EditText) locate.findViewById(R.id.et_keyword)).setText("机场");
        locate.findViewById(R.id.btn_search).performClick();
        ListView list = locate.findViewById(R.id.poi_list);
        // The search answer arrives asynchronously; this keyword is expected to yield exactly two
        // places.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        Intent data = shadowOf(locate).getResultIntent();
        assertEquals(40.0799, data.getDoubleExtra("lat", 0), 1e-6);
        // The search screen's own result code is forwarded, and the intent is parcelled so the
        // booking screen reads a separate copy of the extras.
        shadowOf(a).receiveResult(request, shadowOf(locate).getResultCode(), TestSupport.parcelled(data));
        assertEquals("北京首都国际机场", text(a, R.id.end_place));
        TestSupport.waitFor(() -> Double.parseDouble(text(a, R.id.total_money)) > 50);  // priced with the route
    }

    @Test
    public void airportStationAndDayRental() throws Exception {
        ZhuanCheActivity a = open(R.string.jieji);
        // For airport pickup, the start place is filled in asynchronously with the airport, not
        // taken from the stored address.
        TestSupport.waitFor(() -> "北京首都国际机场".equals(text(a, R.id.start_place)));
        View create = a.findViewById(R.id.create_car);  // 确认用车 shown whole on the default screen
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect is true only if some part of the button is on screen. The equal
        // heights rule out clipping, and the last check rules out a squeezed button.
        assertTrue(create.getGlobalVisibleRect(shown) && shown.height() == create.getHeight() && create.getHeight() >= create.getMinimumHeight());
        // Switching to drop-off moves the airport to the end and puts the stored address back as
        // the start. Switching back restores the airport as start and clears the end to the prompt
        // text.
        click(a.findViewById(R.id.zhuan_song));
        assertEquals("北京首都国际机场", text(a, R.id.end_place));
        assertEquals("国贸", text(a, R.id.start_place));
        click(a.findViewById(R.id.zhuan_jie));
        assertEquals("北京首都国际机场", text(a, R.id.start_place));
        assertEquals(app.getString(R.string.where_you_go), text(a, R.id.end_place));

        ZhuanCheActivity station = open(R.string.jiezhan);
        TestSupport.waitFor(() -> "北京站(火车站)".equals(text(station, R.id.start_place)));

        ZhuanCheActivity rent = openLoaded(R.string.ri_zhu);
        assertEquals("590.0", text(rent, R.id.total_money));  // 日租 600 − 10
        click(rent.findViewById(R.id.zhuan_song));
        TestSupport.waitFor(() -> "310.0".equals(text(rent, R.id.total_money)));  // 半日租 320 − 10
        for (int id : new int[]{R.id.zhuan_jie, R.id.zhuan_song, R.id.zhuan_jie}) {
            rent.findViewById(id).performClick();  // three rounds asked at once: only the newest one counts
        }
        TestSupport.waitFor(() -> "590.0".equals(text(rent, R.id.total_money)));
        // The short sleep gives answers to the two superseded requests time to arrive before the
        // car chooser is tried.
        Thread.sleep(300);
        click(rent.findViewById(R.id.choose_car));  // every type has its newest price: the chooser opens
        assertEquals(ChooseCarActivity.class.getName(), shadowOf(rent).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void timeRemarkAndContactPhone() throws Exception {
        ZhuanCheActivity a = open(R.string.appointment_use_car);
        click(a.findViewById(R.id.set_time));
        // The time picker is the latest AlertDialog. Its three wheels, in view order, are moved by
        // 1, 10 and 3 items, and the assertion reads that as tomorrow at 10:30.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<LoopView> w = new ArrayList<>();
        findWheels(picker.getWindow().getDecorView(), w);
        drag(w.get(0), 1);
        drag(w.get(1), 10);
        drag(w.get(2), 3);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(app.getString(R.string.tomorrow) + "10点30分", text(a, R.id.time_tv));

        click(a.findViewById(R.id.to_remark));
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        ZcRemarkActivity remark = Robolectric.buildActivity(ZcRemarkActivity.class, request).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("带儿童座椅");
        remark.findViewById(R.id.btn_ensure).performClick();
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, TestSupport.parcelled(shadowOf(remark).getResultIntent()));
        assertEquals("带儿童座椅", text(a, R.id.remark_tv));

        String read = Manifest.permission.READ_CONTACTS;
        click(a.findViewById(R.id.phone));
        // Tapping the phone field first asks for READ_CONTACTS instead of opening the contact
        // picker.
        assertEquals(read, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(read);
        // The grant is delivered by calling the callback directly with request code 5. Only after
        // it does the ACTION_PICK intent appear.
        a.onRequestPermissionsResult(5, new String[]{read}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Registers the Contacts provider below under the contacts authority, so the activity's
        // queries for contact 7 and its number reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        assertEquals("13912345678", text(a, R.id.user_phone));
    }

    @Test
    public void orderWithoutPrepayOpensMyOrders() throws Exception {
        // The order list is opened before booking and shows its empty state, so the single row
        // after onRefresh can only be the order created here.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TestSupport.waitFor(() -> orders.findViewById(R.id.tv_no_order).getVisibility() == View.VISIBLE);
        ZhuanCheActivity a = openLoaded(R.string.use_car_now);
        pickSecondCompany(a);  // 北京京城约车 takes no prepayment
        waitLoaded(a);
        click(a.findViewById(R.id.create_car));
        TestSupport.waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order list is opened with the zhuance label as serviceType, although this booking
        // was opened with use_car_now.
        assertEquals(app.getString(R.string.zhuance), next.getStringExtra("serviceType"));
        orders.onRefresh();
        ListView list = orders.findViewById(R.id.order_list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The adapter's items are strings here; the new order's string names the chosen car type.
        assertTrue(((String) list.getAdapter().getItem(0)).contains("舒适型"));
    }

    @Test
    public void payByBalanceOrSign() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.ri_zhu);
        // A day rental from the default company takes prepayment, so creating the order opens the
        // pay dialog at the coupon-reduced price.
        AlertDialog pay = createWithPrepay(a);
        assertEquals("590.0", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        // Pressing pay before a way is chosen only toasts pay_way and leaves the dialog open.
        pay.findViewById(R.id.pay_now).performClick();
        assertEquals(app.getString(R.string.pay_way), ShadowToast.getTextOfLatestToast());
        payWith(pay, R.id.pay_type_balance);
        TestSupport.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));  // balance 100
        // Paying by sign succeeds: the dialog closes, the screen finishes and MyOrderActivity
        // opens.
        payWith(pay, R.id.pay_type_sign);
        TestSupport.waitFor(a::isFinishing);
        assertEquals(app.getString(R.string.pay_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isShowing());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void earlierUnpaidOrderOpensMyOrders() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.ri_zhu);
        AlertDialog first = createWithPrepay(a);
        a.hidePayDialog();  // the first order stays unpaid
        // A second create while the first order is unpaid still opens a fresh pay dialog; the
        // have_no_pay refusal shows only after paying from it.
        click(a.findViewById(R.id.create_car));
        // Comparing with the first dialog waits for the new one, since a non-null check would pass
        // at once.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        payWith(ShadowAlertDialog.getLatestAlertDialog(), R.id.pay_type_sign);
        TestSupport.waitFor(a::isFinishing);
        assertEquals(app.getString(R.string.have_no_pay), ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayPaidOpensMyOrders() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.use_car_now);
        PayTask.setNextResultStatus("9000");  // the test's own call: the stand-in answers paid once
        payWith(createWithPrepay(a), R.id.pay_type_alipay);
        TestSupport.waitFor(a::isFinishing);
        assertEquals(app.getString(R.string.pay_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payByAlipayOrWechat() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.use_car_now);
        AlertDialog pay = createWithPrepay(a);
        payWith(pay, R.id.pay_type_alipay);  // the stand-in answers 6001
        TestSupport.waitFor(() -> app.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled Alipay payment leaves the dialog open so another way can be picked.
        assertTrue(pay.isShowing());
        // Comparing the last sent WeChat request before and after shows that a fresh PayReq was
        // sent.
        PayReq before = WXAPIFactory.lastSentReq();
        payWith(pay, R.id.pay_type_wechat);
        TestSupport.waitFor(() -> !pay.isShowing());
        assertNotSame(before, WXAPIFactory.lastSentReq());

        long group = prefs().getLong("rePayOrderId", 0);  // paid meanwhile by sign: a retry shows retmsg
        // The dialog is opened directly for the order group stored in rePayOrderId, so the sign
        // payment below pays that group.
        a.showPayDialog(2.0, true, true, true, group, "zhuanche");
        payWith(ShadowAlertDialog.getLatestAlertDialog(), R.id.pay_type_sign);
        TestSupport.waitFor(a::isFinishing);
        // Replays the WeChat prepay with the stored rePayUrl for the group that is now paid; the
        // server's message is toasted after the error prefix.
        a.wxPrepay(prefs().getString("rePayUrl", null), group, 2.0, "zhuanche");
        TestSupport.waitFor(() -> (app.getString(R.string.error) + "订单已支付").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponDeductionPerChosenType() throws Exception {
        ZhuanCheActivity a = openLoaded(R.string.use_car_now);
        click(a.findViewById(R.id.choose_car));
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<CarTypeBean> cars = new ArrayList<>();
        cars.add(car(2, 50, 0, 8, 0));   // 八折: 10 off, once for the type
        cars.add(car(1, 10, 1, 0, 15));  // 15 off a 10 fare: 10
        cars.add(car(1, 30, 1, 0, 5));   // 5
        cars.add(car(1, 30, 0, 0, 0));   // discount 0: nothing
        cars.add(car(1, 20, -2, 0, 0));  // no coupon
        cars.add(car(0, 99, 1, 0, 5));   // not chosen
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                TestSupport.parcelled(new Intent().putParcelableArrayListExtra("carData", cars)));
        // The chosen types' deductions add up as 10 + 10 + 5 + 0 + 0 = 25; the type with zero cars
        // contributes nothing.
        assertEquals(25, a.getJianMoney(), 1e-9);
        // The fare sums cars times price over the chosen types, 2 × 50 + 10 + 30 + 30 + 20 = 190,
        // less the 25 deduction, giving 165.
        assertEquals(165, a.getMoney(), 1e-9);
    }

    @Test
    public void orderChecksInOrder() throws Exception {
        // Each block below hits one refusal, in the order the activity checks: start place, time,
        // phone, chosen car, black list.
        prefs().edit().remove("lat").apply();
        assertCreateRefused(open(R.string.appointment_use_car), R.string.start_place2);
        prefs().edit().putFloat("lat", 39.9087f).apply();
        // With the start place back, the appointment screen's next refusal is the missing
        // departure time.
        assertCreateRefused(open(R.string.appointment_use_car), R.string.go_time);
        ZhuanCheActivity a = open(R.string.use_car_now);
        ((EditText) a.findViewById(R.id.user_phone)).setText("");
        assertCreateRefused(a, R.string.input_phone_number);
        ZhuanCheActivity b = openLoaded(R.string.use_car_now);
        pickSecondCompany(b);
        assertCreateRefused(b, R.string.please_choose_car);  // its cars are not in yet
        waitLoaded(b);
        // The black-list flag is set after the cars have loaded, so every earlier check passes and
        // the order itself is refused.
        prefs().edit().putBoolean("memberInBlackList", true).apply();
        assertCreateRefused(b, R.string.order_fail);
    }

    private void assertCreateRefused(ZhuanCheActivity a, int message) {
        click(a.findViewById(R.id.create_car));
        // Refusals appear only as toasts, so the latest toast carries the failing check's message.
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    private ZhuanCheActivity open(int label) {
        Intent intent = new Intent(app, ZhuanCheActivity.class).putExtra("serviceType", app.getString(label));
        return Robolectric.buildActivity(ZhuanCheActivity.class, intent).setup().get();
    }

    private ZhuanCheActivity openLoaded(int label) throws Exception {
        ZhuanCheActivity a = open(label);
        waitLoaded(a);
        return a;
    }

    /**
     * The price row becomes visible once prices are in; the tests use this as their sign that
     * loading has finished.
     */
    private static void waitLoaded(Activity a) throws Exception {
        TestSupport.waitFor(() -> a.findViewById(R.id.l_money).getVisibility() == View.VISIBLE);
    }

    private static AlertDialog openPicker(ZhuanCheActivity a) {
        click(a.findViewById(R.id.order_company));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Dragging the company wheel by one item before confirming selects the second company.
     * Confirming without a drag keeps the current company.
     */
    private void pickSecondCompany(ZhuanCheActivity a) {
        AlertDialog picker = openPicker(a);
        drag(picker.findViewById(R.id.loop_company), 1);
        picker.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Robolectric clears the latest dialog between tests, so a null value means no dialog has been
     * shown yet in this test.
     */
    private static AlertDialog createWithPrepay(ZhuanCheActivity a) throws Exception {
        click(a.findViewById(R.id.create_car));
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The pay way is selected before pay_now is pressed; pressing pay_now with no way selected
     * only toasts pay_way.
     */
    private static void payWith(AlertDialog pay, int type) {
        pay.findViewById(type).performClick();
        pay.findViewById(R.id.pay_now).performClick();
    }

    /** ButterKnife drops a second click until the main looper runs. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags a wheel up by the given number of items. */
    private void drag(View wheel, int items) {
        // The item height is 16 scaled by scaledDensity and 2.2, truncated to an int. At a
        // scaledDensity of 1 that is 35 px, so one item moves the finger from y 300 to 300 − 1.25
        // × 35 = 256.25, a quarter item past the target.
        float h = (int) (16 * app.getResources().getDisplayMetrics().scaledDensity * 2.2f), to = 300 - (items + 0.25f) * h;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /**
     * The search does not descend into a LoopView, and the list keeps layout order, which
     * timeRemarkAndContactPhone relies on to tell the three wheels apart.
     */
    private static void findWheels(View view, List<LoopView> wheels) {
        if (view instanceof LoopView) {
            wheels.add((LoopView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Only the fields the coupon and fare sums read are set; carNumber 0 marks a type as not
     * chosen.
     */
    private static CarTypeBean car(int number, double money, int couponType, double discount, double couponMoney) {
        CarTypeBean c = new CarTypeBean();
        c.carNumber = number;
        c.money = money;
        c.couponType = couponType;
        c.couponDiscount = discount;
        c.couponMoney = couponMoney;
        return c;
    }

    /** The phone's contacts: contact 7 with one number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean phones = uri.toString().startsWith(Phone.CONTENT_URI.toString());
            MatrixCursor c = new MatrixCursor(phones ? new String[]{Phone.NUMBER} : new String[]{"_id", "display_name"});
            c.addRow(phones ? new Object[]{"13912345678"} : new Object[]{"7", "张三"});
            // A query under Phone.CONTENT_URI gets the number only when the selection is exactly
            // "contact_id = 7", and an empty cursor otherwise. Any other URI gets the single
            // contact row with id 7.
            return "contact_id = 7".equals(selection) || !phones ? c : new MatrixCursor(new String[]{Phone.NUMBER});
        }
    }
}
