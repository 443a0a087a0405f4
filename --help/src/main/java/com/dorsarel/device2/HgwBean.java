package com.dorsarel.device2;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries no data: nothing is written or read. A field added here needs a matching write and read.
 */
@SuppressLint("ParcelCreator")
public class HgwBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public HgwBean(Parcel in) {
    }

    public static final Creator<HgwBean> CREATOR = new Creator() {
        public HgwBean createFromParcel(Parcel source) {
            return new HgwBean(source);
        }

        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };

}
