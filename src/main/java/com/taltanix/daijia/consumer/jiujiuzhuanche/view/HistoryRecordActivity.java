package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 开票记录
 */
public class HistoryRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
    }
}
