package com.dorsarel.model;

/**
 * Two strings handed on together, e.g. a data point id and its value.
 */
public class ValuePair {
    public String first;
    public String second;

    public ValuePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
