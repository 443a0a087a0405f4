package com.quatator.library.utils;

public class ParseSystemUtil {
}
