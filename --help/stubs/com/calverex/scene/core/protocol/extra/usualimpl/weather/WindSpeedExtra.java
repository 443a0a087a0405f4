// Stand-in for the vendor scene SDK's wind condition extras.
package com.calverex.scene.core.protocol.extra.usualimpl.weather;

import java.util.HashMap;
import java.util.Map;

public class WindSpeedExtra {
    public final Map<String, Object> extra = new HashMap<>();

    public WindSpeedExtra(String cityName, String windSpeedUnit) {
        extra.put("cityName", cityName);
        extra.put("windSpeedUnit", windSpeedUnit);
    }
}
