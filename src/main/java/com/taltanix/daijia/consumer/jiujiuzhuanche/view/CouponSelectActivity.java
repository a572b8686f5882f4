/*
 * Lists the member's coupons from the URL passed in the "url" extra and returns the tapped one
 * through setResult. loadCoupons fills coupons and texts side by side, so one list position
 * indexes both; the click handler relies on that to map a tapped row back to its coupon. Coupons
 * whose ids appear in the "recordCoupons" extra are skipped.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.MyCoupon;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：列出会员的优惠券（已被车辆使用的 recordCoupons 除外），
 * 点击后返回该券
 */
public class CouponSelectActivity extends BaseActivity {

    private List<MyCoupon> coupons = new ArrayList<>();
    private List<String> texts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        ListView listView = (ListView) findViewById(R.id.coupon_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCoupon c = coupons.get(position);
                Intent intent = new Intent();
                intent.putExtra("couponId", c.couponId);
                intent.putExtra("couponMoney", c.couponMoney);
                intent.putExtra("couponDiscount", c.couponDiscount);
                intent.putExtra("couponType", c.couponType);
                // This is the row in the filtered list, not the index in the server's array.
                intent.putExtra("clickPosition", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        loadCoupons();
    }

    private void loadCoupons() {
        // May be null, in which case no coupon is skipped.
        final ArrayList<String> recordCoupons = getIntent().getStringArrayListExtra("recordCoupons");
        showLoading(this);
        Api.getInstance().queryAllCoupons(getIntent().getStringExtra("url"), getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // hideLoading runs first in every callback, so the indicator clears whether the
                // call succeeds, fails or cannot connect.
                hideLoading(CouponSelectActivity.this);
                Gson gson = new Gson();
                for (JsonElement je : data.getAsJsonArray()) {
                    MyCoupon c = gson.fromJson(je, MyCoupon.class);
                    // The ids arrive as strings, so each couponId is converted before the lookup:
                    // id 42 is skipped only if "42" is in the list.
                    if (recordCoupons != null && recordCoupons.contains(String.valueOf(c.couponId))) {
                        continue;
                    }
                    coupons.add(c);
                    // Type 0 shows the discount with the price text; any other type shows the
                    // money with price2.
                    texts.add(getString(R.string.use) + (c.couponType == 0 ? c.couponDiscount + getString(R.string.price)
                            : c.couponMoney + getString(R.string.price2)));
                }
                // One notify after the loop refreshes the list for all added rows at once.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String message) {
                hideLoading(CouponSelectActivity.this);
                ToastUtil.showMessage(CouponSelectActivity.this, message);
            }

            @Override
            public void connErr() {
                hideLoading(CouponSelectActivity.this);
                ToastUtil.showMessage(CouponSelectActivity.this, getString(R.string.conn_error));
            }
        });
    }
}
