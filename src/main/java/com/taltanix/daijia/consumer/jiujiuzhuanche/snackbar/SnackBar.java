/*
 * Shows a text bar at the bottom of the activity's content frame and removes it after a delay.
 * Builder collects the message, style, background colour, duration and click listener. show
 * creates the TextView, adds it to android.R.id.content and posts hideRunnable on that view. The
 * returned SnackBar can clear or hide the bar early.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 界面底部的一条提示，到时自动隐藏，点击交给 OnMessageClickListener。
 */
public class SnackBar {

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    public enum Style {
        DEFAULT(Color.WHITE);

        final int textColor;

        Style(int textColor) {
            this.textColor = textColor;
        }
    }

    private final TextView view;
    /**
     * There is one instance per bar, so removeCallbacks in clear cancels exactly the hide that
     * show posted.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SnackBar(TextView view) {
        this.view = view;
    }

    //取消尚未到时的隐藏，清掉消息
    public void clear() {
        view.removeCallbacks(hideRunnable);
        // The view stays attached and visible, only empty; hide must still be called to remove it.
        view.setText("");
    }

    public void hide() {
        view.setVisibility(View.GONE);
        // Because of the parent check, a second hide, or one after the view was already removed,
        // does nothing beyond setting GONE.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final Activity activity;
        private OnMessageClickListener listener;
        private String message;
        private Style style = Style.DEFAULT;
        private int backgroundColorId;
        /**
         * Stays 0 when withDuration is never called, which posts the hide with no delay; as a
         * short it allows at most 32767 ms.
         */
        private short duration;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder withBackgroundColorId(int colorId) {
            this.backgroundColorId = colorId;
            return this;
        }

        //毫秒
        public Builder withDuration(short duration) {
            this.duration = duration;
            return this;
        }

        public SnackBar show() {
            TextView tv = new TextView(activity);
            // This is 12 dp in pixels: on a screen with density 2.0, pad is 24 px on each side.
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setText(message);
            tv.setTextColor(style.textColor);
            // A colour id of 0 means none was set, so the TextView keeps its default background.
            if (backgroundColorId != 0) {
                tv.setBackgroundColor(activity.getResources().getColor(backgroundColorId));
            }
            final SnackBar bar = new SnackBar(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener always gets a null token, and the bar does not hide itself
                        // on click.
                        listener.onMessageClick(null);
                    }
                }
            });
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            tv.postDelayed(bar.hideRunnable, duration);
            return bar;
        }
    }
}
