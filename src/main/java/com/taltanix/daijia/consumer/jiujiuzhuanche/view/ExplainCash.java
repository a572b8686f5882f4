/*
 * Shows a fare breakdown: onCreate copies seven extras from the launching intent into their
 * matching TextViews, one show call per key.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 费用明细：显示传入的总价、起步费、里程费、里程、时长费、时长和计价说明
 */
public class ExplainCash extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_cash);
        Bundle b = getIntent().getExtras();
        show(b, "total", R.id.total);
        show(b, "qb_fee", R.id.qb_fee);
        show(b, "lc_fee", R.id.lc_fee);
        show(b, "distance", R.id.distance);
        show(b, "xs_fee", R.id.xs_fee);
        show(b, "xs_time", R.id.xs_time);
        show(b, "txt_price", R.id.txt_price);
    }

    private void show(Bundle b, String key, int id) {
        // A missing bundle or missing key leaves the view empty instead of showing "null".
        // String.valueOf turns any extra type into text, so a double 12.5 shows as "12.5".
        Object v = b == null ? null : b.get(key);
        ((TextView) findViewById(id)).setText(v == null ? "" : String.valueOf(v));
    }
}
