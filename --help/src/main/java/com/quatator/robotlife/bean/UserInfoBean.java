package com.quatator.robotlife.bean;

import java.io.Serializable;

/**
 * Serializable wrapper. The outer status is separate from DataEntity's status, so the two must not
 * be confused.
 */
public class UserInfoBean implements Serializable {

    private DataEntity data;
    private String message;
    private int status;

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Must itself be Serializable, because the outer class holds it in a non-transient field.
     * Otherwise serializing UserInfoBean throws NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private String user_id;
        /**
         * This object carries access_token and third_password, so every serialized or logged copy
         * of it also carries them.
         */
        private String access_token;
        private String nickname;
        private String account_location;
        private int gender;
        private String avatar;
        /**
         * Typed as Object, so serialization succeeds only if the runtime value is Serializable.
         * Readers must cast or check its type.
         */
        private Object birth_day;
        private String mobile_international_code;
        private String mobile;
        private String email;
        private int status;
        /**
         * The totals are Strings, so any arithmetic on them needs parsing first, and a null or
         * non-numeric value must be handled.
         */
        private String total_num;
        private String total_time;
        private String total_area;
        private String country_name;
        private String service_contact_phone;
        private String service_contact_email;
        private String third_password;
        /**
         * The boolean flags default to false and gender defaults to 0 when never set, so a missing
         * value reads as false or 0.
         */
        private boolean needToSetPassword;
        private String third_reg_uuid;
        private String third_uuid_oppo;
        private String third_uuid_tuya;
        private boolean needToInviteComment;

        public String getAccess_token() {
            return access_token;
        }

        public String getAccount_location() {
            return account_location;
        }

        public String getAvatar() {
            return avatar;
        }

        public Object getBirth_day() {
            return birth_day;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobile_international_code() {
            return mobile_international_code;
        }

        public String getNickname() {
            return nickname;
        }

        public String getService_contact_email() {
            return service_contact_email;
        }

        public String getService_contact_phone() {
            return service_contact_phone;
        }

        public int getStatus() {
            return status;
        }

        public String getThird_password() {
            return third_password;
        }

        public String getThird_reg_uuid() {
            return third_reg_uuid;
        }

        public String getThird_uuid_oppo() {
            return third_uuid_oppo;
        }

        public String getThird_uuid_tuya() {
            return third_uuid_tuya;
        }

        public String getTotal_area() {
            return total_area;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getTotal_time() {
            return total_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public boolean isNeedToInviteComment() {
            return needToInviteComment;
        }

        public boolean isNeedToSetPassword() {
            return needToSetPassword;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setAccount_location(String account_location) {
            this.account_location = account_location;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirth_day(Object birth_day) {
            this.birth_day = birth_day;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMobile_international_code(String mobile_international_code) {
            this.mobile_international_code = mobile_international_code;
        }

        public void setNeedToInviteComment(boolean needToInviteComment) {
            this.needToInviteComment = needToInviteComment;
        }

        public void setNeedToSetPassword(boolean needToSetPassword) {
            this.needToSetPassword = needToSetPassword;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setService_contact_email(String service_contact_email) {
            this.service_contact_email = service_contact_email;
        }

        public void setService_contact_phone(String service_contact_phone) {
            this.service_contact_phone = service_contact_phone;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setThird_password(String third_password) {
            this.third_password = third_password;
        }

        public void setThird_reg_uuid(String third_reg_uuid) {
            this.third_reg_uuid = third_reg_uuid;
        }

        public void setThird_uuid_oppo(String third_uuid_oppo) {
            this.third_uuid_oppo = third_uuid_oppo;
        }

        public void setThird_uuid_tuya(String third_uuid_tuya) {
            this.third_uuid_tuya = third_uuid_tuya;
        }

        public void setTotal_area(String total_area) {
            this.total_area = total_area;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
