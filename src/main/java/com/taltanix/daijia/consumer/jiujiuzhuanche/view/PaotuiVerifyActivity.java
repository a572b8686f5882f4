/*
 * Holds one static helper that turns a day, hour and minute picked in a time picker into epoch
 * milliseconds, using the device's default time zone.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.Context;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Application;

import java.util.Calendar;

/**
 * 跑腿下单确认（这里只用到 getTime）
 */
public class PaotuiVerifyActivity extends BaseActivity {

    /**
     * 时间选择器的选择换成毫秒：day 为 今天/明天/后天，hour 如 "10点"，min 如 "30"。
     * 例：明天、"10点"、"30" 是明天 10:30:00。
     */
    public static long getTime(String day, String hour, String min) {
        Calendar calendar = Calendar.getInstance();
        Context context = Application.getContext();
        // Any day text other than the tomorrow and day-after strings, such as today, keeps the
        // current date.
        if (context.getString(R.string.tomorrow).equals(day)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else if (context.getString(R.string.day_after_tomorrow).equals(day)) {
            calendar.add(Calendar.DAY_OF_MONTH, 2);
        }
        // Non-digits are stripped before parsing, so "10点" becomes 10. Text with no digits left
        // makes parseInt throw.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.replaceAll("\\D", "")));
        calendar.set(Calendar.MINUTE, Integer.parseInt(min.replaceAll("\\D", "")));
        // Seconds and milliseconds are zeroed so that the same choice always yields the same
        // instant, not one carrying the current clock's seconds.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
