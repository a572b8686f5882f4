/*
 * Backs a ListView with notices: setList copies the given list and refreshes, and getView fills
 * the title, content and formatted time into a reused or newly inflated row.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表
 */
public class MessageNotifiAdapter extends BaseAdapter {

    //一条通知
    public static class Notice {
        /**
         * Server id of the notice; getItemId returns it, so the list's item ids are notice ids
         * rather than positions.
         */
        public long id;
        public String title;
        public String content;
        public long created;
    }

    private Context context;
    private List<Notice> list = new ArrayList<>();

    public MessageNotifiAdapter(Context context) {
        this.context = context;
    }

    //复制一份：刷新时界面先清空 activeNoticeInfos，新的一页到达前仍显示原来的行
    public void setList(List<Notice> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back scrapped rows as convertView; inflating only when it is null keeps
        // one row view per visible item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_notifi, parent, false);
        }
        // Child views are looked up on every call, since no holder is cached on the row.
        Notice n = list.get(position);
        ((TextView) convertView.findViewById(R.id.notice_title)).setText(n.title);
        ((TextView) convertView.findViewById(R.id.notice_content)).setText(n.content);
        ((TextView) convertView.findViewById(R.id.notice_time)).setText(DateFormatUtils.format(n.created, "yyyy-MM-dd HH:mm"));
        // created is passed unchanged to DateFormatUtils with a minute-level pattern.
        return convertView;
    }
}
