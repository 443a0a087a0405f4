/*
 * Gson type token that keeps the generic type Map<String, Object> available despite erasure.
 */
package com.quatator.library.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapType extends TypeToken<Map<String, Object>> {
}
