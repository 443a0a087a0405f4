package com.dorsarel.callback2;

/**
 * Carries a type code, two progress values and a text value.
 */
public interface DebugListener {
    void onDebug(int type, int progress, int progress2, String value);
}
