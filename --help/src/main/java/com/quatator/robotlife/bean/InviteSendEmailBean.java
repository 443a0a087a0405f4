package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class InviteSendEmailBean implements Serializable {

    private EntityData data;
    private String message;
    private int status;

    public EntityData getData() {
        return data;
    }

    public void setData(EntityData data) {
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

    public static class EntityData implements Serializable {

        private List<String> template;
        private long add_time;
        private int is_read;
        private ConfigEmail config_email;

        public List<String> getTemplate() {
            return template;
        }

        public void setTemplate(List<String> template) {
            this.template = template;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public ConfigEmail getConfig_email() {
            return config_email;
        }

        public void setConfig_email(ConfigEmail config_email) {
            this.config_email = config_email;
        }
    }

    public static class ConfigEmail implements Serializable {

        private String sevice_email;
        private String support_email;

        public String getSevice_email() {
            return sevice_email;
        }

        public void setSevice_email(String sevice_email) {
            this.sevice_email = sevice_email;
        }

        public String getSupport_email() {
            return support_email;
        }

        public void setSupport_email(String support_email) {
            this.support_email = support_email;
        }
    }
}
