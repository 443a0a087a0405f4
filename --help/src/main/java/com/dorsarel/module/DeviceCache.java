package com.dorsarel.module;

import com.dorsarel.model.RobotInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide RobotInfo store keyed by topic, split into sessions and a cache. The accessors lock
 * on the instance, so removing a topic clears both maps in one step.
 */
public class DeviceCache {
    public static volatile DeviceCache instance;
    public volatile Map<String, RobotInfo> sessions = new HashMap<>();
    public volatile Map<String, RobotInfo> cache = new HashMap<>();

    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    instance = new DeviceCache();
                }
            }
        }
        return instance;
    }

    public synchronized RobotInfo getSession(String topic) {
        return sessions.get(topic);
    }

    public synchronized void putSession(String topic, RobotInfo deviceToken) {
        sessions.put(topic, deviceToken);
    }

    public synchronized void removeSession(String topic) {
        sessions.remove(topic);
        cache.remove(topic);
    }
}
