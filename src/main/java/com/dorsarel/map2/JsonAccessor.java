/*
 * Defines read and encode operations over device data-point maps and JSON strings, extending
 * ValueHandler. Methods take a DeviceBean2 with a key, a Map with a key, or a raw string. Several
 * also take a default value or a Type to decode into. NotificationController implements each one
 * by forwarding to DataPointCodec.
 */
package com.dorsarel.map2;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.module.ValueHandler;

import java.lang.reflect.Type;
import java.util.Map;

public interface JsonAccessor extends ValueHandler {
    Map readMap(DeviceBean2 bean, String key);

    int readInt(Map map, String key, int defaultValue);

    Object readObject(DeviceBean2 bean, String key, Type type);

    String readStringOr(Map map, String key, String defaultValue);

    String toHexJson(Map map);

    Map readSubMap(Map map, String key);

    Object readDecodedObject(Map map, String key, Type type);

    Object readTypedValue(String jsonString, Type type);

    Map readMapEntry(Map map, String key);

    int[] readIntArray(Map map, String key);

    String serializeMap(Map map);

    Map loadMap(String json);

    String readStringValue(Map map, String key);

    String serializeValue(String key, Object value);

    Object readJsonField(Map map, String key, String field, Object defaultValue);

    int readIndex(Map map, String key);

    Object readDpJsonField(DeviceBean2 bean, String key, String field, Object defaultValue);
}
