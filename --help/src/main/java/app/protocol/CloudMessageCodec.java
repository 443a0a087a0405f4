package app.protocol;

import com.dorsarel.ble.Codec;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.util4.Logger;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Default bodies of Codec: the messages exchanged with the robot over BLE are JSON, encrypted
 * with AES (ECB, PKCS#5 padding) under Codec.secretKey.
 */
public abstract class CloudMessageCodec {
    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * The connect info written to the robot: cmd 1 with the Wi-Fi name, password and token.
     */
    public static byte[] sendConnectInfo(Codec codec, String wifiName, String password, String token) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cmd", 1);
        info.put("ssid", wifiName);
        info.put("pwd", password);
        info.put("token", token);
        return codec.decodeToBytes(GsonHolder.gson.toJson(info));
    }

    public static byte[] encryptString(Codec codec, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, Codec.secretKey);
            return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.logError("encrypt: " + e);
            return null;
        }
    }

    /**
     * Null when the bytes do not decrypt under the key.
     */
    public static String decryptToString(Codec codec, byte[] data, int offset, int length) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, Codec.secretKey);
            return new String(cipher.doFinal(data, offset, length), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.logError("decrypt: " + e);
            return null;
        }
    }

    public static Object parseResponse(Codec codec, byte[] data, int offset, int length, Type type) {
        String json = codec.decryptToString(data, offset, length);
        if (json == null) {
            return null;
        }
        return GsonHolder.gson.fromJson(json, type);
    }
}
