package com.dorsarel.lib.livi.base.entity.keep.map;

/**
 * Envelope of a map stream message: which function the data belongs to.
 */
public class FunctionBean {
    private String function;

    public String getFunction() {
        return function;
    }

}
