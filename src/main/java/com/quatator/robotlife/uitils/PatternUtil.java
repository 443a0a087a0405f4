/*
 * Validates names against a regular expression that accepts one or more characters drawn only from
 * CJK ideographs, ASCII letters, digits, spaces, underscores and hyphens.
 */
package com.quatator.robotlife.uitils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {
    public static boolean isValidName(String name) {
        String validationPattern = "^[\\u4E00-\\u9FA5A-Za-z0-9 _-]+$"; //支持中文、直接输入的空格，允许字母、数字、_和-,不允许带手机表情的那种emoji
        Pattern pattern = Pattern.compile(validationPattern);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }
}
