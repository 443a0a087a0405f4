package com.quatator.robotlife.bean;

import java.io.Serializable;

public class NotifyInfoBean implements Serializable {

    private int message_id;
    private String title;
    private String content;
    private String avatar;
    private long addtime;
    private int type;
    private int deal_status;
    private ExtraEntity extra;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public ExtraEntity getExtra() {
        return extra;
    }

    public void setExtra(ExtraEntity extra) {
        this.extra = extra;
    }

    public static class ExtraEntity implements Serializable {

        private int type;
        private String home_id;
        private String home_status;
        private String share_deal_status;
        private String third_home_id_tuya;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getHome_id() {
            return home_id;
        }

        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }

        public String getHome_status() {
            return home_status;
        }

        public void setHome_status(String home_status) {
            this.home_status = home_status;
        }

        public String getShare_deal_status() {
            return share_deal_status;
        }

        public void setShare_deal_status(String share_deal_status) {
            this.share_deal_status = share_deal_status;
        }

        public String getThird_home_id_tuya() {
            return third_home_id_tuya;
        }

        public void setThird_home_id_tuya(String third_home_id_tuya) {
            this.third_home_id_tuya = third_home_id_tuya;
        }
    }
}
