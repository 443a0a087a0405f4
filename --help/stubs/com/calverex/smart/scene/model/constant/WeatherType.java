// Stand-in for the vendor scene SDK's weather kinds.
package com.calverex.smart.scene.model.constant;

import java.util.Arrays;
import java.util.List;

public enum WeatherType {
    WEATHER_TYPE_TEMP("temp"),
    WEATHER_TYPE_HUMIDITY("humidity"),
    WEATHER_TYPE_CONDITION("condition"),
    WEATHER_TYPE_PM25("pm25"),
    WEATHER_TYPE_AQI("aqi"),
    WEATHER_TYPE_SUN("sunsetrise"),
    WEATHER_TYPE_WIND("windSpeed");

    public static final List<WeatherType> valueTypeArray = Arrays.asList(WEATHER_TYPE_TEMP, WEATHER_TYPE_PM25, WEATHER_TYPE_WIND);

    private final String type;

    WeatherType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static WeatherType getByType(String type) {
        for (WeatherType t : values()) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return null;
    }
}
