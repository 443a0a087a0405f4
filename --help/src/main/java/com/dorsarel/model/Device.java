package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device group of a home; the converter carries only the count over.
 */
public class Device implements Parcelable {

    public Device() {
    }

    protected Device(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
