package app.a8device;

import com.dorsarel.lib.livi.sdk.DorsarelSDK;
import com.dorsarel.sdk.impl.DorsarelSdkImpl;

public abstract class DorsarelSdkProvider {
    /**
     * Simply delegates to the implementation's own singleton.
     */
    public static DorsarelSDK getSdk() {
        return DorsarelSdkImpl.getInstance();
    }
}
