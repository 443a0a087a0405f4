package com.quatator.library.utils;

import com.quatator.library.base.Config;

public class StyleUtils {

    /**
     * Returns the argument for the first of typeFirst, typeSecond and typeThird that equals 2,
     * checked in that order. Returns 0 when none of them does.
     */
    public static int chooseForAppType(int first, int second, int third) {
        if (Config.AppType.typeFirst == 2) {
            return first;
        } else if (Config.AppType.typeSecond == 2) {
            return second;
        } else if (Config.AppType.typeThird == 2) {
            return third;
        }

        return 0;
    }

    /**
     * Same selection rule as chooseForAppType.
     */
    public static int chooseForAppTypeAlt(int first, int second, int third) {
        if (Config.AppType.typeFirst == 2) {
            return first;
        } else if (Config.AppType.typeSecond == 2) {
            return second;
        } else if (Config.AppType.typeThird == 2) {
            return third;
        }

        return 0;
    }

    /**
     * Same selection rule as chooseForAppType.
     */
    public static int chooseForAppTypeOther(int first, int second, int third) {
        if (Config.AppType.typeFirst == 2) {
            return first;
        } else if (Config.AppType.typeSecond == 2) {
            return second;
        } else if (Config.AppType.typeThird == 2) {
            return third;
        }
        return 0;
    }


}
