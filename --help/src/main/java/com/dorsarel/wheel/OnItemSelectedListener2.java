package com.dorsarel.wheel;

public interface OnItemSelectedListener2 {

    /**
     * Receives the index of the item reported as selected.
     */
    public abstract void onItemSelected(int index);
}
