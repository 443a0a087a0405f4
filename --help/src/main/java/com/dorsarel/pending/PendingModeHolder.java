package com.dorsarel.pending;

/**
 * The clean mode a screen asked for before the robot screen could apply it; the robot screen
 * applies it once its map is shown and clears it.
 */
public class PendingModeHolder {
    public static volatile PendingModeHolder instance;

    public String name;

    public static PendingModeHolder getInstance() {
        if (instance == null) {
            synchronized (PendingModeHolder.class) {
                if (instance == null) {
                    instance = new PendingModeHolder();
                }
            }
        }
        return instance;
    }
}
