package com.dorsarel.device2;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsarel.storage.ParcelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable holder of two labels and two untyped maps. The Parcel constructor must read the
 * fields in the order they are written here.
 */
public class HomeInfo implements Parcelable {
    public String label;
    public String subLabel;
    public Map tags = new HashMap();

    public Map extras = new HashMap();



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.subLabel);
        dest.writeMap(this.tags);
        dest.writeMap(this.extras);
    }

    public HomeInfo() {
    }

    /**
     * The HashMap initializers do not apply here: tags and extras take whatever
     * ParcelUtils.readMap returns.
     */
    public HomeInfo(Parcel in) {
        this.label = in.readString();
        this.subLabel = in.readString();
        this.tags = ParcelUtils.readMap(in);
        this.extras = ParcelUtils.readMap(in);
    }

    public static final Creator<HomeInfo> CREATOR = new Creator() {
        public HomeInfo createFromParcel(Parcel source) {
            return new HomeInfo(source);
        }

        public HomeInfo[] newArray(int size) {
            return new HomeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public void setTags(HashMap<String,SchemaBean2> tags) {
        this.tags = tags;
    }
}
