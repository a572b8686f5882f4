/*
 * Eager singleton whose getSharedPreferences opens the private "em" file through
 * Application.getContext(), so it works only after Application.onCreate has set that context.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局入口：应用的 SharedPreferences（与 BaseActivity.getMyPreferences() 同为 "em"）。
 */
public class App {
    private static final App me = new App();

    public static App me() {
        return me;
    }

    public SharedPreferences getSharedPreferences() {
        return Application.getContext().getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
