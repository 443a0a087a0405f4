// Stand-in for the vendor scene SDK's temperature condition extras.
package com.calverex.scene.core.protocol.extra.usualimpl.weather;

import java.util.HashMap;
import java.util.Map;

public class TempExtra {
    public final Map<String, Object> extra = new HashMap<>();

    public TempExtra(String tempUnit, Map<String, Integer> convertTemp, String originTempUnit, Integer dpScale, String cityName) {
        extra.put("tempUnit", tempUnit);
        extra.put("convertTemp", convertTemp);
        if (originTempUnit != null) {
            extra.put("originTempUnit", originTempUnit);
        }
        if (dpScale != null) {
            extra.put("dpScale", dpScale);
        }
        extra.put("cityName", cityName);
    }
}
