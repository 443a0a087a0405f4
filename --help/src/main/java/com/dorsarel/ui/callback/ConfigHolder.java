package com.dorsarel.ui.callback;

public class ConfigHolder {
    public static volatile ConfigHolder instance;
    public String name;

    public static ConfigHolder getInstance() {
        // Double-checked locking: volatile makes the unlocked read see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }
}
