package com.dorsarel.lib.livi.base.entity.keep;

/**
 * Where the manual of a model is: its type ("pdf" or a web page) and url.
 */
public class ManualUrlBean {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
