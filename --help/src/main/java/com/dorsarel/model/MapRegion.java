package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * clone is shallow, so cleanInfo is shared until the caller copies it, as MapBean.copy does.
 */
public class MapRegion implements Cloneable,Parcelable {
    public  int regionId;
    public  String regionName;
    public int sortIndex;
    public  CleanInfo cleanInfo;
    public  String extra;


    @Override
    public Object clone() {
        Object o;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            o = new MapRegion();
        }
        return o;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel order is regionId, regionName, sortIndex, cleanInfo, extra. The Parcel constructor
     * reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.regionId);
        dest.writeString(this.regionName);
        dest.writeInt(this.sortIndex);
        // writeParcelable accepts null, so a region without cleanInfo reads back with null.
        dest.writeParcelable(this.cleanInfo,flags);
        dest.writeString(this.extra);
    }

    public static final Creator<MapRegion> CREATOR = new Creator<MapRegion>() {
        public MapRegion createFromParcel(Parcel source) {
            return new MapRegion(source);
        }

        public MapRegion[] newArray(int size) {
            return new MapRegion[size];
        }
    };

    public MapRegion(){

    }

    public MapRegion(Parcel source){
        regionId=source.readInt();
        regionName=source.readString();
        sortIndex=source.readInt();
        cleanInfo=(CleanInfo) source.readParcelable(CleanInfo.class.getClassLoader());
        extra=source.readString();
    }

}
