// Stand-in for the sweeper kit's stored map/record file entry.
package com.calverex.smart.android.sweeper.bean;

public class SweeperHistoryBean {
    public long id;
    public long time;
    public String bucket;
    public String file;
    public String extend;

    public long getId() { return id; }
    public long getTime() { return time; }
    public String getBucket() { return bucket; }
    public String getFile() { return file; }
    public String getExtend() { return extend; }
}
