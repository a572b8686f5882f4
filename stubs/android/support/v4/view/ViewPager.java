// Stand-in for the Android support library (v4 ViewPager): lays its adapter's pages side by side, keeps the
// current page and its neighbours, swipes between them by touch and tells its OnPageChangeListeners.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static class Item {
        final int position;
        final Object key;

        Item(int position, Object key) {
            this.position = position;
            this.key = key;
        }
    }

    private PagerAdapter adapter;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final int touchSlop;
    private int current, scrollState;
    private float downX, lastX;
    private boolean dragging;
    private ValueAnimator settle;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter a) {
        if (adapter != null) {
            destroyAll();
            adapter.pager = null;
        }
        adapter = a;
        current = 0;
        if (a != null) {
            a.pager = this;
            populate();
        }
        scrollTo(0, 0);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (settle != null) settle.cancel();
        int x = item * getWidth();
        if (smoothScroll && getScrollX() != x) {
            setScrollState(SCROLL_STATE_SETTLING);
            // A fixed 250 ms, where the library's settle time grows with the distance and shrinks
            // with the fling speed.
            settle = ValueAnimator.ofInt(getScrollX(), x).setDuration(250);
            settle.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
            settle.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
            });
            settle.start();
        } else {
            scrollTo(x, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
        }
    }

    /**
     * Destroys and rebuilds every page, where the library asks the adapter's getItemPosition for
     * each page and, by default, keeps them all.
     */
    void dataSetChanged() {
        destroyAll();
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
        scrollTo(current * getWidth(), 0);
    }

    private void destroyAll() {
        for (Item it : items) adapter.destroyItem(this, it.position, it.key);
        items.clear();
    }

    /** Keeps the pages of the current item and its neighbours, destroying the others. */
    private void populate() {
        int n = adapter.getCount();
        for (Iterator<Item> i = items.iterator(); i.hasNext(); ) {
            Item it = i.next();
            if (Math.abs(it.position - current) > 1 || it.position >= n) {
                adapter.destroyItem(this, it.position, it.key);
                i.remove();
            }
        }
        for (int p = Math.max(0, current - 1); p <= Math.min(n - 1, current + 1); p++) {
            boolean shown = false;
            for (Item it : items) shown |= it.position == p;
            if (!shown) items.add(new Item(p, adapter.instantiateItem(this, p)));
        }
        requestLayout();
    }

    private int positionOf(View child) {
        for (Item it : items) {
            if (adapter.isViewFromObject(child, it.key)) return it.position;
        }
        return -1;
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int p = positionOf(child);
            // Places pages edge to edge at full width, ignoring padding, page margin and page
            // width, which the library applies.
            if (p >= 0) child.layout(p * w, 0, p * w + w, b - t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scrollTo(current * w, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int w = getWidth();
        if (w == 0) return;
        for (OnPageChangeListener li : new ArrayList<>(listeners)) li.onPageScrolled(l / w, (l % w) / (float) w, l % w);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(e.getX());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (adapter == null || adapter.getCount() == 0) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDrag(e.getX());
                if (dragging) {
                    int max = (adapter.getCount() - 1) * getWidth();
                    scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - e.getX())), 0);
                    lastX = e.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A swipe over a quarter of the width turns the page; a shorter one springs back.
                    dragging = false;
                    float moved = downX - e.getX(), quarter = getWidth() / 4f;
                    // Only distance picks the page here; the library also turns it on a fast
                    // fling, and otherwise needs a drag of over half the width.
                    setCurrentItem(current + (moved > quarter ? 1 : moved < -quarter ? -1 : 0), true);
                }
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        // Any horizontal move past the slop starts a drag, unlike the library, which also needs
        // the move to be mostly horizontal.
        if (dragging || Math.abs(x - downX) <= touchSlop) return;
        dragging = true;
        lastX = x;
        if (settle != null) settle.cancel();
        getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }
}
