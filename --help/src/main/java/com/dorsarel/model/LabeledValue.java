package com.dorsarel.model;

/**
 * value is stored as Object; T does not constrain it. toString shows only the label.
 */
public class LabeledValue<T> {
    public String label;
    public Object value;

    public LabeledValue(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String toString() {
        return label;
    }


}
