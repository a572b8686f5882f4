/*
 * Parcelable pair of start and end city names, so a line can be passed between screens in an
 * Intent or Bundle. The Parcel constructor reads the two strings in the order writeToParcel writes
 * them, so adding a field means changing both in step.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城际专线：起点城市到终点城市
 */
public class CityLine implements Parcelable {
    public String startCity;
    public String endCity;

    public CityLine() {
    }

    protected CityLine(Parcel in) {
        startCity = in.readString();
        endCity = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startCity);
        dest.writeString(endCity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CityLine> CREATOR = new Creator<CityLine>() {
        @Override
        public CityLine createFromParcel(Parcel in) {
            return new CityLine(in);
        }

        @Override
        public CityLine[] newArray(int size) {
            return new CityLine[size];
        }
    };
}
