/*
 * Runs the home map screen around a single day-rental service tab and a fare estimate. onCreate
 * binds the views, adds the one tab and selects it with a simulated click, then calls getAgain.
 * getAgain fetches the company's car types, prices the first one through queryPrice and keeps it
 * in priceCar for clickMore. showPriceState keeps exactly one of three price views visible as the
 * request moves from loading to either a price or a retry state. Other handlers pick a ride time,
 * fill the contact phone from the address book after a permission check, and send useCar to the
 * order screen or to login.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.IndicatorView;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.TimePickerDialog;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarTypeBean;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.EstimatedCostResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 地图首页：服务类型标签（日租）、用车时间、联系电话、预估价格，用车进入专车下单。
 */
public class MapActivity extends BaseActivity {
    /**
     * One request code serves both the permission request and the contact picker, so
     * onRequestPermissionsResult and onActivityResult each test for it.
     */
    private static final int CONTACT = 5;

    ImageView adv_show;
    ImageView personal_center;
    MapView driver_map_view;
    LinearLayout noScrollContainer;
    ImageView map_center_point;
    WebView map_webView;
    RelativeLayout rootView;
    RelativeLayout advert_layout;
    ViewPager advertVp;
    IndicatorView indicatorView;
    LinearLayout messageCon;
    TextView tv_msg;
    RelativeLayout rl_person_number;
    RelativeLayout rl_time;
    RelativeLayout rl_do;
    RelativeLayout rl_phone;
    RelativeLayout rl_ban_ci;
    RelativeLayout rl_out_set_place;
    RelativeLayout rl_money_coupon;
    Button ensure;
    ImageView iv_banci;
    EditText et_ban_ci;
    TextView tv_out_set_place;
    RelativeLayout rl_to_place;
    TextView tv_to_place;
    TextView tv_do;
    RelativeLayout rl_collect_out_set_place;
    RelativeLayout rl_collect_to_place;
    TextView time_tv;
    EditText et_phone;
    LinearLayout bottom_refresh;
    RelativeLayout rl_more;
    TextView total_money;
    TextView tv_coupon;
    LinearLayout l_money;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView zhuanxianRecyclerView;
    RelativeLayout rl_freight;
    TextView tv_carrying_capacity;
    TextView tv_len_width_height;
    TextView tv_normal_routes;
    FrameLayout loading_cash_container;
    TextView loading_cash;
    TextView get_price_again;

    /** 由标签的点击（ZucheTabClickListener）设置 */
    String currentServiceType;
    /**
     * Label text of the single tab, read from resources in onCreate.
     */
    String str_zuCe;
    boolean isServiceOnclick;
    boolean isFreight;
    boolean isPaotui;

    /** 最近一次估价的车型（clickMore 显示它的明细） */
    private CarTypeBean priceCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Binds the view fields before any of them is used below.
        ButterKnife.inject(this);
        str_zuCe = getString(R.string.ri_zhu);

        // Inflated with the container as parent but not attached (false), so the layout params
        // come from the container and addView attaches it exactly once.
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_service_type, noScrollContainer, false);
        tab.setText(str_zuCe);
        tab.setOnClickListener(new ZucheTabClickListener(this, tab));
        noScrollContainer.addView(tab);
        // 唯一的服务标签，默认选中
        tab.performClick();
        // Starts the first estimate right away, after the tab click above has run.
        getAgain();
    }

    void setTime() {
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
        timeBuilder.setTitle(getString(R.string.choice_time));
        timeBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeBuilder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String hour = timeBuilder.getHourStr();
                // Choosing the now entry shows that text alone. Any other choice joins day, hour,
                // minute and 分, e.g. "明天", "10点" and "30" give "明天10点30分".
                time_tv.setText(hour.equals(getString(R.string.now)) ? hour
                        : timeBuilder.getDayStr() + hour + timeBuilder.getMinStr() + "分");
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }

    void getContacts() {
        // perAccept opens the picker. A grant that comes through the system dialog arrives in
        // onRequestPermissionsResult under the same CONTACT code, which also opens it.
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, getString(R.string.permission_contact_rationale),
                getString(R.string.permission_contact_refuse), CONTACT, rootView, new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        pickContact();
                    }
                });
    }

    private void pickContact() {
        // Picks from phone-number rows rather than whole contacts, so the returned URI can be
        // queried for NUMBER directly.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single permission requested.
        if (requestCode == CONTACT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickContact();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The projection holds only the number column, so index 0 below is that number.
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // A null or empty cursor shows the failure toast instead.
            if (cursor != null && cursor.moveToFirst()) {
                et_phone.setText(cursor.getString(0));
            } else {
                ToastUtil.showMessage(this, getString(R.string.contact_fail));
            }
            // Closed on both branches whenever a cursor was returned.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    void closeAdvertLayout() {
        advert_layout.setVisibility(View.GONE);
    }

    void useCar() {
        // The flag that LoginActivity writes decides the route. Without it the user goes to login
        // and has to tap again after returning.
        if (getMyPreferences().getBoolean("login", false)) {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", currentServiceType);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * 重新估价：公司（偏好 companyID）的第一个车型按当前服务的价格。日租的价格键是 "rizu"（同 ZhuanCheActivity）。
     */
    void getAgain() {
        // The loading view replaces any earlier price or retry view until a callback settles the
        // state.
        showPriceState(loading_cash);
        // companyID defaults to 0 when login has not stored one.
        Api.getInstance().zcQueryCarTypes(getMyPreferences().getLong("companyID", 0), new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                CarResult result = new Gson().fromJson(data, CarResult.class);
                // A null parse (Gson returns null for an empty body), a missing list and an empty
                // list all end in the retry state with the no-car message.
                if (result == null || result.data == null || result.data.isEmpty()) {
                    priceFailed(getString(R.string.no_car));
                } else {
                    // Only the first car type is priced.
                    queryPrice(result.data.get(0));
                }
            }

            @Override
            public void doError(String message) {
                priceFailed(message);
            }

            @Override
            public void connErr() {
                priceFailed(getString(R.string.conn_error));
            }
        });
    }

    private void queryPrice(final CarTypeBean car) {
        String key = "rizu";
        // The price id is looked up with the same key. The member phone defaults to empty when
        // none is stored.
        car.queryPrice(car.getpriceId(key), 0, 0, getMyPreferences().getString("phone", ""), key, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                EstimatedCostResult r = new Gson().fromJson(data, EstimatedCostResult.class);
                // A null parse still ends in the retry state, with an empty toast message.
                if (r == null) {
                    priceFailed("");
                    return;
                }
                // Rounds to one decimal by formatting and parsing back, e.g. 36.74 becomes "36.7"
                // and then 36.7. Locale.US keeps the decimal separator a '.', which parseDouble
                // needs.
                car.money = Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(r.money));
                car.startPrice = r.startPrice;
                car.mileagePrice = r.mileagePrice;
                car.travelTimePrice = r.travelTimePrice;
                car.pay_detail = r.pay_detail;
                car.newAreaId = r.newAreaId;
                car.time = r.time;
                car.mileage = r.mileage;
                // Assigned only after every field is copied, so clickMore reads a fully filled
                // estimate.
                priceCar = car;
                total_money.setText(car.money + getString(R.string.yuan));
                showPriceState(l_money);
            }

            @Override
            public void doError(String message) {
                priceFailed(message);
            }

            @Override
            public void connErr() {
                priceFailed(getString(R.string.conn_error));
            }
        });
    }

    private void priceFailed(String message) {
        ToastUtil.showMessage(this, message);
        // Every failure path ends here, leaving the retry view as the only visible price view.
        showPriceState(get_price_again);
    }

    /** 价格区只显示其一：价格、计算中、重新获取 */
    private void showPriceState(View shown) {
        // Views are compared by identity, so passing any other view hides all three.
        l_money.setVisibility(shown == l_money ? View.VISIBLE : View.GONE);
        loading_cash.setVisibility(shown == loading_cash ? View.VISIBLE : View.GONE);
        get_price_again.setVisibility(shown == get_price_again ? View.VISIBLE : View.GONE);
    }

    void clickMore() {
        // Does nothing until an estimate has succeeded.
        if (priceCar == null) {
            return;
        }
        // These keys match the ones ExplainCash reads, each mapped to its own TextView.
        Intent intent = new Intent(this, ExplainCash.class);
        intent.putExtra("total", priceCar.money);
        intent.putExtra("qb_fee", priceCar.startPrice);
        intent.putExtra("lc_fee", priceCar.mileagePrice);
        intent.putExtra("distance", priceCar.mileage);
        intent.putExtra("xs_fee", priceCar.travelTimePrice);
        intent.putExtra("xs_time", priceCar.time);
        intent.putExtra("txt_price", priceCar.pay_detail);
        startActivity(intent);
    }
}
