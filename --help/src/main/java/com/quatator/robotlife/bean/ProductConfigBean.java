package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class ProductConfigBean implements Serializable {

    private List<ConfigEntity> ap;
    private List<ConfigEntity> ez;
    private List<String> ap_step_videos;
    private List<String> ez_step_videos;

    public List<ConfigEntity> getAp() {
        return ap;
    }

    public void setAp(List<ConfigEntity> ap) {
        this.ap = ap;
    }

    public List<ConfigEntity> getEz() {
        return ez;
    }

    public void setEz(List<ConfigEntity> ez) {
        this.ez = ez;
    }

    public List<String> getAp_step_videos() {
        return ap_step_videos;
    }

    public void setAp_step_videos(List<String> ap_step_videos) {
        this.ap_step_videos = ap_step_videos;
    }

    public List<String> getEz_step_videos() {
        return ez_step_videos;
    }

    public void setEz_step_videos(List<String> ez_step_videos) {
        this.ez_step_videos = ez_step_videos;
    }

    public static class ConfigEntity implements Serializable {

        private String title;
        private List<String> pics;
        private List<String> tips;
        private List<String> attention;
        private String confirm;
        private String help_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public List<String> getTips() {
            return tips;
        }

        public void setTips(List<String> tips) {
            this.tips = tips;
        }

        public List<String> getAttention() {
            return attention;
        }

        public void setAttention(List<String> attention) {
            this.attention = attention;
        }

        public String getConfirm() {
            return confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public String getHelp_url() {
            return help_url;
        }

        public void setHelp_url(String help_url) {
            this.help_url = help_url;
        }
    }
}
