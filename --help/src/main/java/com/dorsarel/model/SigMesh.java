package com.dorsarel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A SIG mesh of a home; the converter carries only the count over.
 */
public class SigMesh implements Parcelable {

    public SigMesh() {
    }

    protected SigMesh(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SigMesh> CREATOR = new Creator<SigMesh>() {
        @Override
        public SigMesh createFromParcel(Parcel in) {
            return new SigMesh(in);
        }

        @Override
        public SigMesh[] newArray(int size) {
            return new SigMesh[size];
        }
    };
}
