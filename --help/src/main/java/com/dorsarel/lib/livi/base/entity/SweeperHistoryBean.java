package com.dorsarel.lib.livi.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.DeviceControlFacade;

/**
 * 历史数据类
 */
public class SweeperHistoryBean implements Parcelable {

    /**
     * Fields are public and also have accessors, so they can be changed without going through a
     * setter.
     */
    public int historyId;
    public long recordTime;
    public String extend;
    public String bucket;
    public String file;
    public String startTime;//扫地开始时间
    public String source;//清扫来源
    public String cleanMode;//清扫模式
    public int cleanArea;//清扫面积
    public int cleanTime;//清扫耗时
    public String cleanStatus;//清扫状态

    /**
     * Not written to the Parcel, so a copy made from a Parcel computes the path again on its first
     * getCachedPath call.
     */
    public String cachedPath;

    /**
     * Only the id, time and storage fields are set here; the clean details stay null or 0 until
     * their setters are called.
     */
    public SweeperHistoryBean(int id, long time, String extend, String bucket, String file) {
        historyId = id;
        recordTime = time;
        this.extend = extend;
        this.bucket = bucket;
        this.file = file;
    }

    public String getBucket() {
        return bucket;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    public String getCleanMode() {
        return cleanMode;
    }

    public String getCleanStatus() {
        return cleanStatus;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public String getExtend() {
        return extend;
    }

    public String getFile() {
        return file;
    }

    public String getSource() {
        return source;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * 返回bucket与file对应的缓存路径, 首次调用时计算
     */
    public String getCachedPath() {
        // The path is looked up once and then reused. If the lookup returns null, it runs again on
        // every call.
        if (cachedPath == null) {
            cachedPath = DeviceControlFacade.getDeviceControlApi().getCachePath(bucket, file);
        }
        return cachedPath;
    }

    public void setCleanArea(int cleanArea) {
        this.cleanArea = cleanArea;
    }

    public void setCleanMode(String cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setCleanStatus(String cleanStatus) {
        this.cleanStatus = cleanStatus;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later field is read wrongly.
     */
    public SweeperHistoryBean(Parcel in) {
        historyId = in.readInt();
        recordTime = in.readLong();
        extend = in.readString();
        bucket = in.readString();
        file = in.readString();
        startTime = in.readString();
        source = in.readString();
        cleanMode = in.readString();
        cleanArea = in.readInt();
        cleanTime = in.readInt();
        cleanStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SweeperHistoryBean{" +
                "id=" + historyId +
                ", time=" + recordTime +
                ", extend='" + extend + '\'' +
                ", bucket='" + bucket + '\'' +
                ", file='" + file + '\'' +
                ", startTime='" + startTime + '\'' +
                ", source='" + source + '\'' +
                ", cleanMode='" + cleanMode + '\'' +
                ", cleanArea=" + cleanArea +
                ", cleanTime=" + cleanTime +
                ", cleanStatus='" + cleanStatus + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field.
        dest.writeInt(historyId);
        dest.writeLong(recordTime);
        dest.writeString(extend);
        dest.writeString(bucket);
        dest.writeString(file);
        dest.writeString(startTime);
        dest.writeString(source);
        dest.writeString(cleanMode);
        dest.writeInt(cleanArea);
        dest.writeInt(cleanTime);
        dest.writeString(cleanStatus);
    }

    public static final Creator<SweeperHistoryBean> CREATOR = new Creator<SweeperHistoryBean>() {
        @Override
        public SweeperHistoryBean createFromParcel(Parcel in) {
            return new SweeperHistoryBean(in);
        }

        @Override
        public SweeperHistoryBean[] newArray(int size) {
            return new SweeperHistoryBean[size];
        }
    };

}
