package com.dorsarel.service;

/**
 * A single on/off query; ServiceManager holds one in switchable.
 */
public interface Switchable {
    boolean isEnabled();
}
