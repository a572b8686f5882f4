/*
 * Opens one of four screens from the personal centre. All four buttons share the one onClick
 * handler, which maps the view id to a target activity and starts it with a slide transition.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 个人中心：我的订单、我的账户、发票申请、消息通知
 */
public class PersonalCenter extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        findViewById(R.id.my_order).setOnClickListener(this);
        findViewById(R.id.my_account).setOnClickListener(this);
        findViewById(R.id.invoice_apply).setOnClickListener(this);
        findViewById(R.id.message_notice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.my_order:
                target = MyOrderActivity.class;
                break;
            case R.id.my_account:
                target = MyAccount.class;
                break;
            case R.id.invoice_apply:
                target = InvoiceApplyActivity.class;
                break;
            // Any id other than the first three, here only message_notice, goes to the message
            // screen.
            default:
                target = MessageNotifiActionActivity.class;
                break;
        }
        startActivity(new Intent(this, target));
        // Placed after startActivity so that it applies to that transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
