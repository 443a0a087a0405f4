package com.dorsarel.device2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The room a sub-device is in.
 */
public class RoomBean2 implements Parcelable {

    public RoomBean2() {
    }

    protected RoomBean2(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomBean2> CREATOR = new Creator<RoomBean2>() {
        @Override
        public RoomBean2 createFromParcel(Parcel in) {
            return new RoomBean2(in);
        }

        @Override
        public RoomBean2[] newArray(int size) {
            return new RoomBean2[size];
        }
    };
}
