// Stand-in for the Android design support library (Snackbar): a bar with a message and an optional action
// button at the bottom of the activity's content, removed after its duration or when its action is tapped.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_LONG = 0;

    private final FrameLayout parent;
    private final LinearLayout bar;
    private final Button action;
    private final int duration;
    private final Runnable hide = this::dismiss;

    private Snackbar(View view, CharSequence text, int duration) {
        this.duration = duration;
        parent = findParent(view);
        Context context = view.getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad * 2, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(context);
        action.setVisibility(View.GONE);
        bar.addView(action);
    }

    /** The activity's content frame above the view, or else the outermost frame above it. */
    private static FrameLayout findParent(View view) {
        FrameLayout frame = null;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof FrameLayout) {
                frame = (FrameLayout) v;
                if (frame.getId() == android.R.id.content) break;
            }
        }
        return frame;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /**
     * The library hides the action when the text is empty or the listener is null; this stub
     * always shows it and calls the listener.
     */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public Snackbar setAction(int resId, View.OnClickListener listener) {
        return setAction(bar.getResources().getText(resId), listener);
    }

    /**
     * Shows at once and unanimated, bypassing the library's manager, which shows one snackbar at a
     * time and queues the rest.
     */
    public void show() {
        if (bar.getParent() == null) {
            parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        bar.postDelayed(hide, duration == LENGTH_LONG ? 2750 : duration);
    }

    public void dismiss() {
        bar.removeCallbacks(hide);
        if (bar.getParent() != null) parent.removeView(bar);
    }
}
