/*
 * Shows a list of city-name strings in a RecyclerView and passes the tapped name to
 * OnClickCityListener.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表，点击一行回报城市名
 */
public class ChooseCityAdapter extends RecyclerView.Adapter<ChooseCityAdapter.CityHolder> {
    private Context context;
    /**
     * Empty until setList, which keeps the caller's list rather than copying it.
     */
    private List<String> list = new ArrayList<>();
    private OnClickCityListener listener;

    public interface OnClickCityListener {
        void OnClickCity(String cityName);
    }

    public ChooseCityAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickCityListener(OnClickCityListener listener) {
        this.listener = listener;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        // The name is captured per binding, so a recycled row reports the city it currently shows.
        final String city = list.get(position);
        holder.cityName.setText(city);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set; the listener is read at tap time.
                if (listener != null)
                    listener.OnClickCity(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the city TextView so binding does not look it up again for each row.
     */
    static class CityHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        CityHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.city_name);
        }
    }
}
