/*
 * Shows the agreement layout; tapping agree stores isAgreed as true in the app preferences and
 * closes the screen.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 用户协议：同意后记下 isAgreed 并返回
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory value at once and writes to disk in the background,
                // so readers see it right after finish.
                getPreferencesEditor().putBoolean("isAgreed", true).apply();
                finish();
            }
        });
    }
}
