/*
 * Adds a pull-down header and a load-more footer to a list, and turns touch gestures into refresh
 * and load requests. The header's pulled height is its inner layout's height, which drags change,
 * releases settle and stopRefresh resets to zero. refreshing and loading block a second request of
 * the same kind until stopRefresh or stopLoadMore clears them. Load requests also need
 * setPullLoadEnable(true) and a listener.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 带下拉刷新头和加载更多脚的 ListView：在顶部下拉超过头的高度后松手即刷新，
 * 打开加载更多时点脚或在底部上拉后松手即加载；刷新、加载结束由调用方 stopRefresh、stopLoadMore 告知。
 */
public class XListView extends ListView {
    private final LinearLayout headerContent;
    private final TextView headerHint, headerTime, footer;
    /**
     * 60dp: a header pulled past this refreshes on release, the footer padding is a quarter of it,
     * and a pull-up must pass half of it.
     */
    private final int triggerHeight;
    private IXListViewListener listener;
    private boolean refreshing, loading, pullLoadEnable;
    private float lastY, pullUp;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        int pad = triggerHeight / 4;

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlist_pull);
        headerTime = new TextView(context);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        LinearLayout header = new LinearLayout(context);
        // The inner layout starts at height 0, so the header takes no room until dragged.
        header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText(R.string.load_more);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer sits in a box, so it can be hidden while the box stays registered as the list
        // footer.
        LinearLayout footerBox = new LinearLayout(context);
        footerBox.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerBox, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** 打开或关闭加载更多（脚随之显示或隐藏） */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.xlist_pull);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText(R.string.load_more);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getResources().getString(R.string.xlist_time, time));
    }

    private int headerHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Never below 0, so dragging back up past the top closes the header instead of shrinking
        // it further.
        headerContent.getLayoutParams().height = Math.max(0, height);
        headerContent.requestLayout();
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setText(R.string.loading);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Pulling applies while the header row is at the top, no refresh is running, and
                // either the header is already open or the finger moves down.
                if (getFirstVisiblePosition() == 0 && !refreshing && (headerHeight() > 0 || dy > 0)) {
                    // 下拉：头随手指变高，超过 triggerHeight 松手即刷新
                    setHeaderHeight((int) (headerHeight() + dy / 2));
                    // The header grew by half the finger movement, so 100px down opens it 50px,
                    // and the hint flips once the height passes triggerHeight.
                    headerHint.setText(headerHeight() > triggerHeight ? R.string.xlist_release : R.string.xlist_pull);
                    // Keeps the list at its top, and returning true stops the list from scrolling
                    // with the drag.
                    setSelection(0);
                    return true;
                } else if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
                    // getCount includes the header and footer rows, so the branch runs only while
                    // the footer row is showing.
                    pullUp -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && headerHeight() > 0) {
                    if (headerHeight() > triggerHeight && listener != null) {
                        // The header is held open at triggerHeight while the refresh runs; with no
                        // listener, a long pull just closes.
                        refreshing = true;
                        headerHint.setText(R.string.xlist_refreshing);
                        setHeaderHeight(triggerHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pullUp > triggerHeight / 2) {
                    // Reached only when no header pull is being released: at a density of 2 the
                    // trigger is 120px, so the pull-up must pass 60px.
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
