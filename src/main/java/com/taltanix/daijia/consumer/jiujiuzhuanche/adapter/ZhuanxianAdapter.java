/*
 * Lists intercity lines page by page and turns each row's three buttons into position callbacks on
 * OnCityLineClickListener. Unlike the other list adapters here, it owns its list: addData clears
 * it for the first page and appends later pages, and getList exposes that same list so a caller
 * can map a reported position back to its CityLine.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 城际专线列表：起点 → 终点，拼车、包车、寄货三个按钮
 */
public class ZhuanxianAdapter extends RecyclerView.Adapter<ZhuanxianAdapter.LineHolder> {
    private Context context;
    /**
     * Never replaced, only cleared and appended, so a reference taken from getList stays valid
     * across pages.
     */
    private ArrayList<CityLine> list = new ArrayList<>();
    private OnCityLineClickListener listener;

    public interface OnCityLineClickListener {
        void onPinCheClick(int position);

        void onBaoCheClick(int position);

        void onJiHuoClick(int position);
    }

    public ZhuanxianAdapter(Context context) {
        this.context = context;
    }

    public void setOnCityLineClickListener(OnCityLineClickListener listener) {
        this.listener = listener;
    }

    //第一页替换，之后的页追加
    public void addData(List<CityLine> lines, boolean isFirstPage) {
        // Example: a first page of 10 lines gives 10 rows and a following page of 10 gives 20; an
        // empty first page empties the list.
        if (isFirstPage)
            list.clear();
        list.addAll(lines);
        notifyDataSetChanged();
    }

    public ArrayList<CityLine> getList() {
        return list;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(context).inflate(R.layout.item_zhuanxian, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, final int position) {
        // Only the start and end cities of each CityLine are shown.
        CityLine line = list.get(position);
        holder.startCity.setText(line.startCity);
        holder.endCity.setText(line.endCity);
        // Each button reports the position captured at bind time; taps are dropped while no
        // listener is set.
        holder.pinche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPinCheClick(position);
            }
        });
        holder.baoche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBaoCheClick(position);
            }
        });
        holder.jihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onJiHuoClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two city labels and the three action buttons of one row.
     */
    static class LineHolder extends RecyclerView.ViewHolder {
        TextView startCity, endCity;
        View pinche, baoche, jihuo;

        LineHolder(View itemView) {
            super(itemView);
            startCity = (TextView) itemView.findViewById(R.id.start_city);
            endCity = (TextView) itemView.findViewById(R.id.end_city);
            pinche = itemView.findViewById(R.id.pinche);
            baoche = itemView.findViewById(R.id.baoche);
            jihuo = itemView.findViewById(R.id.jihuo);
        }
    }
}
