/*
 * Wraps any adapter set on the list so that one footer row follows its rows, and drives paging
 * with a four-value state shared by scrolling, the footer and the caller. Scrolling down onto the
 * footer while idle, or tapping it while idle or after an error, sets loading and asks the
 * listener for more. The caller ends the load with loadComplete, loadNoMore or loadError. Each
 * change redraws the list so the footer text follows the state, and after no more, nothing starts
 * a load until loadComplete.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget.more;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 列表末尾多一行"加载更多"：滚到这一行（或点它）时调用 OnLoadMoreListener.onLoadMore；
 * 调用方用 loadComplete、loadNoMore、loadError 告知这一页的结果，末行随之改字。出错后点末行重试。
 */
public class MRecyclerView extends RecyclerView {
    /**
     * The footer row is recognised only by this view type, so the inner adapter must not return
     * it.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;
    /**
     * These values also index the footer text array in onBindViewHolder, so their order must match
     * it.
     */
    private static final int IDLE = 0, LOADING = 1, NO_MORE = 2, ERROR = 3;

    private int state = IDLE;
    private OnLoadMoreListener onLoadMoreListener;

    public MRecyclerView(Context context) {
        this(context, null);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向下滚到了末行
                if (dy > 0 && state == IDLE && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null
                        && getAdapter().getItemCount() > 0
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                    // Reached only while idle, so a load in flight, a finished list or a failed
                    // list does not start again from scrolling.
                    loadMore();
                }
            }
        });
    }

    /**
     * 包一层加末行；末行 adapter 监听原 adapter，原 adapter 的 notifyDataSetChanged 也就刷新这个列表。
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void loadComplete() {
        setFooter(IDLE);
    }

    public void loadNoMore() {
        setFooter(NO_MORE);
    }

    public void loadError() {
        setFooter(ERROR);
    }

    private void loadMore() {
        if (onLoadMoreListener != null) {
            // Set before the callback, so a listener that answers at once is not overwritten by
            // this.
            setFooter(LOADING);
            onLoadMoreListener.onLoadMore();
        }
    }

    private void setFooter(int state) {
        this.state = state;
        if (getAdapter() != null) {
            // Refreshes every row, not only the footer.
            getAdapter().notifyDataSetChanged();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** 原 adapter 的各行之后加末行（原 adapter 没有行时也不加） */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            int n = inner.getItemCount();
            // An empty list gets no footer, so it shows nothing and the scroll check never
            // matches.
            return n == 0 ? 0 : n + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position n, one past the last inner row, is the footer.
            return position == inner.getItemCount() ? FOOTER_TYPE : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                TextView footer = new TextView(getContext());
                footer.setGravity(Gravity.CENTER);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                footer.setPadding(pad, pad, pad, pad);
                footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (state == IDLE || state == ERROR) {
                            loadMore();
                        }
                    }
                });
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            } else {
                // Chosen by state: 0 load more, 1 loading, 2 no more, 3 the retry text.
                int[] texts = {R.string.load_more, R.string.loading, R.string.no_more, R.string.load_fail_retry};
                ((TextView) holder.itemView).setText(texts[state]);
            }
        }
    }
}
