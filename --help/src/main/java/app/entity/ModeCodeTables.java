package app.entity;

import com.dorsarel.map.Sizes;

public abstract class ModeCodeTables {
    static {
        // reading the field makes sure Sizes is initialized first
        int value = Sizes.SPACING_LARGE;
    }

    /**
     * Maps a type to an ordered list of ids. Unknown types give an empty array, never null. Each
     * call returns a new array.
     */
    public static int[] getIdsForType(int type) {
        switch (type) {
            case 8:
                return new int[]{1, 12, 13, 14, 3, 10, 7, 8};
            case 9:
                return new int[]{1, 12, 13, 14, 3, 10, 7};
            case 12:
                return new int[]{1, 12, 13, 14, 3, 5};
            case 11:
                return new int[]{3, 13};
            case 21:
                return new int[]{1, 12, 13, 14, 3, 15};
            case 22:
                return new int[]{1, 2, 13, 3, 9, 10};
            case 14:
                return new int[]{1, 10};
            case 24:
                return new int[]{1, 12, 13, 14, 3, 10, 17};
            case 25:
                return new int[]{1, 12, 13, 14, 3, 10, 7, 18};
            case 26:
                return new int[]{1, 12, 13, 14, 3, 10, 7, 19};
            case 16:
                return new int[]{1, 16};
            case 3:
                return new int[]{1, 12, 13, 14, 2, 3, 9, 10, 11};
            case 19:
                return new int[]{1, 2, 10, 11};
            case 20:
                return new int[]{1, 2, 10, 9};
            case 15:
                return new int[]{1, 2};
            // Types 17 and 18 share one list.
            case 17:
            case 18:
                return new int[]{1, 2, 10};
            case 23:
                return new int[]{1, 13, 3, 10, 7, 8};
            // Type 1 has the same list as type 5.
            case 1:
                return new int[]{1, 12, 13, 14, 3, 9, 10, 11};
            case 10:
                return new int[]{1, 12, 13, 14, 3, 10, 7};
            case 5:
                return new int[]{1, 12, 13, 14, 3, 9, 10, 11};
            case 101:
                return new int[]{1, 13, 14};
            default:
                return new int[0];
        }
    }

    /**
     * Code 11 gives 3 and code 101 gives 4. Codes 3, 5, 15-18, 20 and 22 give 2. Any other code,
     * including unknown ones, gives 1.
     */
    public static int getStatusCategory(int code) {
        if (code == 11) {
            return 3;
        }
        if (code == 20 || code == 22 || code == 3 || code == 5) {
            return 2;
        }
        if (code == 101) {
            return 4;
        }
        // No code is checked twice, so reordering these checks does not change the result.
        switch (code) {
            case 15:
            case 16:
            case 17:
            case 18:
                return 2;
        }
        return 1;
    }
}
