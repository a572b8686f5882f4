/*
 * Draws a vertical picker wheel over a WheelAdapter. The current item sits between two lines in
 * the middle, with its neighbours above and below, and a vertical drag moves the items with the
 * finger. During a drag, currentItem steps by one for each full row height dragged and offset
 * keeps the remainder. On release, the nearest item becomes current and offset returns to zero.
 * Scroll listeners hear once when a drag starts moving and once when it ends.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直拖动切换 adapter 的项，松手后停在最近的一项；中间一项为当前项。
 */
public class WheelView extends View {
    /**
     * Rows used for the measured height; drawing also covers one extra slot past each end, so
     * items sliding in during a drag show.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    // 拖动中的偏移（像素，向下为正）
    private float offset;
    private float lastY;
    private boolean scrolling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        // With no adapter, or an empty one, the clamp below computes min(..., -1), which max lifts
        // back to 0.
        this.adapter = adapter;
        offset = 0;
        // 新的项可能更少：当前项留在范围内
        currentItem = Math.max(0, Math.min(currentItem, adapter == null ? 0 : adapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 越界的索引取最近的一端 */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no items, count - 1 is -1, so index ends at 0; with 10 items, 15 becomes 9 and -3
        // becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        // Row height follows the text size: 32px text gives a 70px row.
        return (int) (paint.getTextSize() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLen = adapter == null ? 4 : Math.max(4, adapter.getMaximumLength());
        // Width fits the longest item plus two characters, and is never less than six text sizes.
        int w = (int) (paint.getTextSize() * (maxLen + 2));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        // 当前项两侧的分隔线
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        if (adapter == null) {
            return;
        }
        // This is half of ascent plus descent; subtracting it shifts the baseline so the text's
        // middle, not its baseline, sits on the row centre.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            String text = index >= 0 && index < adapter.getItemsCount() ? adapter.getItem(index) : null;
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, getWidth() / 2f, centerY + i * h + offset - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed when there is nothing to scroll.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 每拖过一项的高度就换一项（向上拖到后面的项）
                int target = currentItem - (int) (offset / itemHeight());
                target = Math.max(0, Math.min(target, adapter.getItemsCount() - 1));
                // With 70px rows, dragging up 150px gives offset -150 and (int)(-150/70) = -2, so
                // target is two items later and offset keeps -10.
                offset -= (currentItem - target) * itemHeight();
                setCurrentItem(target);
                // 两端不再往外拖
                if ((currentItem == 0 && offset > 0) || (currentItem == adapter.getItemsCount() - 1 && offset < 0)) {
                    // At the first item a downward drag, or at the last item an upward one, would
                    // only show empty space, so the remainder is dropped.
                    offset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停到最近的一项
                int index = currentItem - Math.round(offset / itemHeight());
                offset = 0;
                // Rounding picks the nearer row: an offset of -40 with 70px rows rounds to -1 and
                // moves one item on, while -10 rounds to 0 and stays.
                setCurrentItem(index);
                invalidate();
                // A tap without movement never set scrolling, so no finished callback fires;
                // currentItem is already final when the listeners run.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
