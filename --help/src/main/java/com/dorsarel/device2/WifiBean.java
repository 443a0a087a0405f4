package com.dorsarel.device2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Wi-Fi info of a sub-device.
 */
public class WifiBean implements Parcelable {

    public WifiBean() {
    }

    protected WifiBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiBean> CREATOR = new Creator<WifiBean>() {
        @Override
        public WifiBean createFromParcel(Parcel in) {
            return new WifiBean(in);
        }

        @Override
        public WifiBean[] newArray(int size) {
            return new WifiBean[size];
        }
    };
}
