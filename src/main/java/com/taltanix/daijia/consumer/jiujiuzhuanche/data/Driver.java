package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏的司机
 */
public class Driver implements Parcelable {
    public long driverId;
    public String driverName;
    public String driverPhone;
    public long carTypeId;
    public String carTypeName;

    public Driver() {
    }

    protected Driver(Parcel in) {
        driverId = in.readLong();
        driverName = in.readString();
        driverPhone = in.readString();
        carTypeId = in.readLong();
        carTypeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(driverId);
        dest.writeString(driverName);
        dest.writeString(driverPhone);
        dest.writeLong(carTypeId);
        dest.writeString(carTypeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };
}
