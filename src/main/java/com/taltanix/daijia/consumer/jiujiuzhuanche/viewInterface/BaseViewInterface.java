/*
 * Callbacks a view offers its caller: loading on and off, a message, and closing its activity.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface;

import android.content.Context;

public interface BaseViewInterface {
    void showLoading(Context context);

    void hideLoading(Context context);

    void showMessage(Context context, String msg);

    void finishActivity();
}
