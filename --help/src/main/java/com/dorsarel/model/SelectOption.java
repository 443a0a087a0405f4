package com.dorsarel.model;

import android.text.TextUtils;

public class SelectOption {

    public String label;
    public String key;

    public SelectOption(String label, String key) {
        this.label = label;
        this.key = key;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Returns null for a null or empty array. When no key matches, it falls back to the first
     * option instead of null.
     */
    public static SelectOption findByKey(SelectOption[] options, String key) {
        if(options==null||options.length==0){
            return null;
        }
        for(SelectOption option:options){
            if(TextUtils.equals(option.key,key)){
                return option;
            }
        }
        return options[0];
    }
}
