// Stand-in for the Matter SDK's controller registry: one fabric with one controller.
package com.calverex.sdk.matterlib;

import android.util.Base64;

import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.presenter.MatterNocChainIssuer;

import java.nio.charset.StandardCharsets;

public class ChipControllerHolder {
    public static final byte[] DEFAULT_IPK = "temporary ipk 01".getBytes(StandardCharsets.US_ASCII);
    private static final ChipControllerHolder INSTANCE = new ChipControllerHolder();

    private final FabricInfo fabricInfo = new FabricInfo();
    private final ChipDeviceController controller;
    private final long currentCommissioningNodeId = 0;

    private ChipControllerHolder() {
        fabricInfo.fabricId = 1;
        fabricInfo.nodeId = 112233;
        fabricInfo.rcac = Base64.encodeToString("rcac".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
        fabricInfo.icac = Base64.encodeToString("icac".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
        controller = new ChipDeviceController(fabricInfo.fabricId);
        controller.setNOCChainIssuer(MatterNocChainIssuer.INSTANCE);
    }

    public static ChipControllerHolder getInstance() {
        return INSTANCE;
    }

    public FabricInfo getFabricInfo() {
        return fabricInfo;
    }

    public long getControllerNodeId() {
        return fabricInfo.nodeId;
    }

    public long getCurrentCommissioningNodeId() {
        return currentCommissioningNodeId;
    }

    /** The id of the controller used while commissioning (its fabric id). */
    public long getDeviceController() {
        return fabricInfo.fabricId;
    }

    public ChipDeviceController getDeviceController(long fabricId) {
        return getController(fabricId);
    }

    public ChipDeviceController getController(long fabricId) {
        return fabricId == fabricInfo.fabricId ? controller : null;
    }

    public ChipDeviceController getFabricController(long fabricId) {
        return getController(fabricId);
    }

    public ChipDeviceController getChipDeviceController() {
        return controller;
    }

    public ChipDeviceController getMainDeviceController() {
        return controller;
    }

    public ChipDeviceController getDefaultController() {
        return controller;
    }
}
