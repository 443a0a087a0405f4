package com.quatator.robotlife.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Response wrapper. status and message sit beside data, and data is null when the payload omits
 * it.
 */
public class TemplateConfigBean {

    private StarLevelData data;
    private String message;
    private int status;

    public StarLevelData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(StarLevelData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * fastjson fills these lists from the JSON keys "1" to "5". The field names star_1 to star_5
     * are not the wire names, so renaming them has no effect on parsing.
     */
    public static class StarLevelData {

        @JSONField(name = "1")
        private List<DataDTO> star_1;
        @JSONField(name = "2")
        private List<DataDTO> star_2;
        @JSONField(name = "3")
        private List<DataDTO> star_3;
        @JSONField(name = "4")
        private List<DataDTO> star_4;
        @JSONField(name = "5")
        private List<DataDTO> star_5;

        /**
         * Returns null for any star outside 1 to 5, and also when that star's key was missing from
         * the response. Callers must check for null before iterating.
         */
        public List<DataDTO> getCurrentStarData(int star) {
            List<DataDTO> res = null;
            switch (star) {
                case 1:
                    res = getStar_1();
                    break;
                case 2:
                    res = getStar_2();
                    break;
                case 3:
                    res = getStar_3();
                    break;
                case 4:
                    res = getStar_4();
                    break;
                case 5:
                    res = getStar_5();
                    break;
            }
            return res;
        }


        public List<DataDTO> getStar_1() {
            return star_1;
        }

        public List<DataDTO> getStar_2() {
            return star_2;
        }

        public List<DataDTO> getStar_3() {
            return star_3;
        }

        public List<DataDTO> getStar_4() {
            return star_4;
        }

        public List<DataDTO> getStar_5() {
            return star_5;
        }

        public void setStar_1(List<DataDTO> star_1) {
            this.star_1 = star_1;
        }

        public void setStar_2(List<DataDTO> star_2) {
            this.star_2 = star_2;
        }

        public void setStar_3(List<DataDTO> star_3) {
            this.star_3 = star_3;
        }

        public void setStar_4(List<DataDTO> star_4) {
            this.star_4 = star_4;
        }

        public void setStar_5(List<DataDTO> star_5) {
            this.star_5 = star_5;
        }
    }

    /**
     * All int fields default to 0 when their key is absent, so 0 cannot be told apart from a
     * missing value.
     */
    public static class DataDTO {

        private int button_type;
        private String description;
        private String href;
        private String pic;
        private int star_rating;
        private int template;
        private int textinput_type;
        private String title;
        private int tpl_id;

        public int getButton_type() {
            return button_type;
        }

        public String getDescription() {
            return description;
        }

        public String getHref() {
            return href;
        }

        public String getPic() {
            return pic;
        }

        public int getStar_rating() {
            return star_rating;
        }

        public int getTemplate() {
            return template;
        }

        public int getTextinput_type() {
            return textinput_type;
        }

        public String getTitle() {
            return title;
        }

        public int getTpl_id() {
            return tpl_id;
        }

        public void setButton_type(int button_type) {
            this.button_type = button_type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setStar_rating(int star_rating) {
            this.star_rating = star_rating;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public void setTextinput_type(int textinput_type) {
            this.textinput_type = textinput_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTpl_id(int tpl_id) {
            this.tpl_id = tpl_id;
        }
    }
}
