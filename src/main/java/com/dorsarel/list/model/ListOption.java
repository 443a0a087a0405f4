/*
 * Numeric wheel option whose displayed label is its value in decimal; for example, value 5 shows
 * "5".
 */
package com.dorsarel.list.model;

public class ListOption {
    public String label;
    public int value;

    @Override
    public String toString() {
        return this.label;
    }

    public ListOption(int value, String unit) {
        this.value = value;
        this.label = "" + value;
    }
}
