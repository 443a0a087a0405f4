// Stand-in for the device SDK's multi-fabric Matter types.
package com.calverex.smart.sdk.api;

public interface IThingMatterMultipleFabricDevice {
    class MultipleFabricPasscode {
        public int duration = 300;
        public int iteration = 1000;
        public int discriminator = 3840;
        public Long setupPINCode;
    }

    class SetupCodePayload {
        public final String qrCode;
        public final String manualCode;
        public int duration;

        public SetupCodePayload(String qrCode, String manualCode) {
            this.qrCode = qrCode;
            this.manualCode = manualCode;
        }
    }
}
