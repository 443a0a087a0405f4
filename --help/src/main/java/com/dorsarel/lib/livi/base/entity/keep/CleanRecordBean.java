package com.dorsarel.lib.livi.base.entity.keep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 扫地机清扫的历史记录
 */
public class CleanRecordBean {

    /**
     * Set on its own and never checked against datas, so it can differ from datas.size().
     */
    public int totalCount;
    /**
     * May be null. The getter returns this list itself, so changes to it show up here.
     */
    public List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "CleanRecordBean{" +
                "totalCount=" + totalCount +
                ", datas=" + datas +
                '}';
    }

    /**
     * Only this element type is Parcelable; the outer CleanRecordBean is not.
     */
    public static class DatasBean implements Parcelable {

        /**
         * Reads in the same order writeToParcel writes. gmtCreate is the one long, and the rest
         * are ints or strings.
         */
        public DatasBean(Parcel in) {
            recordId = in.readString();
            gid = in.readInt();
            dpId = in.readInt();
            gmtCreate = in.readLong();
            value = in.readString();
            uuid = in.readString();
            cleanTime = in.readInt();
            cleanArea = in.readInt();
            subRecordId = in.readInt();
            timeStr = in.readString();
        }

        /**
         * Leaves strings null and numbers 0.
         */
        public DatasBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor; changing one side alone misreads
            // every later field.
            dest.writeString(recordId);
            dest.writeInt(gid);
            dest.writeInt(dpId);
            dest.writeLong(gmtCreate);
            dest.writeString(value);
            dest.writeString(uuid);
            dest.writeInt(cleanTime);
            dest.writeInt(cleanArea);
            dest.writeInt(subRecordId);
            dest.writeString(timeStr);
        }


        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel in) {
                return new DatasBean(in);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };

        /**
         * 记录id
         */
        public String recordId;
        public int gid;
        public int dpId;
        /**
         * 创建时间
         */
        public long gmtCreate;
        /**
         * 值
         */
        public String value;
        /**
         * 设备的uuid
         */
        public String uuid;
        public int cleanTime;
        public int cleanArea;
        public int subRecordId;
        public String timeStr;


        public int getCleanArea() {
            return cleanArea;
        }

        public int getCleanTime() {
            return cleanTime;
        }

        public int getDpId() {
            return dpId;
        }

        public int getGid() {
            return gid;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getSubRecordId() {
            return subRecordId;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getUuid() {
            return uuid;
        }

        public String getValue() {
            return value;
        }

        public void setCleanArea(int cleanArea) {
            this.cleanArea = cleanArea;
        }

        public void setCleanTime(int cleanTime) {
            this.cleanTime = cleanTime;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setSubRecordId(int subRecordId) {
            this.subRecordId = subRecordId;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Prints only the first six fields. cleanTime, cleanArea, subRecordId and timeStr do
            // not appear in this text.
            return "DatasBean{" +
                    "recordId='" + recordId + '\'' +
                    ", gid=" + gid +
                    ", dpId=" + dpId +
                    ", gmtCreate=" + gmtCreate +
                    ", value='" + value + '\'' +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }
    }
}
