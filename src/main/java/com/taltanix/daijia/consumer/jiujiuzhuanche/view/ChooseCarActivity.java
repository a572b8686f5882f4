/*
 * Lets the user choose how many cars of each type to book and which saved drivers to use, with the
 * total number of cars capped at limitAmounts. onCreate reads the caller's extras, builds the
 * driver list and the car list, and then starts loading coupons. Changes to the count, whether
 * from the car list or from choosing a driver, go through addCar and subCar, which keep total and
 * the coupon state in step. When a type gets its first car it receives a coupon, and when it loses
 * its last car it gives the coupon up. Three coupon collections are shared: coupons holds unused
 * server coupons, recycleCoupons holds coupons that were freed, and recordCoupons holds the ids
 * currently on cars. ensureCar sends the final selection back to the caller.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.CarAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.DriverAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.App;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Driver;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.MyCoupon;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarTypeBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseCarActivity extends BaseActivity {
    @InjectView(R.id.driver_recyclerView)
    RecyclerView driverRecyclerView;
    @InjectView(R.id.car_recyclerView)
    RecyclerView carRecyclerView;
    @InjectView(R.id.car_total)
    TextView car_total;
    private CarAdapter carAdapter;
    /**
     * Running sum of cars across all types. It starts from the caller's car_number extra, is
     * changed only by addCar and subCar, and is compared against limitAmounts.
     */
    private int total = 0;
    private double totalMoney = 0;
    /**
     * Car types passed in by the caller. The driver listener looks a type up here by typeId, and
     * onPriceClick indexes this list by adapter position.
     */
    private ArrayList<CarTypeBean> carData;
    private DriverAdapter driverAdapter;
    private ArrayList<Driver> drivers = new ArrayList<>();
    ArrayList<String> employIds = new ArrayList<>();
    private static final int CHOOSECOUPON = 1;
    /**
     * Adapter position of the row whose coupon was tapped last; onActivityResult writes the picked
     * coupon to that car.
     */
    private int listPosition = 0;
    private int clickPosition;
    /**
     * Upper limit on total. It is read from preferences with 2 as the default, and a stored 0 is
     * also replaced by 2, so it is never 0 after onCreate.
     */
    private int limitAmounts;
    /**
     * Network callbacks post here, and the handler then does the UI work. Message 0 hides the
     * loader and shows the driver list; message 1, sent when the coupon load ends, only hides the
     * loader.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideLoading(ChooseCarActivity.this);
                    // Message 0 is also sent after a failed driver query. In that case the list
                    // shows whatever drivers held before the query, which may be empty.
                    driverAdapter.setList(drivers);
                    driverRecyclerView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    hideLoading(ChooseCarActivity.this);
                    break;
            }
            return false;
        }
    });
    /**
     * Server coupons whose ids were not in recordCoupons at load time. addCar takes them from
     * index 0.
     */
    List<MyCoupon> coupons =new ArrayList<>();
    /**
     * Coupons freed by subCar or by replacing a car's coupon; addCar takes from this list before
     * it takes from coupons.
     */
    List<MyCoupon> recycleCoupons = new ArrayList<>();
    /**
     * Ids, stored as strings, of coupons that are on cars. The list is sent to the coupon picker
     * and used to filter coupons as they are loaded.
     */
    ArrayList<String> recordCoupons = new ArrayList<>();
    /**
     * Views of the row whose coupon was tapped. They are kept until onActivityResult writes to
     * them and are then set back to null.
     */
    private TextView tv;
    private TextView yuan;
    private static final int status = 1;

    /**
     * Returns the selection to the caller and closes the screen. totalMoney is read again from the
     * adapter so that it reflects the current counts and coupons.
     */
    @OnClick(R.id.ensure)
    void ensureCar() {
        totalMoney = carAdapter.getMoney();
        Intent intent = new Intent();
        intent.putExtra("total_car_number", total);
        intent.putExtra("totalMoney", totalMoney);
        intent.putExtra("jianMoney", carAdapter.getJianMoney());
        intent.putParcelableArrayListExtra("carData", carAdapter.getList());
        intent.putExtra("drivers", drivers);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        // bundle is used without a null check, so the caller must always pass extras.
        totalMoney = bundle.getDouble("totalMoney", 0);
        total = bundle.getInt("car_number", 0);
        carData = bundle.getParcelableArrayList("carData");
        ArrayList<Driver> mdrivers = bundle.getParcelableArrayList("drivers");
        // Drivers passed back in from an earlier visit are reused; initDriverAdapter queries the
        // server only when none arrive.
        if (mdrivers != null && !mdrivers.isEmpty()) {
            drivers.addAll(mdrivers);
        }
        car_total.setText(String.valueOf(total));
        limitAmounts = getMyPreferences().getInt("limitAmounts", 2);
        if (limitAmounts == 0) {
            limitAmounts = 2;
        }
        // All three calls need ButterKnife.inject to have run first. loadCoupon comes last so that
        // initCarAdapter has already seeded recordCoupons with the coupons on cars the caller
        // passed in.
        initDriverAdapter();
        initCarAdapter();
        loadCoupon();
    }

    /**
     * Fetches the member's saved drivers near the location stored in preferences, which is 0,0
     * when absent. The parsed list replaces drivers, and the handler then shows it.
     */
    private void queryCollectDriver() {
        showLoading(this);
        double lat = App.me().getSharedPreferences().getFloat("lat", 0);
        double lng = App.me().getSharedPreferences().getFloat("lng", 0);
        Api.getInstance().queryMyEmploys(App.me().getSharedPreferences().getLong("memberID", 0)
                , "zhuanche", status, lat, lng, new Api.ApiCallbackJson1() {
                @Override
                public void doSuccess(JsonElement data) {
                    JsonArray ja = data.getAsJsonArray();
                    Gson gson = new Gson();
                    // drivers is cleared before it is filled, so a repeated query does not add
                    // duplicates.
                    drivers.clear();
                    for (JsonElement je : ja) {
                        Driver driver = gson.fromJson(je, Driver.class);
                        drivers.add(driver);
                    }

                    // An empty result leaves the driver list hidden, and only the loader is
                    // dismissed.
                    if (!drivers.isEmpty()) {
                        handler.sendEmptyMessage(0);
                    } else {
                        hideLoading(ChooseCarActivity.this);
                    }
                }

                @Override
                public void doError(String message) {
                    ToastUtil.showMessage(ChooseCarActivity.this, message);
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void connErr() {
                    ToastUtil.showMessage(ChooseCarActivity.this, getResources().getString(R.string.conn_error));
                    handler.sendEmptyMessage(0);
                }
            });

    }

    /**
     * Sets up the horizontal driver list. Choosing a driver adds one car of that driver's type and
     * unchoosing removes one. Both go through addCar and subCar, so total and the coupons stay
     * consistent with the car list.
     */
    private void initDriverAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        driverRecyclerView.setLayoutManager(linearLayoutManager);
        driverAdapter = new DriverAdapter(this);
        driverRecyclerView.setAdapter(driverAdapter);
        driverAdapter.setOnChooseDriverListener(new DriverAdapter.OnChooseDriverListener() {
            @Override
            public void OnChooseDriver(long driverId, long zhuan_carTypeId, boolean isChoose) {
                // The adapter records the driver against the car type before the limit is checked.
                // At the limit, this is reversed just below.
                carAdapter.setEmployId(driverId, zhuan_carTypeId, isChoose);
                CarTypeBean itemCar = null;
                for (CarTypeBean c : carData) {
                    if (c.typeId == zhuan_carTypeId) {
                        itemCar = c;
                        break;
                    }
                }
                if (itemCar != null) {
                    if (isChoose) {
                        // At the limit a chosen driver adds no car and shows no message, unlike
                        // the add button; the driver is unchosen again and not kept as employed.
                        if (limitAmounts != 0 && total >= limitAmounts) {
                            carAdapter.setEmployId(driverId, zhuan_carTypeId, false);
                            for (Driver driver : drivers) {
                                if (driver.driverId == driverId) {
                                    driver.chosen = false;
                                }
                            }
                            driverAdapter.notifyDataSetChanged();
                            return;
                        }
                        // carNumber is raised before addCar is called, so addCar sees 1 for the
                        // first car of a type and attaches a coupon to it.
                        itemCar.carNumber++;
                        addCar(itemCar,null);
                    } else {
                        // The guard keeps carNumber and total from dropping below zero. carNumber
                        // is lowered first so that subCar sees 0 when the last car of the type is
                        // removed.
                        if (itemCar.carNumber > 0) {
                            itemCar.carNumber--;
                            subCar(itemCar,null);
                        }
                    }
                    // Passing null as the coupon view means addCar and subCar change only the
                    // data; this refresh redraws the counts and the coupon text.
                    carAdapter.notifyDataSetChanged();
                }
            }
        });
        if (drivers != null && !drivers.isEmpty()) {
            driverAdapter.setList(drivers);
            driverRecyclerView.setVisibility(View.VISIBLE);
        } else {
            queryCollectDriver();
        }
    }

    /**
     * Sets up the vertical car list and its callbacks for count changes, coupon taps and price
     * taps. When carData is null, the list stays empty and none of the callbacks are set.
     */
    private void initCarAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        carRecyclerView.setLayoutManager(linearLayoutManager);
        carAdapter = new CarAdapter(this);
        carRecyclerView.setAdapter(carAdapter);

        if (carData != null) {
            // Runs before the list is set and before loadCoupon is called, so coupons already on
            // the passed-in cars are recorded and are not handed out a second time.
            getCouponsRecord();
            carAdapter.setList(carData);
            carAdapter.setOnNumberChangedListener(new CarAdapter.OnNumberChangedListener() {
                @Override
                public boolean onNumberAdd(CarTypeBean itemCar,TextView coupon_tv) {
                    // Here carNumber is already raised; the adapter lowers it again if this
                    // returns false.
                    if (limitAmounts == 0 || total < limitAmounts) {
                        addCar(itemCar,coupon_tv);
                        return true;

                    } else {
                        ToastUtil.showMessage(ChooseCarActivity.this, getString(R.string.max_number));
                    }
                    return false;
                }

                @Override
                public void onNumberSub(CarTypeBean itemCar, TextView coupon_tv) {
                    // Unlike onNumberAdd, a subtraction is never refused here.
                    subCar(itemCar,coupon_tv);
                    carAdapter.notifyDataSetChanged();
                }
            });
            carAdapter.setonCouponClickListener(new CarAdapter.OnCouponClickListener() {
                @Override
                public void onCouponClick(int position, TextView tvView, long couponId, TextView yuanTv) {
                    // Remembers which row and which views to update when the picker returns its
                    // result to onActivityResult.
                    listPosition = position;
                    tv = tvView;
                    yuan = yuanTv;
                    Intent intentCoupon = new Intent(ChooseCarActivity.this, CouponSelectActivity.class);
                    intentCoupon.putExtra("url", "http://server.example:/api/zhuanche");
                    intentCoupon.putExtra("clickPosition", 0);
                    // The car's current coupon is sent only when its id is positive, and
                    // recordCoupons is sent only when it is not empty.
                    if (couponId > 0) {
                        intentCoupon.putExtra("usedCouponId", couponId);
                    }
                    if ( !recordCoupons.isEmpty()) {
                        intentCoupon.putStringArrayListExtra("recordCoupons", recordCoupons);
                    }
                    startActivityForResult(intentCoupon, CHOOSECOUPON);
                }
            });

            carAdapter.setOnPriceClickListener(new CarAdapter.OnPriceClickListener() {
                @Override
                public void onPriceClick(View view, int position) {
                    Intent intent = new Intent(ChooseCarActivity.this, ExplainCash.class);
                    // position indexes carData directly, so the adapter rows must follow carData's
                    // order.
                    CarTypeBean car = carData.get(position);
                    intent.putExtra("total", car.money);
                    intent.putExtra("qb_fee", car.startPrice);
                    intent.putExtra("lc_fee", car.mileagePrice);
                    intent.putExtra("distance", car.mileage);
                    intent.putExtra("xs_fee", car.travelTimePrice);
                    intent.putExtra("xs_time", car.time);
                    intent.putExtra("txt_price", car.pay_detail);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Counts one more car. When this is the first car of its type (carNumber has just become 1),
     * it attaches a coupon, taking a freed one from recycleCoupons first and otherwise the next
     * server coupon. The coupon leaves its pool and its id is added to recordCoupons. Example:
     * with coupons [A, B] and no freed coupons, the first car of a type gets A, coupons becomes
     * [B] and recordCoupons becomes [A].
     */
    private void addCar(CarTypeBean itemCar,TextView coupon_tv) {
        total++;
        car_total.setText(String.valueOf(total));
        // Second and later cars of a type take no coupon, so addCar gives a type at most one.
        if(itemCar.carNumber == 1) {
            if (!recycleCoupons.isEmpty()) {
                MyCoupon myCoupon = recycleCoupons.get(0);
                itemCar.couponType = myCoupon.couponType;
                itemCar.couponMoney = myCoupon.couponMoney;
                itemCar.couponDiscount = myCoupon.couponDiscount;
                itemCar.couponId = myCoupon.couponId;

                recycleCoupons.remove(0);
                recordCoupons.add(String.valueOf(itemCar.couponId));
            } else {
                if (!coupons.isEmpty()) {
                    MyCoupon myCoupon = coupons.get(0);
                    itemCar.couponType = myCoupon.couponType;
                    itemCar.couponMoney = myCoupon.couponMoney;
                    itemCar.couponDiscount = myCoupon.couponDiscount;
                    itemCar.couponId = myCoupon.couponId;

                    coupons.remove(0);
                    recordCoupons.add(String.valueOf(itemCar.couponId));
                }
            }
            // couponType 0 shows the discount and 1 shows the money amount; any other value leaves
            // the text unchanged.
            if (coupon_tv != null ) {
                if (itemCar.couponType == 0) {
                    coupon_tv.setText(getResources().getString(R.string.use) + itemCar.couponDiscount + getResources().getString(R.string.price));
                } else if (itemCar.couponType == 1) {
                    coupon_tv.setText(getResources().getString(R.string.use) + itemCar.couponMoney + getResources().getString(R.string.price2));
                }
            }
        }
    }

    /**
     * Counts one car fewer. When the last car of the type is gone (carNumber is now 0) and the car
     * holds a coupon of type 0 or 1, the coupon is moved off it and -2 marks the car as having
     * none.
     */
    private void subCar(CarTypeBean itemCar,TextView coupon_tv) {
        total--;
        car_total.setText(String.valueOf(total));
        if (itemCar.carNumber == 0) {
            if (itemCar.couponType == 0 || itemCar.couponType ==1) {
                // Hand the freed coupon to a car without one, or keep it for later reuse
                CarTypeBean c = carAdapter.getNoCouponCar();
                // If no car is waiting for a coupon, this one goes to recycleCoupons and its id
                // leaves recordCoupons, so addCar can hand it out next.
                if (c == null) {
                    MyCoupon myCoupon = new MyCoupon();
                    myCoupon.couponType = itemCar.couponType;
                    myCoupon.couponMoney = itemCar.couponMoney;
                    myCoupon.couponDiscount = itemCar.couponDiscount;
                    myCoupon.couponId = itemCar.couponId;
                    recycleCoupons.add(myCoupon);
                    itemCar.couponType = -2;
                    recordCoupons.remove(String.valueOf(itemCar.couponId));
                }else {
                    c.couponType = itemCar.couponType;
                    c.couponMoney = itemCar.couponMoney;
                    c.couponDiscount = itemCar.couponDiscount;
                    c.couponId = itemCar.couponId;

                    c.couponType = itemCar.couponType;
                    itemCar.couponType = -2;
                }
                if (coupon_tv != null) {
                    // This always holds after either branch above, because itemCar.couponType has
                    // just been set to -2.
                    if (itemCar.couponType < 0) {
                        coupon_tv.setText(getString(R.string.no_coupon));
                    }
                }
            }
        }
    }

    /**
     * Loads the member's coupons and appends to coupons those whose ids are not in recordCoupons
     * at that moment. Success and both failure paths send message 1 to hide the loader; on
     * failure, coupons is left as it was and no message is shown.
     */
    private void loadCoupon() {
        showLoading(this);
        String url = "http://server.example:/api/zhuanche";
        Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();

                for (int i = 0;i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    boolean isuse = false;
                    // Ids are compared as strings because recordCoupons stores
                    // String.valueOf(couponId).
                    for (String s : recordCoupons) {
                        if (s.equals(String.valueOf(myCoupon.couponId))) {
                            isuse = true;
                            break;
                        }
                    }

                    if (!isuse) {
                        coupons.add(myCoupon);
                    }

                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSECOUPON) {
            // Missing extras default to 0, so a missing couponType is read as 0, the discount
            // kind.
            long couponId = data.getLongExtra("couponId", 0);
            double couponMoney = data.getDoubleExtra("couponMoney", 0);
            double couponDiscount = data.getDoubleExtra("couponDiscount", 0);
            int couponType = data.getIntExtra("couponType", 0);
            clickPosition = data.getIntExtra("clickPosition", 0);
            CarTypeBean car = carAdapter.getList().get(listPosition);
            if (car.couponType == 0 || car.couponType == 1) {
                MyCoupon myCoupon = new MyCoupon();
                myCoupon.couponType = car.couponType;
                myCoupon.couponMoney = car.couponMoney;
                myCoupon.couponDiscount = car.couponDiscount;
                myCoupon.couponId = car.couponId;
                recycleCoupons.add(myCoupon);
                recordCoupons.remove(String.valueOf(car.couponId));
            }

            car.couponId = couponId;
            car.couponMoney = couponMoney;
            car.couponDiscount = couponDiscount;
            car.couponType = couponType;

            recordCoupons.add(String.valueOf(couponId));
            // The picked coupon leaves the pool that held it, so addCar does not hand it out again.
            for (List<MyCoupon> pool : Arrays.asList(coupons, recycleCoupons)) {
                // Each pool is walked backwards so that removing an element does not skip the one
                // after it.
                for (int i = pool.size() - 1; i >= 0; i--) {
                    if (pool.get(i).couponId == couponId) {
                        pool.remove(i);
                    }
                }
            }
            if (couponType == 0) {
                tv.setText(getResources().getString(R.string.use) + couponDiscount + getResources().getString(R.string.price));
                DecimalFormat df = new DecimalFormat("0.0");
                // The price shown is carNumber times money, minus the adapter's deduction for this
                // coupon, with one decimal place. For example, 2 cars at 30.0 with a deduction of
                // 5 show 55.0.
                yuan.setText(df.format((car.carNumber * car.money) - carAdapter.jianMoney(car.couponType,car.couponDiscount,car.couponMoney,car.money)));
            } else if (couponType == 1) {
                tv.setText(getResources().getString(R.string.use) + couponMoney + getResources().getString(R.string.price2));
                DecimalFormat df = new DecimalFormat("0.0");
                yuan.setText(df.format((car.carNumber * car.money) - carAdapter.jianMoney(car.couponType,car.couponDiscount,car.couponMoney,car.money)));
            }
            // Both views are released after use; the next coupon tap sets them again.
            tv = null;
            yuan = null;
        }
    }

    /**
     * Joins employIds with commas, and deleteCharAt drops the trailing comma; for example, ["3",
     * "8"] gives "3,8". It returns null, not an empty string, when the list is empty.
     */
    private String getEmployIds() {
        String s = null;
        if (!employIds.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String employId : employIds) {
                builder.append(employId);
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            s = builder.toString();
        }
        return s;
    }

    /**
     * Records the coupon ids already held by cars that have at least one car booked. Cars with
     * carNumber 0 are skipped even if they still carry coupon fields.
     */
    private void getCouponsRecord() {
        if (carData != null && !carData.isEmpty()) {
            for (CarTypeBean carBean : carData) {
                if (carBean.carNumber > 0) {
                    if (carBean.couponType == 0 || carBean.couponType == 1) {
                        recordCoupons.add(String.valueOf(carBean.couponId));
                    }
                }
            }
        }
    }
}
