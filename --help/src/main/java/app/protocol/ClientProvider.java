package app.protocol;

import com.dorsarel.ble.BleActivator;
import com.dorsarel.ble.BleTransport;

/**
 * The BLE client the SDK scans and activates with.
 */
public abstract class ClientProvider {

    public static BleTransport getClient() {
        return BleActivator.getInstance();
    }
}
