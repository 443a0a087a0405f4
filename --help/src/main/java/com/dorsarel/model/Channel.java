package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A consumable (side brush, filter...): used of total units, kind 0 = counted, 1 = action.
 */
public class Channel implements Parcelable {
    public String key;
    public String title;
    public String text;
    public int kind;
    public int total;
    public int used;
    public int iconRes;
    public int detailIconRes;

    public Channel() {
    }

    protected Channel(Parcel in) {
        key = in.readString();
        title = in.readString();
        text = in.readString();
        kind = in.readInt();
        total = in.readInt();
        used = in.readInt();
        iconRes = in.readInt();
        detailIconRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(kind);
        dest.writeInt(total);
        dest.writeInt(used);
        dest.writeInt(iconRes);
        dest.writeInt(detailIconRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
