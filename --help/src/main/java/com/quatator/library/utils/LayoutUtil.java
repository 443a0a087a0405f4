package com.quatator.library.utils;

public class LayoutUtil {
}
