package com.quatator.library.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GsonImpl$1 extends TypeToken<ArrayList<Object>> {
}
