/*
 * onCreate stores the running instance in a static field; getContext returns it, or null if called
 * before onCreate.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.app;

import android.content.Context;

/**
 * 应用的 Application，启动时记下自己，供 getContext() 取用。
 */
public class Application extends android.app.Application {
    private static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
