package com.dorsarel.control;

public class DeviceControllerHolder {

    public static volatile DeviceControllerHolder instance;

    public static DeviceControllerHolder getInstance() {
        // Double-checked locking; the volatile field makes the unlocked check see only a fully
        // built instance.
        if (instance == null) {
            synchronized (DeviceControllerHolder.class) {
                if (instance == null) {
                    instance = new DeviceControllerHolder();
                }
            }
        }

        return instance;
    }

}
