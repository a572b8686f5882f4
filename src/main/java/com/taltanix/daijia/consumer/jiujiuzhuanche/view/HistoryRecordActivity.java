/*
 * Lists the invoice requests of the member whose phone number is stored in preferences. onCreate
 * binds an empty adapter to the list and asks Api.queryReceipts for the records. It then appends
 * one two-line row per record, in the order the server sends them, and shows the no-record view
 * when none come back. Errors and connection failures only show a toast.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 开票记录：会员的开票申请，最新的在前
 */
public class HistoryRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.receipt_list)).setAdapter(adapter);
        // The phone number defaults to an empty string when no login has stored one.
        Api.getInstance().queryReceipts(getMyPreferences().getString("phone", ""), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // The success data must be a JSON array whose objects each carry money, remark and
                // created (epoch milliseconds), because each field is read without a presence
                // check.
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    // 例：120.5元  纸质发票 / 2024-02-01 10:30
                    adapter.add(o.get("money").getAsString() + getString(R.string.yuan) + "  " + o.get("remark").getAsString()
                            + "\n" + DateFormatUtils.format(o.get("created").getAsLong(), "yyyy-MM-dd HH:mm"));
                }
                // Checked after the loop, so an empty array shows the placeholder.
                findViewById(R.id.no_invoice_record).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void doError(String message) {
                ToastUtil.showMessage(HistoryRecordActivity.this, message);
            }

            @Override
            public void connErr() {
                // A connection failure reuses doError with the shared connection-error text.
                doError(getString(R.string.conn_error));
            }
        });
    }
}
