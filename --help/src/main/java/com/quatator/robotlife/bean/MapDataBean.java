package com.quatator.robotlife.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable holder for the map origin, size and scale, the charge point, the pose, and the forbid
 * and plan-clean lists.
 */
public class MapDataBean implements Parcelable {
    private int mMapOx = -1, mMapOy = -1;
    private int mChargeX, mChargeY;
    private int map_width = 601, map_height = 601;
    private float mapScale = 3;
    private int centerOffsetX = 0, centerOffsetY = 0;
    private int resolution;

    private float poseX;
    private float poseY;

    private List<DrawSquareBean> forbidList = new ArrayList<>();
    private List<DrawSquareBean> planCleanList = new ArrayList<>();

    /**
     * Leaves resolution and pose at 0 and both lists empty.
     */
    public MapDataBean(int mMapOx, int mMapOy, int mChargeX, int mChargeY, int map_width, int map_height, float mapScale) {
        this.mMapOx = mMapOx;
        this.mMapOy = mMapOy;
        this.mChargeX = mChargeX;
        this.mChargeY = mChargeY;
        this.map_width = map_width;
        this.map_height = map_height;
        this.mapScale = mapScale;
    }

    public MapDataBean(int mMapOx, int mMapOy, int mChargeX, int mChargeY, int map_width, int map_height, float mapScale, int resolution, float poseX, float poseY, List<DrawSquareBean> forbids, List<DrawSquareBean> planCleans) {
        this.mMapOx = mMapOx;
        this.mMapOy = mMapOy;
        this.map_width = map_width;
        this.map_height = map_height;
        this.mChargeX = mChargeX;
        this.mChargeY = mChargeY;
        this.mapScale = mapScale;
        this.resolution = resolution;
        this.poseX = poseX;
        this.poseY = poseY;
        // Copies element references into the bean's own lists, so later changes to the caller's
        // lists do not show here. A null argument throws NullPointerException from addAll.
        forbidList.clear();
        forbidList.addAll(forbids);
        planCleanList.clear();
        planCleanList.addAll(planCleans);
    }

    public MapDataBean(Parcel in) {
        mMapOx = in.readInt();
        mMapOy = in.readInt();
        mChargeX = in.readInt();
        mChargeY = in.readInt();
        map_width = in.readInt();
        map_height = in.readInt();
        mapScale = in.readFloat();
        resolution = in.readInt();
        // A list written as null comes back as null here, replacing the empty default. After a
        // setter passed null, the getters can therefore return null.
        this.forbidList = in.createTypedArrayList(DrawSquareBean.CREATOR);
        this.planCleanList = in.createTypedArrayList(DrawSquareBean.CREATOR);
        poseX = in.readFloat();
        poseY = in.readFloat();
    }

    public static final Creator<MapDataBean> CREATOR = new Creator<MapDataBean>() {
        @Override
        public MapDataBean createFromParcel(Parcel in) {
            return new MapDataBean(in);
        }

        @Override
        public MapDataBean[] newArray(int size) {
            return new MapDataBean[size];
        }
    };

    public List<DrawSquareBean> getForbidList() {
        return forbidList;
    }

    public float getMapScale() {
        return mapScale;
    }

    public int getMap_height() {
        return map_height;
    }

    public int getMap_width() {
        return map_width;
    }

    public List<DrawSquareBean> getPlanCleanList() {
        return planCleanList;
    }

    public float getPoseX() {
        return poseX;
    }

    public float getPoseY() {
        return poseY;
    }

    public int getResolution() {
        return resolution;
    }

    public int getmChargeX() {
        return mChargeX;
    }

    public int getmChargeY() {
        return mChargeY;
    }

    public int getmMapOx() {
        return mMapOx;
    }

    public int getmMapOy() {
        return mMapOy;
    }

    /**
     * Stores the caller's list itself, whereas the long constructor copies its elements.
     */
    public void setForbidList(List<DrawSquareBean> forbidList) {
        this.forbidList = forbidList;
    }

    public void setMapScale(float mapScale) {
        this.mapScale = mapScale;
    }

    public void setMap_height(int map_height) {
        this.map_height = map_height;
    }

    public void setMap_width(int map_width) {
        this.map_width = map_width;
    }

    public void setPlanCleanList(List<DrawSquareBean> planCleanList) {
        this.planCleanList = planCleanList;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setmChargeX(int mChargeX) {
        this.mChargeX = mChargeX;
    }

    public void setmChargeY(int mChargeY) {
        this.mChargeY = mChargeY;
    }

    public void setmMapOx(int mMapOx) {
        this.mMapOx = mMapOx;
    }

    public void setmMapOy(int mMapOy) {
        this.mMapOy = mMapOy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field: six ints, mapScale,
     * resolution, the two lists, then poseX and poseY. A new field must be added at the same
     * position in both, or every later value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMapOx);
        dest.writeInt(mMapOy);
        dest.writeInt(mChargeX);
        dest.writeInt(mChargeY);
        dest.writeInt(map_width);
        dest.writeInt(map_height);
        dest.writeFloat(mapScale);
        dest.writeInt(resolution);
        dest.writeTypedList(forbidList);
        dest.writeTypedList(planCleanList);
        dest.writeFloat(poseX);
        dest.writeFloat(poseY);
    }
}
