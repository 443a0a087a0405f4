package com.dorsarel.model;

import java.util.List;

/**
 * Describes one file entry with an id, a name, a description, three URL strings, a raw region list
 * and an extra-data string. Each field has a setter, but only extendData has a getter; the public
 * fields are read directly. toString labels the object as SweeperFileListInfoBean.
 */
public class SweeperFileListInfoBean2 {
    public long id;
    public String name;
    public String desc;
    public String auditionUrl;
    public String officialUrl;
    public String imgUrl;
    /**
     * A raw list, so nothing here fixes its element type.
     */
    public List region;
    public String extendData;


    public String getExtendData() {
        return extendData;
    }

    @Override
    public String toString() {
        return "SweeperFileListInfoBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", auditionUrl='" + auditionUrl + '\'' +
                ", officialUrl='" + officialUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", region=" + region +
                ", extendData='" + extendData + '\'' +
                '}';
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAuditionUrl(String auditionUrl) {
        this.auditionUrl = auditionUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up here.
     */
    public void setRegion(List region) {
        this.region = region;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }
}
