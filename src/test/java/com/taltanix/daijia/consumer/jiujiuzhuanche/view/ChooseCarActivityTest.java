package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.TestSupport;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Member;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarTypeBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** ChooseCarActivity (cars, limit, drivers, coupons) and the coupon rules of addCar/subCar. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCarActivityTest {
    /** Lets ButterKnife's click debouncing enable clicks again before the next test class runs. */
    @After
    public void idle() {
        // The popup and debounce checks post work to the main looper; draining it here keeps that
        // work from leaking into the next test.
        ShadowLooper.idleMainLooper();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chooseCarsDriverAndCouponsThenReturnSelection() throws Exception {
        // Limit 3 cars in all, so the third car added is accepted and a fourth is refused with
        // max_number.
        signIn(3);
        Member member = new Member();
        member.memberId = TestSupport.MEMBER_ID;
        member.save();
        Intent intent = new Intent(app, ZhuanCheActivity.class).putExtra("serviceType", app.getString(R.string.use_car_now));
        ZhuanCheActivity z = Robolectric.buildActivity(ZhuanCheActivity.class, intent).setup().get();
        // choose_car is tapped only once the price block is shown, so the request carries the
        // loaded car types.
        TestSupport.waitFor(() -> z.findViewById(R.id.l_money).getVisibility() == View.VISIBLE);
        z.findViewById(R.id.choose_car).performClick();
        // The request goes through a Parcel before ChooseCarActivity reads it, the way a real
        // start would pass it.
        Intent request = shadowOf(z).getNextStartedActivityForResult().intent;
        ChooseCarActivity a = open(TestSupport.parcelled(request).getExtras());   // 舒适型 12.0 ×1 with coupon 501 (10 元)

        View driver = driverRow(a, 1);   // 李师傅, 商务型 18.0: one car with the next coupon 502 (八折)
        assertEquals("李师傅", text(driver, R.id.driver_name));
        driver.performClick();
        // Tapping the driver adds one car to its type, and that first car takes the next free
        // coupon.
        assertEquals("使用8.0折", text(carRow(a, 1), R.id.coupon_tv));

        // 501 and 502 are held by cars, so the coupon screen lists just one coupon.
        pickFirstCoupon(a, 1, 1, "使用5.0元");   // only 503 is free
        assertEquals("使用5.0元", text(carRow(a, 1), R.id.coupon_tv));
        // 18.0 − 5.0 = 13.0.
        assertEquals("13.0", text(carRow(a, 1), R.id.price));

        carRow(a, 2).findViewById(R.id.add).performClick();   // 豪华型 30.0: the third car, the freed 502 (6 off)
        // 八折 on 30.0 takes 6.0 off, leaving 24.0.
        assertEquals("24.0", text(carRow(a, 2), R.id.price));
        carRow(a, 2).findViewById(R.id.add).performClick();   // past the limit
        assertEquals(app.getString(R.string.max_number), ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the row's count unchanged.
        assertEquals("1", text(carRow(a, 2), R.id.car_number));

        carRow(a, 0).findViewById(R.id.price).performClick();
        Intent explain = shadowOf(a).getNextStartedActivity();
        assertEquals(ExplainCash.class.getName(), explain.getComponent().getClassName());
        // ExplainCash shows the tapped type's own price, 12.0, as its start fee.
        assertEquals("12.0", ((TextView) Robolectric.buildActivity(ExplainCash.class, explain).setup().get()
                .findViewById(R.id.qb_fee)).getText().toString());

        a.findViewById(R.id.ensure).performClick();
        ArrayList<CarTypeBean> chosen = shadowOf(a).getResultIntent().getParcelableArrayListExtra("carData");
        // Only the second type got a driver, so only its bean carries employIds.
        assertEquals("9002", chosen.get(1).employIds);
        // The result is parcelled too, so ZhuanCheActivity reads copies, not the objects
        // ChooseCarActivity still holds.
        shadowOf(z).receiveResult(request, Activity.RESULT_OK, TestSupport.parcelled(shadowOf(a).getResultIntent()));
        assertEquals(app.getString(R.string.car_num2, 3), ((TextView) z.findViewById(R.id.total_car_number)).getText());
        assertEquals("39.0", ((TextView) z.findViewById(R.id.total_money)).getText());   // 2 + 13 + 24
        assertEquals("21.0", ((TextView) z.findViewById(R.id.coupon_money)).getText());  // 10 + 5 + 6
    }

    // Rule: the first car added to a type gets the next free coupon (recycled ones first) and keeps it; a freed
    // coupon goes to a chosen car without one, else is recycled; a refused car is not counted; limit 0 means 2
    @Test
    public void couponsHandedPassedOnRecycledAndLimit() throws Exception {
        // A limit of 0 is read as 2 cars.
        signIn(0);
        // Types priced 10, 20 and 30; the first and third start with one car each, 2 in all, which
        // is already at the limit.
        ChooseCarActivity a = openCars(1, 0, 1);

        carRow(a, 0).findViewById(R.id.sub).performClick();   // 501 passes to the third type's car
        assertEquals("使用10.0元", text(carRow(a, 2), R.id.coupon_tv));
        assertEquals(app.getString(R.string.no_coupon), text(carRow(a, 0), R.id.coupon_tv));
        // The second type's car count had been 0, so this tap does not pass the limit and the new
        // car takes 502.
        carRow(a, 1).findViewById(R.id.add).performClick();
        assertEquals("使用8.0折", text(carRow(a, 1), R.id.coupon_tv));
        carRow(a, 1).findViewById(R.id.add).performClick();
        assertEquals(app.getString(R.string.max_number), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(carRow(a, 1), R.id.car_number));
        driverRow(a, 1).performClick();   // at the limit a chosen driver adds no car and stays unchosen,
        assertEquals("2", a.car_total.getText().toString());
        driverRow(a, 1).performClick();   // so a second tap chooses it again rather than taking a car away
        assertEquals("2", a.car_total.getText().toString());

        carRow(a, 2).findViewById(R.id.sub).performClick();   // no car without a coupon: 501 is recycled
        carRow(a, 1).findViewById(R.id.add).performClick();   // the second car keeps 502
        assertEquals("使用8.0折", text(carRow(a, 1), R.id.coupon_tv));
        // recordCoupons lists the coupons handed to cars, in the order they were handed.
        assertEquals("[502]", a.recordCoupons.toString());
        carRow(a, 2).findViewById(R.id.sub).performClick();   // never below 0
        assertEquals("0", text(carRow(a, 2), R.id.car_number));
        // The second type holds two cars, so two taps bring the total to 0.
        carRow(a, 1).findViewById(R.id.sub).performClick();
        carRow(a, 1).findViewById(R.id.sub).performClick();
        assertEquals("0", a.car_total.getText().toString());
        driverRow(a, 0).performClick();   // 王师傅, 舒适型: the recycled 501 rather than 503
        assertEquals("使用10.0元", text(carRow(a, 0), R.id.coupon_tv));
        assertEquals("[501]", a.recordCoupons.toString());
        a.findViewById(R.id.ensure).performClick();
        ArrayList<CarTypeBean> chosen = shadowOf(a).getResultIntent().getParcelableArrayListExtra("carData");
        assertNull(chosen.get(1).employIds);   // 李师傅 was never given a car
    }

    // Rule: a coupon picked in 选择优惠券 leaves the pool that held it, so + hands out each coupon once
    @Test
    public void pickedCouponIsNotHandedOutAgain() throws Exception {
        signIn(3);
        // Limit 3 with one car chosen leaves room for two more.
        ChooseCarActivity a = openCars(1, 0, 0);

        // 502 and 503 are the free ones, so two coupons are listed, 502 first.
        pickFirstCoupon(a, 0, 2, "使用8.0折");   // pick 502 (八折); 501 is freed

        carRow(a, 1).findViewById(R.id.add).performClick();
        assertEquals("使用10.0元", text(carRow(a, 1), R.id.coupon_tv));
        carRow(a, 2).findViewById(R.id.add).performClick();
        assertEquals("使用5.0元", text(carRow(a, 2), R.id.coupon_tv));
        // The picked 502 is recorded first, then the freed 501 and 503, as they were handed out.
        assertEquals("[502, 501, 503]", a.recordCoupons.toString());
    }

    private void signIn(int limit) {
        // Every test starts from fresh server data and writes its own limit and location into the
        // "em" preferences.
        TestSupport.resetServer();
        app.getSharedPreferences("em", Context.MODE_PRIVATE).edit().putInt("limitAmounts", limit)
                .putFloat("lat", 39.9087f).putFloat("lng", 116.4605f).apply();
    }

    /** Car types 1.. priced 10 × typeId with these car counts; the first type holds coupon 501 (10 元). */
    private ChooseCarActivity openCars(int... carNumbers) throws Exception {
        ArrayList<CarTypeBean> cars = new ArrayList<>();
        int total = 0;
        for (int i = 1; i <= carNumbers.length; i++) {
            CarTypeBean c = new CarTypeBean();
            c.typeId = i;
            c.money = 10 * i;
            c.couponType = -2;
            c.carNumber = carNumbers[i - 1];
            total += c.carNumber;
            cars.add(c);
        }
        cars.get(0).couponType = 1;
        cars.get(0).couponId = 501;
        cars.get(0).couponMoney = 10;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("carData", cars);
        // car_number is the sum of the counts, e.g. (1, 0, 1) gives 2.
        bundle.putInt("car_number", total);
        return open(bundle);
    }

    /** Taps the row's coupon text, waits for 选择优惠券 to list that many coupons, checks the first and picks it. */
    private void pickFirstCoupon(ChooseCarActivity a, int row, int listed, String first) throws Exception {
        carRow(a, row).findViewById(R.id.coupon_tv).performClick();
        Intent couponRequest = shadowOf(a).getNextStartedActivityForResult().intent;
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class, couponRequest).setup().get();
        ListView coupons = select.findViewById(R.id.coupon_list);
        // The coupon list fills after the server answers, so its count is polled rather than read
        // once.
        TestSupport.waitFor(() -> coupons.getAdapter().getCount() == listed);
        assertEquals(first, coupons.getAdapter().getItem(0));
        // The row is picked by position alone; no row view is needed.
        coupons.performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(couponRequest, shadowOf(select).getResultCode(), TestSupport.parcelled(shadowOf(select).getResultIntent()));
    }

    private ChooseCarActivity open(Bundle extras) throws Exception {
        ChooseCarActivity a = Robolectric.buildActivity(ChooseCarActivity.class,
                new Intent(app, ChooseCarActivity.class).putExtras(extras)).setup().get();
        // The screen is ready once the drivers are shown and its coupon list holds two entries.
        TestSupport.waitFor(() -> a.driverRecyclerView.getVisibility() == View.VISIBLE && a.coupons.size() == 2);
        return a;
    }

    /** A row of the car list (a ListView in the RecyclerView stand-in), scrolled into view and laid out. */
    private static View carRow(ChooseCarActivity a, int position) {
        ListView list = (ListView) a.carRecyclerView.getChildAt(0);
        // setSelection scrolls the row into view; getChildAt counts only visible children, hence
        // the offset by getFirstVisiblePosition.
        list.setSelection(position);
        // Lets the scroll lay out and lets debounced clicks through again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static View driverRow(ChooseCarActivity a, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((ViewGroup) ((ViewGroup) a.driverRecyclerView.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
