package com.dorsarel.lib.livi.base.entity.keep;

import com.dorsarel.util.DateUtils;

import java.util.Date;

/**
 * 单条用户反馈消息的实体类
 */
public class TyFeedbackMsgBean {

    public String appVersion;
    public String handUname;
    public String hdId;
    /**
     * Read flag is an int, not a boolean.
     */
    public int isRead;
    public String feedbackCode;
    public String dialogImages;
    public int type;
    public String contentLang;
    public String content;
    public String osVersion;
    /**
     * Reply flag is an int, not a boolean.
     */
    public int isRevert;
    public String contentTrans;
    /**
     * Seconds, not milliseconds. getDate and getTime multiply by 1000L so the product is a long.
     * For example, 1,700,000,000 seconds gives 1,700,000,000,000 ms, which would overflow an int.
     */
    public int ctime;
    public String model;
    public int id;
    public String dialogVideos;
    public int uidType;
    public String handUid;
    public int hdType;

    /**
     * 返回用户反馈APP的版本
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 返回反馈消息的内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 返回消息的语言
     */
    public String getContentLang() {
        return contentLang;
    }

    public String getContentTrans(){
        return contentTrans;
    }

    /**
     * 返回消息的创建时间
     */
    public int getCtime() {
        return ctime;
    }


    /**
     * Both strings are caches built from ctime on first read. setCtime does not clear them, so a
     * later ctime change keeps the old text.
     */
    public String date;
    public String time;

    /**
     * 返回消息创建日期
     */
    public String getDate() {
        if (date == null) {
            // Built only while date is null. A value set directly on the public field is returned
            // as is.
            date = DateUtils.format(new Date(ctime * 1000L), "yyyy-MM-dd");
        }
        return date;
    }

    public String getDialogImages() {
        return dialogImages;
    }

    public String getDialogVideos() {
        return dialogVideos;
    }

    /**
     * 返回feedbackcode
     */
    public String getFeedbackCode() {
        return feedbackCode;
    }

    /**
     * 返回处理这个消息的客服uid
     */
    public String getHandUid() {
        return handUid;
    }

    /**
     * 返回处理这个消息的客服名
     */
    public String getHandUname() {
        return handUname;
    }

    /**
     * 返回hdId
     */
    public String getHdId() {
        return hdId;
    }

    /**
     * 返回hdType
     */
    public int getHdType() {
        return hdType;
    }

    /**
     * 返回反馈id
     */
    public int getId() {
        return id;
    }

    /**
     * 消息是否已读
     */
    public int getIsRead() {
        return isRead;
    }

    /**
     * 这个反馈消息是否已经回复
     */
    public int getIsRevert() {
        return isRevert;
    }

    /**
     * 返回用户手机型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 返回手机的操作系统版本
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 返回消息的时刻
     */
    public String getTime() {
        if (time == null) {
            // Same one-time caching as getDate, in hour:minute form.
            time = DateUtils.format(new Date(ctime * 1000L), "HH:mm");
        }
        return time;
    }


    /**
     * 返回消息的反馈类型
     */
    public int getType() {
        return type;
    }

    /**
     * 返回用户类型
     */
    public int getUidType() {
        return uidType;
    }

    /**
     * 是否有客服处理人uid
     */
    public boolean isHe() {
        // True for any non-null handUid, an empty one included.
        return handUid != null;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentLang(String contentLang) {
        this.contentLang = contentLang;
    }

    public void setContentTrans(String contentTrans) {
        this.contentTrans = contentTrans;
    }

    /**
     * Does not reset the cached date and time strings.
     */
    public void setCtime(int ctime) {
        this.ctime = ctime;
    }



    public void setDialogImages(String dialogImages) {
        this.dialogImages = dialogImages;
    }

    public void setDialogVideos(String dialogVideos) {
        this.dialogVideos = dialogVideos;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public void setHandUid(String handUid) {
        this.handUid = handUid;
    }

    public void setHandUname(String handUname) {
        this.handUname = handUname;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsRevert(int isRevert) {
        this.isRevert = isRevert;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUidType(int uidType) {
        this.uidType = uidType;
    }

    @Override
    public String toString() {
        return "TyFeedbackMsgBean{" +
                "appVersion='" + appVersion + '\'' +
                ", handUname='" + handUname + '\'' +
                ", hdId='" + hdId + '\'' +
                ", isRead=" + isRead +
                ", feedbackCode='" + feedbackCode + '\'' +
                ", dialogImages='" + dialogImages + '\'' +
                ", type=" + type +
                ", contentLang='" + contentLang + '\'' +
                ", content='" + content + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", isRevert=" + isRevert +
                ", contentTrans='" + contentTrans + '\'' +
                ", ctime=" + ctime +
                ", model='" + model + '\'' +
                ", id=" + id +
                ", dialogVideos='" + dialogVideos + '\'' +
                ", uidType=" + uidType +
                ", handUid='" + handUid + '\'' +
                ", hdType=" + hdType +
                '}';
    }
}
