/*
 * Builds an alert dialog with three side-by-side wheels for day, hour and minute, whose lists
 * depend on each other. Choosing a day rebuilds the hours, and choosing an hour rebuilds the
 * minutes, each going back to its first item. The Builder owns the lists and shares them by
 * reference with the wheels, so they are cleared, refilled in place and handed to the wheel again.
 * The getters read the current wheel positions and work only after create has made the wheels.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择用车时间的对话框：日、时、分三个滚轮。Builder 的 getXxxStr 给出的文字（PaotuiVerifyActivity.getTime 按此解析）：
 * <ul>
 * <li>getDayStr()：今天、明天、后天</li>
 * <li>getHourStr()：今天的第一项是 R.string.now（现在），其后是此刻之后的整点；别的日子是 0 到 23 点。
 * 整点的格式为 "H点"，不补零，如 "8点"、"10点"</li>
 * <li>getMinStr()：00、10、20、30、40、50；时为"现在"时是 ""（空串）</li>
 * </ul>
 */
public class TimePickerDialog extends AlertDialog {

    protected TimePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private final List<String> days = new ArrayList<>();
        private final List<String> hours = new ArrayList<>();
        private final List<String> mins = new ArrayList<>();
        private LoopView dayView, hourView, minView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public String getDayStr() {
            // Indexes the same list the wheel shows, so the index stays in range.
            return days.get(dayView.getSelectedItem());
        }

        public String getHourStr() {
            return hours.get(hourView.getSelectedItem());
        }

        public String getMinStr() {
            // With the hour at now, the minute list is empty and the wheel holds index 0, so the
            // empty check keeps get from failing.
            return mins.isEmpty() ? "" : mins.get(minView.getSelectedItem());
        }

        public TimePickerDialog create() {
            LinearLayout layout = new LinearLayout(context);
            dayView = new LoopView(context);
            hourView = new LoopView(context);
            minView = new LoopView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layout.addView(dayView, lp);
            layout.addView(hourView, lp);
            layout.addView(minView, lp);

            days.add(context.getString(R.string.today));
            days.add(context.getString(R.string.tomorrow));
            days.add(context.getString(R.string.day_after_tomorrow));
            // Must come before setHours, which reads the day wheel's selection.
            dayView.setDataList(days);
            setHours();
            // 换了日子，时和分从头选
            dayView.setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    setHours();
                }
            });
            hourView.setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    setMins();
                }
            });

            TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.setTitle(title);
            dialog.setView(layout);
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }

        private void setHours() {
            hours.clear();
            int from = 0;
            // Only today starts with now and skips hours already begun: at 21:35 the list is now,
            // 22点, 23点, and at 23:xx it is now alone, since from is 24.
            if (dayView.getSelectedItem() == 0) {
                hours.add(context.getString(R.string.now));
                from = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
            }
            for (int h = from; h < 24; h++) {
                hours.add(h + "点");
            }
            // Reset to the first item before the new list, so an index from the previous day is
            // not kept.
            hourView.setInitPosition(0);
            hourView.setDataList(hours);
            setMins();
        }

        private void setMins() {
            mins.clear();
            // The hour wheel was just moved to item 0, so switching to today always leaves the
            // minutes empty.
            if (!hours.get(hourView.getSelectedItem()).equals(context.getString(R.string.now))) {
                for (int m = 0; m < 60; m += 10) {
                    // Only 0 needs the leading zero; the other steps already have two digits.
                    mins.add(m < 10 ? "0" + m : String.valueOf(m));
                }
            }
            minView.setInitPosition(0);
            minView.setDataList(mins);
        }
    }
}
