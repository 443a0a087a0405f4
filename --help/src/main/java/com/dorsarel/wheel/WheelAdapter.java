package com.dorsarel.wheel;

/**
 * Items shown by a wheel.
 */
public interface WheelAdapter<T> {
    Object getItemAt(int index);
}
