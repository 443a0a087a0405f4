// Stand-in for the Matter SDK's operational instance name.
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipDeviceController;

import java.util.Locale;

public final class MatterNodeKeys {
    private MatterNodeKeys() {
    }

    public static String buildKey(ChipDeviceController controller, long nodeId) {
        long fabric = controller == null ? 0 : controller.fabricId;
        return String.format(Locale.US, "%016X-%016X", fabric, nodeId);
    }
}
