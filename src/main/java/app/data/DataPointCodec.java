/*
 * Static helpers that read data-point values from maps and device beans, and encode or decode
 * them. There are three forms: UTF-8 JSON wrapped in NO_WRAP Base64, UTF-8 JSON written as hex
 * through HexCodec, and plain values read straight from a map. Most readers take a JsonAccessor
 * for lookups and a key that names the data point. Most failures are caught and logged, and the
 * method then returns null or the caller's default instead of throwing. getDecodedObject and
 * decodeBase64Json read the Base64 JSON form that encodeMapBase64 writes. decodeByteArrayMap runs
 * encodeMapHex's steps in reverse: hex to bytes, bytes to JSON, JSON to a Map.
 */
package app.data;

import android.text.TextUtils;
import android.util.Base64;

import com.dorsarel.app.HexCodec;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.JsonAccessor;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * DP 编解码器 — 封装设备 DP（数据点）的序列化/反序列化/格式转换操作。
 */
public abstract class DataPointCodec {

    /**
     * Serialises the map with Gson, takes the UTF-8 bytes and hex-encodes them with HexCodec. Any
     * exception is logged and the method returns null.
     */
    public static String encodeMapHex(JsonAccessor jsonAccessor, Map map) {
        String hex = null;
        try {
            String json = GsonHolder.gson.toJson(map);
            hex = HexCodec.getInstance().bytesToHex(json.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logErrorObjects("getByteArrayDpValue err ", e.toString());
        }
        return hex;
    }

    /**
     * Passes -1 to readInt as its default value.
     */
    public static int getInt(JsonAccessor jsonAccessor, Map map, String key) {
        return jsonAccessor.readInt(map, key, -1);
    }

    public static int getIntValue(JsonAccessor jsonAccessor, Map map, String key, int defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        // Only Number values count, so a numeric string such as "5" gives defaultValue. A Double
        // 3.9 becomes 3, because intValue truncates.
        if (value == null || !(value instanceof Number)) {
            return defaultValue;
        }
        return ((Number) value).intValue();
    }

    /**
     * A null device gives defaultValue without touching dps.
     */
    public static Object getDpValueOrDefault(JsonAccessor jsonAccessor, DeviceBean2 device, String key, String field, Object defaultValue) {
        if (device == null) {
            return defaultValue;
        }
        return jsonAccessor.readJsonField(device.dps, key, field, defaultValue);
    }

    public static Object getDpValueAs(JsonAccessor jsonAccessor, DeviceBean2 device, String key, Type type) {
        if (device == null) {
            return null;
        }
        return jsonAccessor.readDecodedObject(device.dps, key, type);
    }

    /**
     * Empty or null input returns null and logs nothing. Bad Base64, bad UTF-8, or JSON that does
     * not fit type is logged and also returns null.
     */
    public static Object decodeBase64Json(JsonAccessor jsonAccessor, String encoded, Type type) {
        if (!TextUtils.isEmpty(encoded)) {
            try {
                // NO_WRAP matches the flag used by the encoders below, so values produced there
                // decode here.
                String json = new String(Base64.decode(encoded, Base64.NO_WRAP), "utf-8");
                return GsonHolder.gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWithCaller("数据解析异常");
            }
        }
        return null;
    }

    /**
     * Reads the key's string, or "" when it is absent, Base64-decodes it to JSON text and returns
     * one top-level field of that object. For example, if the text decodes to {"power":1}, field
     * "power" gives Integer 1 and field "mode" gives defaultValue.
     */
    public static Object getDecodedValue(JsonAccessor jsonAccessor, Map map, String key, String field, Object defaultValue) {
        String encoded = jsonAccessor.readStringOr(map, key, "");
        if (!TextUtils.isEmpty(encoded)) {
            try {
                String json = new String(Base64.decode(encoded, Base64.NO_WRAP), "utf-8");
                Logger.logInfoObjects("dpId:", key, ", json:", json);
                JSONObject jsonObject = new JSONObject(json);
                // JSONObject.get throws when the key is absent, so a missing key ends in the catch
                // and returns defaultValue; a JSON null comes back as JSONObject.NULL, not null.
                Object value = jsonObject.get(field);
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWithCaller("数据解析异常");
            }
        }
        return defaultValue;
    }

    /**
     * Works like decodeBase64Json but takes the Base64 text from the map entry for key. It also
     * logs the raw Base64 next to the decoded JSON.
     */
    public static Object getDecodedObject(JsonAccessor jsonAccessor, Map map, String key, Type type) {
        String encoded = jsonAccessor.readStringOr(map, key, "");
        if (!TextUtils.isEmpty(encoded)) {
            try {
                String json = new String(Base64.decode(encoded, Base64.NO_WRAP), "utf-8");
                Logger.logInfoObjects("dpId:", key, ", b64:", encoded, ", json:", json);
                return GsonHolder.gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWithCaller("数据解析异常");
            }
        }
        return null;
    }

    /**
     * Wraps the value in a one-entry object, then Base64-encodes its UTF-8 bytes. For example, key
     * "power" with value 1 gives {"power":1}, the single-field form that getDecodedValue reads
     * back. A null value makes put remove the key, so the result encodes {}. A JSONException from
     * put, such as for a null key or a NaN double, yields null.
     */
    public static String encodeDpValue(JsonAccessor jsonAccessor, String key, Object value) {
        String encodeToString;
        Logger.logInfoObjects("getDpValue key:", key, ", value:", value);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            encodeToString = Base64.encodeToString(jsonObject.toString().getBytes("utf-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            encodeToString = null;
        }
        return encodeToString;
    }

    /**
     * Any non-null value becomes text through toString, so a Double 1.0 in the map comes back as
     * "1.0".
     */
    public static String getStringValue(JsonAccessor jsonAccessor, Map map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value != null) {
            return value.toString();
        }
        return defaultValue;
    }

    /**
     * A null device gives a new empty HashMap rather than null, so callers can iterate the result
     * without a null check.
     */
    public static Map getDpMap(JsonAccessor jsonAccessor, DeviceBean2 device, String key) {
        if (device == null) {
            return new HashMap();
        }
        return jsonAccessor.readMapEntry(device.dps, key);
    }

    /**
     * readDecodedObject's null result is replaced by a new empty HashMap.
     */
    public static Map getMapValue(JsonAccessor jsonAccessor, Map map, String key) {
        Map value = (Map) jsonAccessor.readDecodedObject(map, key, Map.class);
        if (value == null) {
            return new HashMap();
        }
        return value;
    }

    /**
     * Only UnsupportedEncodingException is caught here, so an exception thrown by Gson's toJson
     * reaches the caller.
     */
    public static String encodeMapBase64(JsonAccessor jsonAccessor, Map map) {
        String encodeToString;
        try {
            String json = GsonHolder.gson.toJson(map);
            encodeToString = Base64.encodeToString(json.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeToString = null;
        }
        return encodeToString;
    }

    /**
     * Returns null when the key is empty or missing, and also when decoding throws.
     */
    public static Map decodeByteArrayMap(JsonAccessor jsonAccessor, Map map, String key) {
        try {
            String hex = jsonAccessor.readStringOr(map, key, "");
            Logger.logInfoObjects("raw:", hex);
            if (!TextUtils.isEmpty(hex)) {
                byte[] bytes = hex.getBytes();
                // Two hex characters make one byte, so the byte count is half the character count.
                // A 10-character string gives 5 bytes, and an odd final character is left out.
                int length = bytes.length / 2;
                byte[] buffer = HexCodec.getInstance().getBuffer(length);
                HexCodec.getInstance().hexToBytes(bytes, buffer, length);
                // Only the first length bytes of the buffer are turned into text, so a buffer from
                // getBuffer that is longer than length adds no stray bytes.
                String json = new String(buffer, 0, length, "utf-8");
                return GsonHolder.gson.fromJson(json, Map.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logErrorObjects("getByteArrayAnalysisMap err ", e.toString());
        }
        return null;
    }

    public static String getString(JsonAccessor jsonAccessor, Map map, String key) {
        return jsonAccessor.readStringOr(map, key, "");
    }

    public static Map getMapFromJson(JsonAccessor jsonAccessor, String encoded) {
        return (Map) jsonAccessor.readTypedValue(encoded, Map.class);
    }

    /**
     * Accepts a List, the form Gson gives for JSON arrays, or an Object[]. A missing key or any
     * other value type gives null. Entries that are not Numbers stay 0 and numbers are truncated,
     * so ["a", 2.7] gives [0, 2].
     */
    public static int[] getIntArray(JsonAccessor jsonAccessor, Map map, String key) {
        Object objectOr = map.get(key);
        if (objectOr != null) {
            try {
                if (objectOr instanceof List) {
                    List list = (List) objectOr;
                    int size = list.size();
                    int[] values = new int[size];
                    for (int i = 0; i < size; i++) {
                        Object item = list.get(i);
                        if (item instanceof Number) {
                            values[i] = ((Number) item).intValue();
                        }
                    }
                    return values;
                } else if (objectOr instanceof Object[]) {
                    Object[] items = (Object[]) objectOr;
                    int length = items.length;
                    int[] values = new int[length];
                    for (int i = 0; i < length; i++) {
                        Object item = items[i];
                        if (item instanceof Number) {
                            values[i] = ((Number) item).intValue();
                        }
                    }
                    return values;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logErrorObjects(e);
            }
        }
        return null;
    }
}
