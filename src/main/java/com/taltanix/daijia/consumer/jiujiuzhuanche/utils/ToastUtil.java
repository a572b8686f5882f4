/*
 * Shows msg as a short Toast on the given context.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
