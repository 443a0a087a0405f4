package com.dorsarel.device2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The schedule info of a sub-device.
 */
public class ScheduleBean implements Parcelable {

    public ScheduleBean() {
    }

    protected ScheduleBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScheduleBean> CREATOR = new Creator<ScheduleBean>() {
        @Override
        public ScheduleBean createFromParcel(Parcel in) {
            return new ScheduleBean(in);
        }

        @Override
        public ScheduleBean[] newArray(int size) {
            return new ScheduleBean[size];
        }
    };
}
