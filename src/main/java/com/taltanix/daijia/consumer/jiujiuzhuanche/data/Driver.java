/*
 * Parcelable driver record, including the chosen flag, so the list can move between screens with
 * its selections intact. writeToParcel and the Parcel constructor must keep the same field order:
 * long, string, string, long, string, then chosen as one byte.
 */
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
    //在选车界面被选中（随司机列表往返两个界面）
    public boolean chosen;

    public Driver() {
    }

    protected Driver(Parcel in) {
        driverId = in.readLong();
        driverName = in.readString();
        driverPhone = in.readString();
        carTypeId = in.readLong();
        carTypeName = in.readString();
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
        chosen = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(driverId);
        dest.writeString(driverName);
        dest.writeString(driverPhone);
        dest.writeLong(carTypeId);
        dest.writeString(carTypeName);
        dest.writeByte((byte) (chosen ? 1 : 0));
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
