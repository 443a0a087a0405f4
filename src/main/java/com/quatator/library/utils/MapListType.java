/*
 * Gson type token that keeps the generic type List<Map<String, Object>> available despite erasure.
 */
package com.quatator.library.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListType extends TypeToken<List<Map<String, Object>>> {
}
