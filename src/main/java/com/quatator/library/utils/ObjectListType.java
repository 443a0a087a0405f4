/*
 * Gson type token that keeps the concrete generic type ArrayList<Object> available to Gson.
 */
package com.quatator.library.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ObjectListType extends TypeToken<ArrayList<Object>> {
}
