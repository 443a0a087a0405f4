package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room of a home; the converter carries only the count of rooms over.
 */
public class Room implements Parcelable {

    public Room() {
    }

    protected Room(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
