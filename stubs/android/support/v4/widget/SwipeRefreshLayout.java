// Stand-in for the Android support library (v4 SwipeRefreshLayout): pulling its content down from the top
// shows a spinner and, pulled far enough, calls the OnRefreshListener and keeps showing refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop, trigger;
    private OnRefreshListener listener;
    private boolean refreshing, pulling;
    private int start, end;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = end = (int) (64 * getResources().getDisplayMetrics().density);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        spinner.setTranslationZ(1000); // drawn above the content added after it
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        // Puts the spinner at end at once, without the library's grow and shrink animation.
        spinner.setTranslationY(end);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The spinner moves from start to end (pixels from the top) while pulled and rests at end while refreshing. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        this.start = start;
        this.end = end;
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) return child.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulling = false;
        }
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getY() - downY > touchSlop) pulling = true;
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float pull = (e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isEnabled() && !refreshing && !canChildScrollUp();
            case MotionEvent.ACTION_MOVE:
                pulling |= pull * 2 > touchSlop;
                if (pulling) {
                    spinner.setVisibility(VISIBLE);
                    spinner.setTranslationY(start + (end - start) * Math.max(0, Math.min(1, pull / trigger)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean refresh = e.getActionMasked() == MotionEvent.ACTION_UP && pull >= trigger;
                    setRefreshing(refresh);
                    if (refresh && listener != null) listener.onRefresh();
                }
                break;
        }
        return true;
    }
}
