package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bluetooth mesh of a home; the converter carries only the count over.
 */
public class Mesh implements Parcelable {

    public Mesh() {
    }

    protected Mesh(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Mesh> CREATOR = new Creator<Mesh>() {
        @Override
        public Mesh createFromParcel(Parcel in) {
            return new Mesh(in);
        }

        @Override
        public Mesh[] newArray(int size) {
            return new Mesh[size];
        }
    };
}
