package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is suction, spray, cleanCount, direction, each an int. The constructor and
 * writeToParcel must keep this order.
 */
public  class CleanInfo implements Parcelable{
    public int suction;// 吸力
    public int spray;// 水量
    /**
     * The no-arg constructor leaves this at 1, while the Parcel constructor replaces it with the
     * stored value.
     */
    public int cleanCount=1;
    public int direction;

    /**
     * All fields are primitives, so this field-by-field copy is a full copy.
     */
    public CleanInfo copy() {
        CleanInfo cleanInfo = new CleanInfo();
        cleanInfo.suction = suction;
        cleanInfo.spray = spray;
        cleanInfo.cleanCount = cleanCount;
        cleanInfo.direction = direction;
        return cleanInfo;
    }

    public static final Creator<CleanInfo> CREATOR = new Creator<CleanInfo>() {
        public CleanInfo createFromParcel(Parcel source) {
            return new CleanInfo(source);
        }

        public CleanInfo[] newArray(int size) {
            return new CleanInfo[size];
        }
    };

    public CleanInfo(Parcel source){
        suction=source.readInt();
        spray=source.readInt();
        cleanCount=source.readInt();
        direction=source.readInt();
    }
    public CleanInfo() {
    }

    @Override
    public String toString() {
        return "CleanInfo{" +
                "suction=" + suction +
                ", spray=" + spray +
                ", cleanCount=" + cleanCount +
                ", direction=" + direction +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.suction);
        dest.writeInt(this.spray);
        dest.writeInt(this.cleanCount);
        dest.writeInt(this.direction);
    }
}
