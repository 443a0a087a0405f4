package com.quatator.robotlife.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawSquareBean implements Parcelable {

    private float left;
    private float top;
    private float right;
    private float bottom;

    public DrawSquareBean() {
    }

    public DrawSquareBean(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public DrawSquareBean(Parcel in) {
    left = in.readFloat();
    top = in.readFloat();
    right = in.readFloat();
    bottom = in.readFloat();
    }

    public static final Creator<DrawSquareBean> CREATOR = new Creator<DrawSquareBean>() {
    @Override
    public DrawSquareBean createFromParcel(Parcel in) {
    return new DrawSquareBean(in);
    }

    @Override
    public DrawSquareBean[] newArray(int size) {
    return new DrawSquareBean[size];
    }
    };

    @Override
    public int describeContents() {
    return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(left);
    dest.writeFloat(top);
    dest.writeFloat(right);
    dest.writeFloat(bottom);
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
