/*
 * Describes one company car type: the number of cars chosen, the coupon applied and the estimated
 * price split into start, mileage and travel-time parts. It implements Parcelable so it can be
 * passed between Android components. Two maps link service names to price ids and to service-type
 * ids, and both lookup methods use one helper that turns a missing map or key into 0. queryPrice
 * only forwards its arguments to the Api singleton and leaves the answer to the callback. The
 * Parcel constructor and writeToParcel must read and write the fields in the same order, with the
 * two maps last.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司的一种车型：选车数量、所用优惠券、预估价格；各服务（tangzu、jieji、songji、jiezhan、songzhan、rizu、
 * banrizu）的价格 id 和服务类型 id 在 priceIds、serviceTypeIds 里
 */
public class CarTypeBean implements Parcelable {
    public long typeId;
    public String typeName;
    public int carNumber;
    public int couponType;
    public double couponMoney;
    public double couponDiscount;
    public long couponId;
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public double mileage;
    public int time;
    public String pay_detail;
    public long newAreaId;
    public String employIds;
    /**
     * Keyed by service name and may be null; find treats a null map the same as an absent key.
     */
    public Map<String, Long> priceIds;
    public Map<String, Long> serviceTypeIds;

    public CarTypeBean() {
    }

    //服务的价格 id，没有时为 0
    public long getpriceId(String queryStr) {
        return find(priceIds, queryStr);
    }

    //服务的服务类型 id，没有时为 0
    public long getServiceTypeId(String queryStr) {
        return find(serviceTypeIds, queryStr);
    }

    /**
     * A null map, a missing key and a null value all give 0, so 0 is the only "no id" answer. For
     * example, find(null, "jieji") returns 0 without reading the map.
     */
    private static long find(Map<String, Long> map, String key) {
        Long id = map == null ? null : map.get(key);
        return id == null ? 0 : id;
    }

    //预估价格
    public void queryPrice(long priceId, int travelTime, double mileage, String phone, String serviceType, Api.ApiCallbackJson1 callback) {
        Api.getInstance().zcQueryPrice(priceId, travelTime, mileage, phone, serviceType, callback);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in the same position in the other, or each later value is read from the wrong bytes.
     */
    protected CarTypeBean(Parcel in) {
        typeId = in.readLong();
        typeName = in.readString();
        carNumber = in.readInt();
        couponType = in.readInt();
        couponMoney = in.readDouble();
        couponDiscount = in.readDouble();
        couponId = in.readLong();
        money = in.readDouble();
        startPrice = in.readDouble();
        mileagePrice = in.readDouble();
        travelTimePrice = in.readDouble();
        mileage = in.readDouble();
        time = in.readInt();
        pay_detail = in.readString();
        newAreaId = in.readLong();
        employIds = in.readString();
        // priceIds is read before serviceTypeIds, which matches the order in writeToParcel.
        priceIds = readIds(in);
        serviceTypeIds = readIds(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeString(typeName);
        dest.writeInt(carNumber);
        dest.writeInt(couponType);
        dest.writeDouble(couponMoney);
        dest.writeDouble(couponDiscount);
        dest.writeLong(couponId);
        dest.writeDouble(money);
        dest.writeDouble(startPrice);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
        dest.writeDouble(mileage);
        dest.writeInt(time);
        dest.writeString(pay_detail);
        dest.writeLong(newAreaId);
        dest.writeString(employIds);
        writeIds(dest, priceIds);
        writeIds(dest, serviceTypeIds);
    }

    /**
     * Writes the size, then one key and one id per entry, with -1 marking a null map. A null map
     * therefore comes back as null, while an empty map is written as 0 and comes back empty. Each
     * value is unboxed for writeLong, so ids must be non-null. For example, {jieji=5} is written
     * as 1, "jieji", 5.
     */
    private static void writeIds(Parcel dest, Map<String, Long> ids) {
        dest.writeInt(ids == null ? -1 : ids.size());
        if (ids != null) {
            for (Map.Entry<String, Long> e : ids.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeLong(e.getValue());
            }
        }
    }

    private static Map<String, Long> readIds(Parcel in) {
        int size = in.readInt();
        // A negative size can only be the -1 null marker written by writeIds.
        if (size < 0) {
            return null;
        }
        // Entries go into a new HashMap, so their iteration order need not match the order of the
        // map that was written.
        Map<String, Long> ids = new HashMap<>();
        for (int i = 0; i < size; i++) {
            ids.put(in.readString(), in.readLong());
        }
        return ids;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android rebuilds parcelled CarTypeBean objects through this static CREATOR field; newArray
     * creates typed arrays.
     */
    public static final Creator<CarTypeBean> CREATOR = new Creator<CarTypeBean>() {
        @Override
        public CarTypeBean createFromParcel(Parcel in) {
            return new CarTypeBean(in);
        }

        @Override
        public CarTypeBean[] newArray(int size) {
            return new CarTypeBean[size];
        }
    };
}
