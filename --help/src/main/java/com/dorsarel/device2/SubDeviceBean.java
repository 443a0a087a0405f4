package com.dorsarel.device2;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsarel.storage.ParcelUtils;

import java.util.Map;

/**
 * Parcelable carried inside DeviceBean2 through writeParcelable. Its own fields follow the same
 * matching write and read order rule.
 */
public class SubDeviceBean implements Parcelable{
    public long createTime;
    public String name;
    public boolean enabled;
    public long updateTime;
    public String icon;
    public String uuid;
    public long sort;
    public Map extras;
    public HomeInfo homeInfo;
    public ScheduleBean scheduleInfo;
    public int status;
    public RoomBean2 roomInfo;
    public WifiBean wifiInfo;
    public boolean visible;
    public boolean hidden;
    public String remark;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeString(this.name);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.updateTime);
        dest.writeString(this.icon);
        dest.writeString(this.uuid);
        dest.writeLong(this.sort);
        dest.writeMap(this.extras);
        // Each nested bean goes through writeParcelable, so any of them may be null. The reader
        // passes each class's own loader.
        dest.writeParcelable(this.homeInfo, flags);
        dest.writeParcelable(this.scheduleInfo, flags);
        dest.writeInt(this.status);
        dest.writeParcelable(this.roomInfo, flags);
        dest.writeParcelable(this.wifiInfo, flags);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
    }

    public SubDeviceBean() {
    }

    /**
     * Mirrors writeToParcel field for field. The int status sits between the scheduleInfo and
     * roomInfo parcelables, so moving it on one side only misaligns both.
     */
    public SubDeviceBean(Parcel in) {
        this.createTime = in.readLong();
        this.name = in.readString();
        this.enabled = in.readByte() != 0;
        this.updateTime = in.readLong();
        this.icon = in.readString();
        this.uuid = in.readString();
        this.sort = in.readLong();
        this.extras = ParcelUtils.readMap(in);
        this.homeInfo = in.readParcelable(HomeInfo.class.getClassLoader());
        this.scheduleInfo = in.readParcelable(ScheduleBean.class.getClassLoader());
        this.status = in.readInt();
        this.roomInfo = in.readParcelable(RoomBean2.class.getClassLoader());
        this.wifiInfo = in.readParcelable(WifiBean.class.getClassLoader());
        this.visible = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.remark = in.readString();
    }

    public static final Creator<SubDeviceBean> CREATOR = new Creator() {
        public SubDeviceBean createFromParcel(Parcel source) {
            return new SubDeviceBean(source);
        }

        public SubDeviceBean[] newArray(int size) {
            return new SubDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public void setExtras(Map<String,Object> extras) {
        this.extras = extras;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
