package com.quatator.library.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class GsonUtil$2 extends TypeToken<Map<String, Object>> {
}
