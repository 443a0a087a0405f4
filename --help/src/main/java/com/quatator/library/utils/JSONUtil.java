package com.quatator.library.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    public static int getJsonInt(String jsonString, String key, int defaultIsOne) {
        return parseJsonInt(jsonString, key, defaultIsOne);
    }

    public static Integer parseJsonInt(String jsonString, String key, Integer defaultIsOne) {
        if (TextUtils.isEmpty(jsonString)) {
            return defaultIsOne;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            return getIntFromObject(object, key, defaultIsOne);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultIsOne;
        }
    }

    public static Integer getIntFromObject(JSONObject jsonObj, String key, Integer defaultIsOne) {
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return defaultIsOne;
        }
        try {
            return jsonObj.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultIsOne;
        }
    }

    public static String parseJsonString(String jsonString, String key, String defaultEmpty) {
        if (TextUtils.isEmpty(jsonString)) {
            return defaultEmpty;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            return getStringFromObject(jsonObject, key, defaultEmpty);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultEmpty;
        }
    }

    public static String getStringFromObject(JSONObject jsonObject, String key, String defaultEmpty) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return defaultEmpty;
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultEmpty;
        }
    }
}
