// Stand-in for the sweeper kit's voice file entry.
package com.calverex.smart.optimus.sweeper.api.bean;

public class SweeperFileListInfoBean {
    public long id;
    public String name;
    public String desc;
    public String imgUrl;
    public String auditionUrl;
    public String officialUrl;
    public String region;
    public String extendData;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getImgUrl() { return imgUrl; }
    public String getAuditionUrl() { return auditionUrl; }
    public String getOfficialUrl() { return officialUrl; }
    public String getRegion() { return region; }
    public String getExtendData() { return extendData; }
}
