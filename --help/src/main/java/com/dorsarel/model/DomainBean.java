package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor reads from a Parcel. The parcel holds just regionCode, written and read as
 * a single string.
 */
public class DomainBean implements Parcelable {


    public String regionCode;
    public static final Creator<DomainBean> CREATOR = new Creator<DomainBean>() {
        public DomainBean createFromParcel(Parcel source) {
            return new DomainBean(source);
        }

        public DomainBean[] newArray(int size) {
            return new DomainBean[size];
        }
    };

    public DomainBean(Parcel source){
        this.regionCode=source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DomainBean{" +
                ", regionCode='" + regionCode + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.regionCode);
    }
}
