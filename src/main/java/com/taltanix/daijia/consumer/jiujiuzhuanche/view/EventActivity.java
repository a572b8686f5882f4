package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 活动中心
 */
public class EventActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
    }
}
