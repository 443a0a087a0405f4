package app.entity;

import com.dorsarel.map.MapListener;
import com.dorsarel.model.LocationZone;

/**
 * Every method is a no-op and reads none of its arguments.
 */
public abstract class DeviceCallbackStubs {
    public static void onReset(MapListener mapListener) {
    }

    public static void onByteValue(MapListener mapListener, byte code) {
    }

    public static void onIntValue(MapListener mapListener, int code) {
    }

    public static void onFlagChanged(MapListener mapListener, boolean flag) {
    }

    public static void onDataUpdated(MapListener mapListener, LocationZone zone) {
    }
}
