package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class HomeMemberListBean implements Serializable {

    private List<DataEntity> data;
    private String message;
    private int status;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataEntity implements Serializable {

        private String user_id;
        private String home_user_id;
        private String nickname;
        private int role;
        private int home_status;
        private String third_home_user_id_tuya;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getHome_user_id() {
            return home_user_id;
        }

        public void setHome_user_id(String home_user_id) {
            this.home_user_id = home_user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getHome_status() {
            return home_status;
        }

        public void setHome_status(int home_status) {
            this.home_status = home_status;
        }

        public String getThird_home_user_id_tuya() {
            return third_home_user_id_tuya;
        }

        public void setThird_home_user_id_tuya(String third_home_user_id_tuya) {
            this.third_home_user_id_tuya = third_home_user_id_tuya;
        }
    }
}
