package com.dorsarel.account;

import com.dorsarel.util3.PrefsWriter;

public class DeviceStore extends PrefsWriter {

    public static volatile DeviceStore instance;

    public static DeviceStore getInstance() {
        if (instance == null) {
            synchronized (DeviceStore.class) {
                if (instance == null) {
                    instance = new DeviceStore();
                }
            }
        }
        return instance;
    }

    public DeviceStore() {
        // Same mode 0 as AccountStore, but with the name "device" instead of "account".
        super("device", 0);
    }
}
