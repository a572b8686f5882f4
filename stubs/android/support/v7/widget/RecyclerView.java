// Stand-in for the Android support library (v7 RecyclerView): a vertical list is a ListView that recycles
// rows through the adapter's view holders; a horizontal one lays all rows in a HorizontalScrollView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;

    public static abstract class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        /** Tells the observers, among them the list showing this adapter, which rebinds its rows. */
        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) o.onChanged();
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
        RecyclerView rv;
    }

    public static abstract class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private LayoutManager layout;
    private Adapter adapter;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final Map<View, ViewHolder> holders = new HashMap<>();
    private ListView list;
    private BaseAdapter rows;
    private HorizontalScrollView scroller;
    private LinearLayout row;
    private int lastOffset;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        // A null manager fails here, and one already used by another RecyclerView is taken over,
        // where the library accepts null and throws IllegalArgumentException for a manager that is
        // already attached.
        layoutManager.rv = this;
        build();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Lets go of the old adapter and listens to the new one. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        build();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return list != null && list.canScrollVertically(direction);
    }

    /** Makes the inner list for the layout manager's orientation and fills it from the adapter. */
    void build() {
        removeAllViews();
        holders.clear();
        list = null;
        row = null;
        if (layout == null) return;
        if (layout instanceof LinearLayoutManager
                && ((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            scroller = new HorizontalScrollView(getContext());
            row = new LinearLayout(getContext());
            scroller.addView(row);
            scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> scrolled(x - oldX, 0));
            addView(scroller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            list = new ListView(getContext());
            list.setDivider(null);
            rows = new BaseAdapter() {
                public int getCount() {
                    return adapter == null ? 0 : adapter.getItemCount();
                }

                public Object getItem(int position) {
                    return null;
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(int position, View recycled, ViewGroup parent) {
                    return bind(holders.get(recycled), parent, position).itemView;
                }
            };
            list.setAdapter(rows);
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView v, int state) {
                }

                public void onScroll(AbsListView v, int first, int visible, int total) {
                    View top = v.getChildAt(0);
                    // Treats every row as having the top row's height, so dy is off when rows
                    // differ; the library reports the exact pixels moved. For example, first 3,
                    // height 100 and top -20 give 3 * 100 + 20 = 320.
                    int offset = top == null ? 0 : first * top.getHeight() - top.getTop();
                    int dy = offset - lastOffset;
                    lastOffset = offset;
                    scrolled(0, dy);
                }
            });
            addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        refresh();
    }

    /** Reuses the holder if it has the row's view type, else asks the adapter for a new one; then binds it. */
    @SuppressWarnings("unchecked")
    private ViewHolder bind(ViewHolder holder, ViewGroup parent, int position) {
        int type = adapter.getItemViewType(position);
        if (holder == null || holder.type != type) {
            holder = adapter.onCreateViewHolder(parent, type);
            holder.type = type;
            holders.put(holder.itemView, holder);
        }
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    void refresh() {
        if (list != null) {
            rows.notifyDataSetChanged();
        } else if (row != null) {
            int n = adapter == null ? 0 : adapter.getItemCount();
            while (row.getChildCount() > n) {
                holders.remove(row.getChildAt(n));
                row.removeViewAt(n);
            }
            for (int i = 0; i < n; i++) {
                ViewHolder old = i < row.getChildCount() ? holders.get(row.getChildAt(i)) : null;
                ViewHolder holder = bind(old, row, i);
                if (holder != old) {
                    if (old != null) {
                        holders.remove(old.itemView);
                        row.removeViewAt(i);
                    }
                    row.addView(holder.itemView, i);
                }
            }
        }
    }

    private void scrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, dx, dy);
    }

    int lastVisible() {
        if (list != null) return list.getLastVisiblePosition();
        int last = NO_POSITION;
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getLeft() < scroller.getScrollX() + scroller.getWidth()) last = i;
        }
        return last;
    }
}
