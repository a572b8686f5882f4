/*
 * Starts the main screen and finishes at once without setting a layout, so pressing back on the
 * main screen does not return here.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开首页后关闭
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, JiuJiuMain.class));
        finish();
    }
}
