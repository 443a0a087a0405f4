package com.dorsarel.module;

import com.dorsarel.device2.DeviceBean2;

import java.util.Map;

/**
 * Converts a value for a key, in the context of either a device or a plain map.
 */
public interface ValueHandler {
    Object handleDevice(DeviceBean2 device, String key, Object value);

    Object handleMap(Map map, String key, Object value);
}
