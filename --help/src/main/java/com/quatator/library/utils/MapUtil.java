package com.quatator.library.utils;

public class MapUtil {
}
