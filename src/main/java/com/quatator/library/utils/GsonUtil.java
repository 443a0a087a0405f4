/*
 * Wraps one shared Gson instance for JSON conversion; both converters return null if the public
 * gson field has been set to null.
 */
package com.quatator.library.utils;

import com.google.gson.Gson;

public class GsonUtil {

    public static Gson gson = new Gson();

    public static String toJson(Object object) {
        String json = null;
        if (gson != null) {
            json = gson.toJson(object);
        }
        return json;
    }

    public static Object fromJson(String json, Class classType) {
        Object result = null;
        if (gson != null) {
            result = gson.fromJson(json, classType);
        }
        return result;
    }

    public static Gson getGson() {
        return gson;
    }
}
