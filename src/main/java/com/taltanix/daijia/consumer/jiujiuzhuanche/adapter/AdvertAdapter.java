/*
 * Feeds a ViewPager with one text page per Event: setList swaps in the caller's list and
 * refreshes, instantiateItem inflates a TextView showing the title and adds it to the container,
 * and destroyItem takes it away again. A tap on a page hands the Event's chainedUrl to whatever
 * OnItemClickListener is set at that moment.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告页：每页显示一条广告的标题，点击回报它的链接
 */
public class AdvertAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, String chainedUrl);
    }

    private Context context;
    /**
     * Starts empty so getCount is zero before setList; setList keeps the caller's list itself, not
     * a copy.
     */
    private List<Event> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AdvertAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Event> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The Event is captured as a final local so each page's click reports its own link, even
        // after other pages are created.
        final Event event = list.get(position);
        TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.item_advert, container, false);
        page.setText(event.title);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the pages exist still
                // receives clicks; with none set the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, event.chainedUrl);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
