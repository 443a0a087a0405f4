package com.quatator.library.bean;

/**
 * JSON an H5 page hands to the native side: a key with its value and JS callback, or the title and
 * needAlear flag of a back-button tap.
 */
public class H5CallBackBean {
    public String key;
    public String value;
    public String callback;
    public boolean clickable;
    public String title;
    public String needAlear;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNeedAlear() {
        return needAlear;
    }

    public void setNeedAlear(String needAlear) {
        this.needAlear = needAlear;
    }
}
