/*
 * Installs itself as the process-wide default uncaught-exception handler. It logs each crash's
 * stack trace through LogUtil, then forwards the crash to the handler that was in place first.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记下日志后交给原来的处理者。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        //每个界面都会新建一个，只保留最初的处理者
        defaultHandler = old instanceof CrashHandler ? ((CrashHandler) old).defaultHandler : old;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("CrashHandler", Log.getStackTraceString(ex));
        // With no earlier handler the crash is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
