// Stand-in for the Matter SDK's vendor attribute writer.
package com.calverex.sdk.matter.control;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.model.AttributeWriteRequest;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.WriteAttributesCallback;

import com.calverex.sdk.matterlib.ChipControllerHolder;

import java.util.Collections;

public final class ThingMatterController {
    public static final ThingMatterController INSTANCE = new ThingMatterController();
    // vendor cluster 0x125DFC00, active-token attribute 0x125D0007
    private static final long THING_CLUSTER = 0x125DFC00L;
    private static final long ACTIVE_TOKEN = 0x125D0007L;

    /** Writes the activation token into the node's vendor cluster; 0 on success. */
    public int writeActiveToken(long devicePtr, String tokenAttribute) {
        ChipDeviceController controller = ChipControllerHolder.getInstance().getMainDeviceController();
        if (controller == null) {
            return -1;
        }
        int[] result = {-1};
        controller.write(new WriteAttributesCallback() {
            @Override
            public void onError(ChipAttributePath attributePath, Exception e) {
                result[0] = -2;
            }

            @Override
            public void onResponse(ChipAttributePath attributePath) {
                result[0] = 0;
            }
        }, devicePtr, Collections.singletonList(new AttributeWriteRequest(0, THING_CLUSTER, ACTIVE_TOKEN, tokenAttribute)), 0, 0);
        return result[0];
    }
}
