// Stand-in for the voice-skill auth platform list.
package com.calverex.smart.speech.skill.auth.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthPlatFormsBean implements Parcelable {
    public String platformName;

    public AuthPlatFormsBean() {
    }

    protected AuthPlatFormsBean(Parcel in) {
        platformName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platformName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthPlatFormsBean> CREATOR = new Creator<AuthPlatFormsBean>() {
        @Override
        public AuthPlatFormsBean createFromParcel(Parcel in) {
            return new AuthPlatFormsBean(in);
        }

        @Override
        public AuthPlatFormsBean[] newArray(int size) {
            return new AuthPlatFormsBean[size];
        }
    };
}
