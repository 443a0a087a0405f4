package androidx.recyclerview;

public final class R {
    public static final class attr {
        public static int a = 2130969954;
    }

    public static final class color {
    }

    public static final class dimen {
        public static int a = 2131166407;
        public static int b = 2131166408;
        public static int c = 2131166409;
        public static int d = 2131166463;
        public static int e = 2131166464;
        public static int f = 2131166465;
    }

    public static final class drawable {
    }

    public static final class id {
        public static int a = 2131362535;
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
        public static int g = 0;
        public static int h = 1;
        public static int i = 2;
        public static int j = 3;
        public static int k = 4;
        public static int l = 5;
        public static int m = 6;
        public static int n = 7;
        public static int o = 8;
        public static int p = 9;
        public static int q = 10;
        public static int r = 11;
        public static int[] a = {16843173, 16843551, 16844359, 2130968665, 2130969456};
        public static int[] b = {2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284};
        public static int[] c = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969276, 2130969285, 2130969286, 2130969287, 2130970578};
        public static int[] d = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] e = {16843173, 16844052};
        public static int[] f = {16842948, 16842987, 16842993, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969466, 2130969969, 2130970103, 2130970192};
    }
}
