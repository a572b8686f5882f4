/*
 * Static helpers for the top activity's name, network state, emoji detection, once-a-day checks
 * and truncating doubles.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.AppManager;

import java.util.Calendar;

public class Utils {
    //栈顶界面的类名
    public static String getCurrentActivityName(Context context) {
        Activity activity = AppManager.getAppManager().currentActivity();
        // Returns an empty string, not null, when AppManager has no current activity.
        return activity == null ? "" : activity.getClass().getName();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Checks only the type of the active network, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    //含有表情符号（补充平面的表情、杂项符号与装饰符号）
    public static boolean isEmoji(String str) {
        // Steps by code point, so a surrogate pair is tested as one character. For "a" followed by
        // U+1F600, index 0 gives 0x61, index 1 gives 0x1F600, which is in range, so the result is
        // true.
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    //type+"showTime" 记下的时间与今天不是同一天
    public static boolean isNextDay(Context context, String type) {
        // With nothing stored, the default 0 is the epoch, so a first check counts as a new day;
        // year and day of year are both compared, so the same day number in another year also
        // counts.
        long showTime = context.getSharedPreferences("em", Context.MODE_PRIVATE).getLong(type + "showTime", 0);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(showTime);
        Calendar now = Calendar.getInstance();
        return last.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }

    //舍去小数取整：减免额不超过它所来自的金额（如封顶到车费 33.5 时减 33）
    public static long toLong(double d) {
        // The cast truncates toward zero, so -2.7 gives -2.
        return (long) d;
    }
}
