/*
 * Lists car types in a RecyclerView and keeps the order state on the CarTypeBean objects
 * themselves: carNumber, unit money and the coupon fields. The + and − buttons change carNumber
 * and then call OnNumberChangedListener, which may refuse an increase; price and coupon taps go to
 * their own listeners. getMoney, getJianMoney and getNoCouponCar summarise the rows whose
 * carNumber is above zero, using jianMoney for each type's discount, and setEmployId edits a
 * type's comma-separated employIds.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Utils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarTypeBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 车型列表：车型名、价格（点击看明细）、数量（+/−）、优惠券（点击换券）
 */
public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {

    public interface OnNumberChangedListener {
        /** 调用前 carNumber 已增加，返回 false 时减回 */
        boolean onNumberAdd(CarTypeBean itemCar, TextView coupon_tv);

        /** 调用前 carNumber 已减少 */
        void onNumberSub(CarTypeBean itemCar, TextView coupon_tv);
    }

    public interface OnCouponClickListener {
        void onCouponClick(int position, TextView couponTv, long couponId, TextView yuanTv);
    }

    public interface OnPriceClickListener {
        void onPriceClick(View view, int position);
    }

    private Context context;
    /**
     * Holds the caller's list itself; getList returns the same object, so the carNumber changes
     * made by the buttons are exactly what the totals read.
     */
    private ArrayList<CarTypeBean> list = new ArrayList<>();
    private OnNumberChangedListener onNumberChangedListener;
    private OnCouponClickListener onCouponClickListener;
    private OnPriceClickListener onPriceClickListener;

    public CarAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<CarTypeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<CarTypeBean> getList() {
        return list;
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        onNumberChangedListener = listener;
    }

    public void setonCouponClickListener(OnCouponClickListener listener) {
        onCouponClickListener = listener;
    }

    public void setOnPriceClickListener(OnPriceClickListener listener) {
        onPriceClickListener = listener;
    }

    /** 所选车型的 数量×单价−优惠 之和 */
    public double getMoney() {
        double m = 0;
        for (CarTypeBean car : list) {
            if (car.carNumber > 0) {
                // Example: carNumber 2, money 50 and a discount of 20 from jianMoney give 2×50−20
                // = 80; the discount is taken once per type, not once per car.
                m += car.carNumber * car.money - jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
            }
        }
        return m;
    }

    /** 所选车型的优惠之和，每个车型只算一次 */
    public double getJianMoney() {
        double m = 0;
        for (CarTypeBean car : list) {
            if (car.carNumber > 0) {
                m += jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
            }
        }
        return m;
    }

    /**
     * 与 ZhuanCheActivity.jianMoney 相同：0 折扣券（couponDiscount 折），1 抵用券（不超过车费），其它不减
     */
    public long jianMoney(int couponType, double couponDiscount, double couponMoney, double cash) {
        // Locale.US fixes '.' as the decimal separator so Double.parseDouble can read the
        // formatted text whatever the device locale is.
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // Stays 0 for any couponType other than 0 or 1, and for a discount coupon whose
        // couponDiscount is 0.
        long jianmianMoney = 0;
        if (couponType == 0) {
            if (couponDiscount != 0) {
                // A discount coupon keeps couponDiscount tenths of the fare, cut to one decimal by
                // the format. Example: cash 100 and couponDiscount 8 give showCash 80.0, and the
                // discount is cash−80 passed through Utils.toLong.
                double showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1));
                jianmianMoney = Utils.toLong(cash - showCash);
            }
        } else if (couponType == 1) {
            double showCash = Double.parseDouble(df.format(cash - couponMoney));
            jianmianMoney = Utils.toLong(couponMoney);
            // When the coupon is worth at least the fare, the discount is capped at the fare.
            // Example: cash 30 and couponMoney 50 give showCash −20.0, so the discount becomes
            // cash rather than 50.
            if (showCash <= 0) {
                jianmianMoney = Utils.toLong(cash);
            }
        }
        return jianmianMoney;
    }

    /** 已选但没有优惠券的车型，没有则 null */
    public CarTypeBean getNoCouponCar() {
        for (CarTypeBean car : list) {
            // Any couponType other than 0 or 1 counts as no coupon, matching jianMoney's zero
            // discount and the no_coupon label in onBindViewHolder; the first such selected type
            // in list order is returned.
            if (car.carNumber > 0 && car.couponType != 0 && car.couponType != 1) {
                return car;
            }
        }
        return null;
    }

    /** 在该车型的 employIds（逗号分隔）中加入或去掉司机 */
    public void setEmployId(long driverId, long carTypeId, boolean isChoose) {
        // Every car whose typeId matches is updated, not just the first.
        for (CarTypeBean car : list) {
            if (car.typeId == carTypeId) {
                ArrayList<String> ids = new ArrayList<>();
                if (!TextUtils.isEmpty(car.employIds)) {
                    ids.addAll(Arrays.asList(car.employIds.split(",")));
                }
                // Removing the driver before the optional add keeps each id at most once and moves
                // a re-chosen id to the end. Example: employIds "3,7" with 7 chosen stays "3,7";
                // unchoosing 3 then leaves "7".
                ids.remove(String.valueOf(driverId));
                if (isChoose) {
                    ids.add(String.valueOf(driverId));
                }
                // An emptied list is stored as null rather than as an empty string.
                car.employIds = ids.isEmpty() ? null : TextUtils.join(",", ids);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CarTypeBean car = list.get(position);
        holder.typeName.setText(car.typeName);
        holder.number.setText(String.valueOf(car.carNumber));
        // A selected type shows its total after discount, e.g. 2×50 with a discount of 20 shows
        // 80.0; an unselected type shows the plain unit price.
        if (car.carNumber > 0) {
            double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
            holder.price.setText(new DecimalFormat("0.0").format(car.carNumber * car.money - des));
        } else {
            holder.price.setText(String.valueOf(car.money));
        }
        if (car.couponType == 0) {
            holder.coupon.setText(context.getString(R.string.use) + car.couponDiscount + context.getString(R.string.price));
        } else if (car.couponType == 1) {
            holder.coupon.setText(context.getString(R.string.use) + car.couponMoney + context.getString(R.string.price2));
        } else {
            holder.coupon.setText(context.getString(R.string.no_coupon));
        }
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carNumber is raised before the listener runs, so it sees the new count; a false
                // answer restores the old count without refreshing the rows.
                car.carNumber++;
                if (onNumberChangedListener.onNumberAdd(car, holder.coupon)) {
                    notifyDataSetChanged();
                } else {
                    car.carNumber--;
                }
            }
        });
        holder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below zero; unlike the add button, no adapter refresh is
                // triggered here, and the listener receives the coupon view to update.
                if (car.carNumber > 0) {
                    car.carNumber--;
                    onNumberChangedListener.onNumberSub(car, holder.coupon);
                }
            }
        });
        holder.coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when the row was bound; the coupon and price views
                // are passed so the listener can change them in place.
                onCouponClickListener.onCouponClick(position, holder.coupon, car.couponId, holder.price);
            }
        });
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPriceClickListener.onPriceClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeName, price, number, coupon;
        View add, sub;

        ViewHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
            price = (TextView) itemView.findViewById(R.id.price);
            number = (TextView) itemView.findViewById(R.id.car_number);
            coupon = (TextView) itemView.findViewById(R.id.coupon_tv);
            add = itemView.findViewById(R.id.add);
            sub = itemView.findViewById(R.id.sub);
        }
    }
}
