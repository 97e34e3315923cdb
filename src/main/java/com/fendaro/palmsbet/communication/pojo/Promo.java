package com.fendaro.palmsbet.communication.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promo as the API sends it in a casino's "promo" (weekly; day in Calendar numbering) and
 * "promo_month" (day of the month) lists. Times are "HH:mm:ss".
 */
public class Promo implements Parcelable {
    private String name;
    private int day;
    private String start_time;
    private String end_time;

    protected Promo(Parcel in) {
        name = in.readString();
        day = in.readInt();
        start_time = in.readString();
        end_time = in.readString();
    }

    public String getName() {
        return name;
    }

    public int getDay() {
        return day;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(day);
        dest.writeString(start_time);
        dest.writeString(end_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Promo> CREATOR = new Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel in) {
            return new Promo(in);
        }

        @Override
        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };
}
