package com.dorsarel.device2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The upgrade status of one firmware module of a device.
 */
public class UpgradeStatusBean implements Parcelable {

    public UpgradeStatusBean() {
    }

    protected UpgradeStatusBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpgradeStatusBean> CREATOR = new Creator<UpgradeStatusBean>() {
        @Override
        public UpgradeStatusBean createFromParcel(Parcel in) {
            return new UpgradeStatusBean(in);
        }

        @Override
        public UpgradeStatusBean[] newArray(int size) {
            return new UpgradeStatusBean[size];
        }
    };
}
