/*
 * Switches a frame between its own children and one centred message view that covers it. setStatus
 * creates that message view on first use. It then shows either the children, for content, or only
 * the message. The message is the retry text for the error status and the no-data text for any
 * other status. A tap on the message passes the latest status to the listener.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 包住内容的容器，按状态显示：10001 内容，10004 出错（点击交给 OnClickStateListener 重试），10005 无数据。
 */
public class MultiStateView extends FrameLayout {
    public static final int STATUS_CONTENT = 10001;
    public static final int STATUS_ERROR = 10004;
    public static final int STATUS_EMPTY = 10005;

    private int status = STATUS_CONTENT;
    private TextView stateText;
    private OnClickStateListener onClickStateListener;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        this.status = status;
        if (stateText == null) {
            stateText = new TextView(getContext());
            stateText.setGravity(Gravity.CENTER);
            stateText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickStateListener != null) {
                        // Reads the field, not the parameter captured when the view was made, so
                        // taps report the status set most recently.
                        onClickStateListener.onClickState(MultiStateView.this.status, v);
                    }
                }
            });
            addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        boolean content = status == STATUS_CONTENT;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added after the last setStatus keep their own visibility until the next
            // call.
            child.setVisibility((child == stateText) != content ? VISIBLE : GONE);
        }
        if (!content) {
            stateText.setText(status == STATUS_ERROR ? R.string.load_fail_retry : R.string.no_data);
        }
    }

    public void setOnClickStateListener(OnClickStateListener listener) {
        onClickStateListener = listener;
    }

    public interface OnClickStateListener {
        void onClickState(int status, View view);
    }
}
