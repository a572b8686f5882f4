/*
 * Shows a plain order screen titled as running, filling its info line from the orderId and
 * orderType extras through the order_info format string.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 进行中的订单：显示传入的订单号 orderId 与订单类型 orderType
 */
public class OrderDetailRunning extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares this layout with the review and payment screens; only the title differs. Absent
        // extras show as 0, the defaults given below.
        setContentView(R.layout.activity_order_plain);
        ((TextView) findViewById(R.id.order_title)).setText(R.string.order_running);
        ((TextView) findViewById(R.id.order_info)).setText(getString(R.string.order_info,
                getIntent().getLongExtra("orderId", 0), getIntent().getIntExtra("orderType", 0)));
    }
}
