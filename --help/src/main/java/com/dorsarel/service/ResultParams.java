package com.dorsarel.service;

import java.util.Map;

/**
 * A result map plus a success flag; no checks, so params may be null.
 */
public class ResultParams {
    public Map params;
    public boolean success;

    public ResultParams(Map params, boolean success) {
        this.params = params;
        this.success = success;
    }
}
