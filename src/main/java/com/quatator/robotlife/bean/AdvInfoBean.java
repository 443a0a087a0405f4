/*
 * Serializable envelope of status, message and a data object describing one item with an id,
 * picture, display limit, redirect type and redirect url. The fields are plain values with
 * accessors. Nothing here enforces the limit or interprets the redirect fields.
 */
package com.quatator.robotlife.bean;

import java.io.Serializable;

public class AdvInfoBean implements Serializable {

    private DataEntity data;
    private String message;
    private int status;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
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

        private String id;
        private String pic;
        /**
         * An int, so it reads 0 when never set.
         */
        private int display_upper_limit;
        /**
         * Kept as free text, and no set of allowed values is defined here.
         */
        private String redirect_type;
        private String redirect_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getDisplay_upper_limit() {
            return display_upper_limit;
        }

        public void setDisplay_upper_limit(int display_upper_limit) {
            this.display_upper_limit = display_upper_limit;
        }

        public String getRedirect_type() {
            return redirect_type;
        }

        public void setRedirect_type(String redirect_type) {
            this.redirect_type = redirect_type;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }
    }
}
