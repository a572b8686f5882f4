/*
 * Shows the logged-in member's orders as text rows in a pull-to-refresh list. onCreate sets an
 * optional title from the serviceType extra, binds an empty adapter and calls onRefresh, which
 * also handles the swipe. onRefresh shows the spinner and asks Api.queryMyOrders for the stored
 * memberID. On success it replaces all rows with one three-line row per order. Every callback path
 * stops the spinner.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 我的订单：会员的订单列表，下拉或 onRefresh 重新加载；serviceType 作标题
 */
public class MyOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private TextView tvNoOrder;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        String title = getIntent().getStringExtra("serviceType");
        // A blank or missing extra keeps the layout's own title.
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        tvNoOrder = (TextView) findViewById(R.id.tv_no_order);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.order_list)).setAdapter(adapter);
        // Called directly for the first load, so the list fills without a swipe.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Set by hand because a direct call, unlike a swipe, does not show the spinner by itself.
        refreshLayout.setRefreshing(true);
        // memberID 0 is sent when no login has stored one.
        Api.getInstance().queryMyOrders(getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                refreshLayout.setRefreshing(false);
                // Cleared only on success, so a failed refresh keeps the earlier rows on screen.
                adapter.clear();
                // serverTime is read directly and must be present as epoch milliseconds. The text
                // fields go through text and may be absent.
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    // 例：舒适型  新单 / 2024-02-01 10:30 / 首都机场 → 国贸
                    adapter.add(text(o, "carTypeName") + "  " + text(o, "status") + "\n"
                            + DateFormatUtils.format(o.get("serverTime").getAsLong(), "yyyy-MM-dd HH:mm") + "\n"
                            + text(o, "startAddress") + " → " + text(o, "endAddress"));
                }
                // An empty array shows the no-order text.
                tvNoOrder.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void doError(String message) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showMessage(MyOrderActivity.this, message);
            }

            @Override
            public void connErr() {
                refreshLayout.setRefreshing(false);
                ToastUtil.showMessage(MyOrderActivity.this, getString(R.string.conn_error));
            }
        });
    }

    //没有的字段显示为空
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // An absent key and a JSON null both give an empty string, e.g. an order without
        // endAddress shows "首都机场 → ".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
