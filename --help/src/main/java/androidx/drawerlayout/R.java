package androidx.drawerlayout;

public final class R {
    public static final class attr {
        public static int a = 2130969151;
    }

    public static final class color {
    }

    public static final class dimen {
        public static int a = 2131165327;
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static int[] a = {16843173, 16843551, 16844359, 2130968665, 2130969456};
        public static int[] b = {2130969183};
        public static int c = 0;
        public static int[] d = {2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284};
        public static int[] e = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969276, 2130969285, 2130969286, 2130969287, 2130970578};
        public static int[] f = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] g = {16843173, 16844052};
    }
}
