package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper holding a status, a message and a list of entries. data stays null when the
 * JSON has no data key.
 */
public class CountryOrLanguageListBean implements Serializable {

    private int status;
    private String message;
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One country or region entry with a display name and an abbreviation per language.
     */
    public static class DataEntity implements Serializable {
        private int id;
        /**
         * area_url is public and also has a getter and setter, so it can be read either way.
         */
        public String area_url;
        private String name;
        /**
         * Each suffix is a language code. No lookup helper exists here, so a new language needs a
         * new field and its own accessors.
         */
        private String name_en;// 对应语言 name_en
        private String name_zh;// 对应语言 name_zh
        private String name_ja;// 对应语言 name_ja
        private String name_pt;// 对应语言 name_pt
        private String name_es;// 对应语言 name_es
        private String name_it;// 对应语言 name_it
        private String name_fr;// 对应语言 name_fr
        private String name_de;// 对应语言 name_de
        private String name_ko;// 对应语言 name_ko

        /**
         * Abbreviations cover fewer languages than names: there is a name_ko but no abbr_ko.
         */
        private String abbr;
        private String abbr_zh; // 对应语言 abbr_zh
        private String abbr_en; // 对应语言 abbr_en
        private String abbr_ja;// 对应语言 abbr_ja
        private String abbr_pt;// 对应语言 abbr_pt
        private String abbr_es;// 对应语言 abbr_es
        private String abbr_it;// 对应语言 abbr_it
        private String abbr_fr;// 对应语言 abbr_fr
        private String abbr_de;// 对应语言 abbr_de

        private int sort;
        /**
         * is_hot and is_sms are kept as ints rather than booleans; the meaning of each value is
         * not fixed here.
         */
        private int is_hot;
        private int is_sms;
        /**
         * sms_platform is public and also has a getter and setter.
         */
        public String sms_platform;
        private String phoneCode;

        /**
         * The vi, ru and th fields are public and have no accessors, so they must be read and
         * written directly.
         */
        public String name_vi;  //越南

        public String name_ru;  //ru

        public String name_th;  //泰语


        public String abbr_vi;   //越南

        public String abbr_ru;

        public String  abbr_th;
        public int getId() {
            return id;
        }

        public String getArea_url() {
            return area_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setArea_url(String area_url) {
            this.area_url = area_url;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public String getName_zh() {
            return name_zh;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setName_zh(String name_zh) {
            this.name_zh = name_zh;
        }

        public String getAbbr() {
            return abbr;
        }

        public String getAbbr_en() {
            return abbr_en;
        }

        public String getAbbr_zh() {
            return abbr_zh;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

        public void setAbbr_en(String abbr_en) {
            this.abbr_en = abbr_en;
        }

        public void setAbbr_zh(String abbr_zh) {
            this.abbr_zh = abbr_zh;
        }

        public int getSort() {
            return sort;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }

        public int getIs_sms() {
            return is_sms;
        }

        public String getSms_platform() {
            return sms_platform;
        }

        public void setIs_sms(int is_sms) {
            this.is_sms = is_sms;
        }

        public void setSms_platform(String sms_platform) {
            this.sms_platform = sms_platform;
        }

        public String getName_ja() {
            return name_ja;
        }

        public String getName_pt() {
            return name_pt;
        }

        public String getName_es() {
            return name_es;
        }

        public String getName_it() {
            return name_it;
        }

        public String getName_fr() {
            return name_fr;
        }

        public String getName_de() {
            return name_de;
        }

        public String getAbbr_ja() {
            return abbr_ja;
        }

        public String getAbbr_pt() {
            return abbr_pt;
        }

        public String getAbbr_es() {
            return abbr_es;
        }

        public String getAbbr_it() {
            return abbr_it;
        }

        public String getAbbr_fr() {
            return abbr_fr;
        }

        public String getAbbr_de() {
            return abbr_de;
        }

        public void setName_ja(String name_ja) {
            this.name_ja = name_ja;
        }

        public void setName_pt(String name_pt) {
            this.name_pt = name_pt;
        }

        public void setName_es(String name_es) {
            this.name_es = name_es;
        }

        public void setName_it(String name_it) {
            this.name_it = name_it;
        }

        public void setName_fr(String name_fr) {
            this.name_fr = name_fr;
        }

        public void setName_de(String name_de) {
            this.name_de = name_de;
        }

        public void setAbbr_ja(String abbr_ja) {
            this.abbr_ja = abbr_ja;
        }

        public void setAbbr_pt(String abbr_pt) {
            this.abbr_pt = abbr_pt;
        }

        public void setAbbr_es(String abbr_es) {
            this.abbr_es = abbr_es;
        }

        public void setAbbr_it(String abbr_it) {
            this.abbr_it = abbr_it;
        }

        public void setAbbr_fr(String abbr_fr) {
            this.abbr_fr = abbr_fr;
        }

        public void setAbbr_de(String abbr_de) {
            this.abbr_de = abbr_de;
        }
        public String getName_ko() {
            return name_ko;
        }

        public void setName_ko(String name_ko) {
            this.name_ko = name_ko;
        }
    }
}
