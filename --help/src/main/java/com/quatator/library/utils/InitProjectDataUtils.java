package com.quatator.library.utils;

import com.quatator.library.base.Config;

public class InitProjectDataUtils {

    public static String selectByAppType(String test1, String test2, String test3) {
        String choseOne;
        if (2 == Config.AppType.typeFirst) {
            choseOne = test1;
        } else if (2 == Config.AppType.typeSecond) {
            choseOne = test2;
        } else if (2 == Config.AppType.typeThird) {
            choseOne = test3;
        } else {
            choseOne = "";
        }

        return choseOne;
    }

    public static String selectByAppTypeOrDefault(String test1, String test2, String test3) {
        String choseOne;
        if (2 == Config.AppType.typeFirst) {
            choseOne = test1;
        } else if (2 == Config.AppType.typeSecond) {
            choseOne = test2;
        } else if (2 == Config.AppType.typeThird) {
            choseOne = test3;
        } else {
            choseOne = "";
        }

        return choseOne;
    }

    public static String selectByAppTypeFallback(String test1, String test2, String test3) {
        String choseOne;
        if (2 == Config.AppType.typeFirst) {
            choseOne = test1;
        } else if (2 == Config.AppType.typeSecond) {
            choseOne = test2;
        } else if (2 == Config.AppType.typeThird) {
            choseOne = test3;
        } else {
            choseOne = "";
        }

        return choseOne;
    }

    public static String selectByAppTypeChoice(String test1, String test2, String test3) {
        String choseOne;
        if (2 == Config.AppType.typeFirst) {
            choseOne = test1;
        } else if (2 == Config.AppType.typeSecond) {
            choseOne = test2;
        } else if (2 == Config.AppType.typeThird) {
            choseOne = test3;
        } else {
            choseOne = "";
        }

        return choseOne;
    }
}
