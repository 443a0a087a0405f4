package com.dorsarel.model;

/**
 * One data point to send (key/dpId and value), also shown as a label/value row.
 */
public class ApiRequest {
    public String key;
    public String dpId;
    public String label;
    public String value;

    public ApiRequest(String key, String value) {
        this.key = key;
        this.dpId = key;
        this.label = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
