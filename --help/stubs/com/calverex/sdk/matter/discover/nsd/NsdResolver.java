// Stand-in for the Matter SDK's DNS-SD resolver cache.
package com.calverex.sdk.matter.discover.nsd;

import chip.devicecontroller.NetworkLocation;

import java.util.HashMap;
import java.util.Map;

public final class NsdResolver {
    private static final NsdResolver INSTANCE = new NsdResolver();
    private final Map<String, NetworkLocation> resolved = new HashMap<>();

    public static NsdResolver getInstance() {
        return INSTANCE;
    }

    public void resolve(String instanceName, NetworkLocation location) {
        resolved.put(instanceName, location);
    }
}
