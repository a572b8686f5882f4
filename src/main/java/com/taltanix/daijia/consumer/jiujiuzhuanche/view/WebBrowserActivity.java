/*
 * Shows a page in a WebView under a title; both come from the title and url intent extras.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 网页：显示标题 title，在WebView里打开 url
 */
public class WebBrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        TextView title = (TextView) findViewById(R.id.web_title);
        WebView webView = (WebView) findViewById(R.id.web_view);
        title.setText(getIntent().getStringExtra("title"));
        // The url extra is loaded exactly as passed.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
