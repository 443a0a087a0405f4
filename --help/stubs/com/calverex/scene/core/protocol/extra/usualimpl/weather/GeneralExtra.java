// Stand-in for the vendor scene SDK's weather condition extras.
package com.calverex.scene.core.protocol.extra.usualimpl.weather;

import java.util.HashMap;
import java.util.Map;

public class GeneralExtra {
    public final Map<String, Object> extra = new HashMap<>();

    public GeneralExtra(String cityName) {
        extra.put("cityName", cityName);
    }
}
