/*
 * Lets the user edit a ride remark. The text passed in as text_content fills the input box. The
 * confirm button returns the box's current text as remarkStr with RESULT_OK and closes the screen.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 专车备注：带入 text_content，确定后返回 remarkStr
 */
public class ZcRemarkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zc_remark);
        final EditText etRemark = (EditText) findViewById(R.id.et_remark);
        // A missing text_content extra gives null, which leaves the box empty.
        etRemark.setText(getIntent().getStringExtra("text_content"));
        findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("remarkStr", etRemark.getText().toString());
                // Leaving by the back key skips this, so the caller gets a cancelled result and no
                // remarkStr.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
