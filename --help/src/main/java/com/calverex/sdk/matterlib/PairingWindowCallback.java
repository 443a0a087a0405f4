package com.calverex.sdk.matterlib;

import chip.devicecontroller.OpenCommissioningCallback;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;

/**
 * Forwards the CHIP open-commissioning result to the owning task's callback.
 */
public class PairingWindowCallback implements OpenCommissioningCallback {

    public final OpenWindowTask owner;

    public PairingWindowCallback(OpenWindowTask owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int status, long deviceId) {
        L.e("matter ThingPipeline", "open pairing window with PIN onError: "+ status);
        IThingDataCallback callback = owner.callback;
        if (callback != null) {
            // The CHIP status is kept in the message under the fixed code "3999".
            callback.onError("3999", "open pairing window failed: "+status);
        }
    }

    @Override
    public void onSuccess(long deviceId, String manualPairingCode, String qrCode) {
        L.i("matter ThingPipeline", "open pairing window with PIN : qrCode="+qrCode + " manualPairingCode=" + manualPairingCode);
        if (owner.callback != null) {
            IThingMatterMultipleFabricDevice.SetupCodePayload codePayload = new IThingMatterMultipleFabricDevice.SetupCodePayload(qrCode, manualPairingCode);
            // The duration comes from the requested passcode, so owner.passcode must be non-null.
            codePayload.duration = owner.passcode.duration;
            owner.callback.onSuccess(codePayload);
        }
    }

}
