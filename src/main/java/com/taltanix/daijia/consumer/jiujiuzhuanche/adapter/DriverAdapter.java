/*
 * Lists drivers from the caller's list and lets each row be toggled on or off independently, so
 * several can be chosen at once. The chosen flag lives on the Driver object itself, decides the
 * row background (theme colour when chosen, white otherwise) and is reported with the driver and
 * car type ids to OnChooseDriverListener.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Driver;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的司机（横向列表）：点击选中或取消，并通知司机 id 与其车型 id
 */
public class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.ViewHolder> {

    public interface OnChooseDriverListener {
        /**
         * The arguments come in the same order that CarAdapter.setEmployId takes them.
         */
        void OnChooseDriver(long driverId, long carTypeId, boolean isChoose);
    }

    private Context context;
    private List<Driver> list = new ArrayList<>();
    private OnChooseDriverListener onChooseDriverListener;

    public DriverAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Driver> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnChooseDriverListener(OnChooseDriverListener listener) {
        onChooseDriverListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_driver, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click handler captures this Driver object, so toggling edits the entry in the shared
        // list.
        final Driver driver = list.get(position);
        holder.name.setText(driver.driverName);
        holder.phone.setText(driver.driverPhone);
        holder.carType.setText(driver.carTypeName);
        holder.itemView.setBackgroundColor(context.getResources().getColor(
                driver.chosen ? R.color.theme : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first so the refresh repaints this row in its new colour and
                // the listener receives the new state.
                driver.chosen = !driver.chosen;
                notifyDataSetChanged();
                onChooseDriverListener.OnChooseDriver(driver.driverId, driver.carTypeId, driver.chosen);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, phone, carType;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.driver_name);
            phone = (TextView) itemView.findViewById(R.id.driver_phone);
            carType = (TextView) itemView.findViewById(R.id.car_type_name);
        }
    }
}
