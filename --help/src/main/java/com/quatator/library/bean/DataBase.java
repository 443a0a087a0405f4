package com.quatator.library.bean;

/**
 * The cloud's reply envelope: {"status": 200, "message": "...", "data": {...}}.
 */
public class DataBase<T> {
    public int status;
    public String message;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * 200 and 204 are success, as for RestClient replies.
     */
    public boolean getStatusIsSuccess() {
        return status == 200 || status == 204;
    }
}
