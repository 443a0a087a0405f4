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
     * Output is two hex digits per UTF-8 byte of the JSON, so the 2-byte JSON {} gives 4
     * characters. Any failure is logged and gives null.
     */
    public static String encryptMap(JsonAccessor jsonAccessor, Map map) {
        String str = null;
        try {
            String json = GsonHolder.gson.toJson(map);
            HexCodec hexCodec = HexCodec.getInstance();
            str = hexCodec.bytesToHex(json.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logErrorObjects("getByteArrayDpValue err ", e.toString());
        }
        return str;
    }

    /**
     * The -1 passed here is the fallback value given to readInt.
     */
    public static int getInt(JsonAccessor jsonAccessor, Map map, String str) {
        return jsonAccessor.readInt(map, str, -1);
    }

    public static int getIntValue(JsonAccessor jsonAccessor, Map map, String str, int i) {
        if (map == null) {
            return i;
        }
        Object obj = map.get(str);
        // Only Number values count; a string such as "5" gives the default, and 2.9 is truncated
        // to 2.
        if (obj == null || !(obj instanceof Number)) {
            return i;
        }
        return ((Number) obj).intValue();
    }

    public static Object getDpValueOrDefault(JsonAccessor jsonAccessor, DeviceBean2 deviceBean2, String str, String str2, Object obj) {
        if (deviceBean2 == null) {
            return obj;
        }
        // With no device the default comes back without consulting the accessor.
        return jsonAccessor.putValue(deviceBean2.dps, str, str2, obj);
    }

    public static Object getDpValueAs(JsonAccessor jsonAccessor, DeviceBean2 deviceBean2, String str, Type type) {
        if (deviceBean2 == null) {
            return null;
        }
        return jsonAccessor.readDecodedObject(deviceBean2.dps, str, type);
    }

    /**
     * Null or empty input gives null without decoding; a bad Base64 or JSON payload is logged and
     * also gives null.
     */
    public static Object decodeBase64Json(JsonAccessor jsonAccessor, String str, Type type) {
        String str2 = "utf-8";
        if (!TextUtils.isEmpty(str)) {
            try {
                // Flag 2 matches the flag used by the encoders below, so values produced there
                // decode here.
                byte[] decode = Base64.decode(str, 2);
                String str3 = new String(decode, str2);
                return GsonHolder.gson.fromJson(str3, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWithCaller("数据解析异常");
            }
        }
        return null;
    }

    public static Object getDecodedValue(JsonAccessor jsonAccessor, Map map, String str, String str2, Object obj) {
        String str3 = "";
        String str4 = "dpId:";
        String str5 = "utf-8";
        // A missing entry reads as "", which skips decoding and returns the caller's default.
        String str6 = (String) jsonAccessor.readStringOr(map, str, str3);
        if (!TextUtils.isEmpty(str6)) {
            try {
                byte[] decode = Base64.decode(str6, 2);
                String str7 = new String(decode, str5);
                Logger.logInfoObjects(str4, str, ", json:", str7);
                JSONObject jSONObject = new JSONObject(str7);
                // JSONObject.get throws when the key is absent, so a missing key ends in the catch
                // and returns obj; a JSON null comes back as JSONObject.NULL, not null.
                Object obj2 = jSONObject.get(str2);
                if (obj2 != null) {
                    return obj2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWithCaller("数据解析异常");
            }
        }
        return obj;
    }

    public static Object getDecodedObject(JsonAccessor jsonAccessor, Map map, String str, Type type) {
        String str3 = "";
        String str4 = "dpId:";
        String str5 = "utf-8";
        // An absent or empty entry gives null, as does any decode or parse failure.
        String str6 = (String) jsonAccessor.readStringOr(map, str, str3);
        if (!TextUtils.isEmpty(str6)) {
            try {
                byte[] decode = Base64.decode(str6, 2);
                String str7 = new String(decode, str5);
                Logger.logInfoObjects(str4, str, ", b64:", str6, ", json:", str7);
                Object j = GsonHolder.gson.fromJson(str7, type);
                return j;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWithCaller("数据解析异常");
            }
        }
        return null;
    }

    /**
     * The value is wrapped as a one-entry object {key: value} before encoding; a null value makes
     * put remove the key, giving "{}".
     */
    public static String encodeDpValue(JsonAccessor jsonAccessor, String str, Object obj) {
        String encodeToString;
        String str2 = "utf-8";
        String str3 = "getDpValue key:";
        String str4 = ", value:";
        Logger.logInfoObjects(str3, str, str4, obj);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(str, obj);
            encodeToString = Base64.encodeToString(jSONObject.toString().getBytes(str2), 2);
        } catch (Exception e) {
            e.printStackTrace();
            encodeToString = null;
        }
        return encodeToString;
    }

    public static String getStringValue(JsonAccessor jsonAccessor, Map map, String str, String str2) {
        if (map == null) {
            return str2;
        }
        // Non-string values are turned into text with toString(), so 3 gives "3"; a null map or
        // null value gives the default.
        Object obj = map.get(str);
        if (obj != null) {
            return obj.toString();
        }
        return str2;
    }

    public static Map getDpMap(JsonAccessor jsonAccessor, DeviceBean2 deviceBean2, String str) {
        if (deviceBean2 == null) {
            // A fresh empty map is returned, so callers may modify it without affecting other
            // callers.
            return new HashMap();
        }
        return jsonAccessor.readMapEntry(deviceBean2.dps, str);
    }

    public static Map getMapValue(JsonAccessor jsonAccessor, Map map, String str) {
        // Never returns null; a missing or unconvertible entry becomes a new empty map.
        Map map2 = (Map) jsonAccessor.readDecodedObject(map, str, Map.class);
        if (map2 == null) {
            return new HashMap();
        }
        return map2;
    }

    public static String encodeMapBase64(JsonAccessor jsonAccessor, Map map) {
        String encodeToString;
        try {
            String json = GsonHolder.gson.toJson(map);
            encodeToString = Base64.encodeToString(json.getBytes("utf-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeToString = null;
        }
        return encodeToString;
    }

    public static Map decodeByteArrayMap(JsonAccessor jsonAccessor, Map map, String str) {
        try {
            String str2 = (String) jsonAccessor.readStringOr(map, str, "");
            Logger.logInfoObjects("raw:", str2);
            if (!TextUtils.isEmpty(str2)) {
                // getBytes() uses the platform default charset; hex digits are single-byte in
                // common charsets.
                byte[] bytes = str2.getBytes();
                // Two hex characters make one byte, so "7b7d" (4 chars) gives 2 bytes; an odd
                // trailing character is not counted.
                int length = bytes.length / 2;
                HexCodec hexCodec = HexCodec.getInstance();
                byte[] buffer = hexCodec.getBuffer(length);
                HexCodec hexCodec2 = HexCodec.getInstance();
                hexCodec2.hexToBytes(bytes, buffer, length);
                String str3 = new String(buffer, 0, length, "utf-8");
                // An empty entry or any failure yields null, not an empty map.
                return (Map) GsonHolder.gson.fromJson(str3, Map.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logErrorObjects("getByteArrayAnalysisMap err ", e.toString());
        }
        return null;
    }

    public static String getString(JsonAccessor jsonAccessor, Map map, String str) {
        return jsonAccessor.readStringOr(map, str, "");
    }

    public static Map getMapFromJson(JsonAccessor jsonAccessor, String str) {
        return (Map) jsonAccessor.readTypedValue(str, Map.class);
    }

    /**
     * map must not be null; map.get is called on it directly.
     */
    public static int[] getIntArray(JsonAccessor jsonAccessor, Map map, String str) {
        Object objectOr = map.get(str);
        if (objectOr != null) {
            try {
                if (objectOr instanceof List) {
                    List list = (List) objectOr;
                    int size = list.size();
                    int[] iArr = new int[size];
                    for (int i = 0; i < size; i++) {
                        Object obj = list.get(i);
                        // Non-number elements stay 0, so [1, "x", 3] gives [1, 0, 3]; fractional
                        // values are truncated.
                        if (obj instanceof Number) {
                            iArr[i] = ((Number) obj).intValue();
                        }
                    }
                    return iArr;
                } else if (objectOr instanceof Object[]) {
                    Object[] objArr = (Object[]) objectOr;
                    int length = objArr.length;
                    int[] iArr2 = new int[length];
                    for (int i2 = 0; i2 < length; i2++) {
                        Object obj2 = objArr[i2];
                        if (obj2 instanceof Number) {
                            iArr2[i2] = ((Number) obj2).intValue();
                        }
                    }
                    return iArr2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logErrorObjects(e);
            }
        }
        // Values that are neither List nor Object[], such as a single Number, also give null.
        return null;
    }
}
