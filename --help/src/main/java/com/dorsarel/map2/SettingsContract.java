package com.dorsarel.map2;

/**
 * Plain data holders for a settings page: groups of option ids and string resource ids.
 */
public interface SettingsContract {
    public static class ItemGroup {
        public int[] optionIds;
        public int[] altIds;
        public int selectionMode;
        public int defaultIndex;
        /**
         * The levels a level dialog offers from this group, and their labels.
         */
        public int[] levels;
        public String[] labels;
    }

    public static class StringResIds {
        public int titleRes;
        public int summaryRes;
        public int hintRes;
        public int okRes;
        public int cancelRes;
    }

}
