package com.dorsarel.lib.livi.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsarel.storage.ParcelUtils;

import java.util.Map;

/**
 * Timer Parcelable; nextTime is not parceled, so it reads as 0 on a copy made from a Parcel.
 */
public class Timer implements Parcelable {

    /**
     * Reads in the same order writeToParcel writes. Each boolean is one byte, and any nonzero byte
     * is true.
     */
    public Timer(Parcel in) {
        timerId = in.readString();
        date = in.readString();
        dpId = in.readString();
        loops = in.readString();
        open = in.readByte() != 0;
        time = in.readString();
        value = in.readString();
        appPush = in.readByte() != 0;
        remark = in.readString();
        // dps is written with Parcel.writeMap at this same position, so this read must accept that
        // layout.
        dps = ParcelUtils.readMap(in);
        cleanMode = in.readString();
    }

    /**
     * Leaves all strings and dps null, both flags false and nextTime 0.
     */
    public Timer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timerId);
        dest.writeString(date);
        dest.writeString(dpId);
        dest.writeString(loops);
        // Booleans go out as a single byte, 1 or 0.
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeString(time);
        dest.writeString(value);
        dest.writeByte((byte) (appPush ? 1 : 0));
        dest.writeString(remark);
        dest.writeMap(dps);
        dest.writeString(cleanMode);
    }

    public static final Creator<Timer> CREATOR = new Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel in) {
            return new Timer(in);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };

    /**
     * 定时id
     */
    public String timerId;
    public String date;
    /**
     * 定时器dpid
     */
    public String dpId;
    /**
     * 各个时间戳的开关
     */
    public String loops;
    /**
     * 定时器开关
     */
    public boolean open;
    /**
     * 开始时间
     */
    public String time;

    /**
     * 时间戳value
     */
    public String value;

    /**
     * 应用推送开关
     */
    public boolean appPush;

    /**
     * 备注名称
     */
    public String remark;

    /**
     * Raw Map, so key and value types are not checked when it is set or parceled.
     */
    public Map dps;

    /**
     * 清扫模式
     */
    public String cleanMode;


    /**
     * 下次定时时间
     */
    public long nextTime;

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public void setAppPush(boolean appPush) {
        this.appPush = appPush;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public Map getDps() {
        return dps;
    }

    public void setDps(Map dps) {
        this.dps = dps;
    }

    public String getCleanMode() {
        return cleanMode;
    }

    public void setCleanMode(String cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "Timer{" +
                "timerId='" + timerId + '\'' +
                ", date='" + date + '\'' +
                ", dpId='" + dpId + '\'' +
                ", loops='" + loops + '\'' +
                ", open=" + open +
                ", time='" + time + '\'' +
                ", value='" + value + '\'' +
                ", appPush=" + appPush +
                ", remark='" + remark + '\'' +
                ", dps='" + dps + '\'' +
                ", cleanMode='" + cleanMode + '\'' +
                ", nextTime='" + nextTime + '\'' +
                '}';
    }
}
