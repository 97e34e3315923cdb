/*
 * Holds one weekly promo slot as four public fields that callers read and write directly. It is
 * Parcelable, so a list of these can travel inside a Parcel, for example in a Casino passed as an
 * Intent extra. The Parcel constructor and writeToParcel must stay in step.
 */
package com.fendaro.palmsbet.communication;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promo that repeats every week. day uses Calendar's numbering, 1 (Sunday) to 7 (Saturday), and
 * the times are "HH:mm:ss".
 */
public class WeeklyPromo implements Parcelable {
    public int day;
    public String startTime;
    public String endTime;
    public String name;

    public WeeklyPromo(int day, String startTime, String endTime, String name) {
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes: day, startTime, endTime, name. Swapping two
     * reads makes the fields take each other's values without any error being raised.
     */
    protected WeeklyPromo(Parcel in) {
        day = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeeklyPromo> CREATOR = new Creator<WeeklyPromo>() {
        @Override
        public WeeklyPromo createFromParcel(Parcel in) {
            return new WeeklyPromo(in);
        }

        @Override
        public WeeklyPromo[] newArray(int size) {
            return new WeeklyPromo[size];
        }
    };
}
