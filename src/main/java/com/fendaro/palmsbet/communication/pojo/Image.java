/*
 * Wraps one image file name so it can be parcelled. With no public constructor or setter, the
 * field is set either by the Parcel constructor or by reflection.
 */
package com.fendaro.palmsbet.communication.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a casino or a news item, by file name.
 */
public class Image implements Parcelable {
    private String filename;

    protected Image(Parcel in) {
        filename = in.readString();
    }

    public String getFilename() {
        return filename;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
