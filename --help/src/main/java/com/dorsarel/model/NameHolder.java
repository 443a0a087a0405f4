package com.dorsarel.model;

/**
 * Mutable holder for a single text value.
 */
public class NameHolder {


    public NameHolder() {

    }

    public String text;
}
