package com.quatator.robotlife.bean;

import java.io.Serializable;

public class HomeInfoBean implements Serializable {

    private String id;
    private String home_id;
    private String name;
    private String role;
    private String head_pic;
    private String member_number;
    private String device_number;
    private String third_home_id_tuya;
    private String third_home_user_id_tuya;
    private long last_work_time;
    private Creator creator;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHome_id() {
        return home_id;
    }

    public void setHome_id(String home_id) {
        this.home_id = home_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public String getDevice_number() {
        return device_number;
    }

    public void setDevice_number(String device_number) {
        this.device_number = device_number;
    }

    public String getThird_home_id_tuya() {
        return third_home_id_tuya;
    }

    public void setThird_home_id_tuya(String third_home_id_tuya) {
        this.third_home_id_tuya = third_home_id_tuya;
    }

    public String getThird_home_user_id_tuya() {
        return third_home_user_id_tuya;
    }

    public void setThird_home_user_id_tuya(String third_home_user_id_tuya) {
        this.third_home_user_id_tuya = third_home_user_id_tuya;
    }

    public long getLast_work_time() {
        return last_work_time;
    }

    public void setLast_work_time(long last_work_time) {
        this.last_work_time = last_work_time;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public static class Creator implements Serializable {

        private String account;
        private String avatar;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
