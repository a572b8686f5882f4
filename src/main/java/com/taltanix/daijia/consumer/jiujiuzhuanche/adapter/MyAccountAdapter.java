/*
 * Backs a ListView with account records: setList copies the list, and getView shows memo, time,
 * signed amount and balance in a reused or newly inflated row.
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
 * 账户记录列表
 */
public class MyAccountAdapter extends BaseAdapter {

    //一条账户记录：说明、金额（正为收入，负为支出）、之后的余额、时间
    public static class Record {
        public long id;
        public String memo;
        public double money;
        public double afterMoney;
        public long created;
    }

    private Context context;
    private List<Record> list = new ArrayList<>();

    public MyAccountAdapter(Context context) {
        this.context = context;
    }

    //复制一份，调用方改动自己的列表不影响正在显示的行
    public void setList(List<Record> list) {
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
        // Records are identified by their server id rather than by position.
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching to the parent, because the ListView adds the returned row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_account, parent, false);
        }
        // Only positive amounts get a '+' added; negative ones already print their own '-'.
        // Example: 12.5 shows "+12.5", -8.0 shows "-8.0" and 0.0 shows "0.0". afterMoney is turned
        // into text with String.valueOf and filled into the account_balance format string.
        Record r = list.get(position);
        ((TextView) convertView.findViewById(R.id.account_memo)).setText(r.memo);
        ((TextView) convertView.findViewById(R.id.account_time)).setText(DateFormatUtils.format(r.created, "yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.account_money)).setText((r.money > 0 ? "+" : "") + r.money);
        ((TextView) convertView.findViewById(R.id.account_balance)).setText(
                context.getString(R.string.account_balance, String.valueOf(r.afterMoney)));
        return convertView;
    }
}
