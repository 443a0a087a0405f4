package androidx.navigation.common;

public final class R {
    public static final class attr {
    }

    public static final class styleable {
        public static int A = 2;
        public static int[] a = {16842960, 2130969109, 2130969196, 2130969204, 2130969462, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969966};
        public static int b = 0;
        public static int c = 1;
        public static int d = 2;
        public static int e = 3;
        public static int f = 4;
        public static int g = 5;
        public static int h = 6;
        public static int i = 7;
        public static int j = 8;
        public static int k = 9;
        public static int l = 10;
        public static int[] m = {16842755, 16843245, 2130968682, 2130969759};
        public static int n = 0;
        public static int o = 1;
        public static int p = 2;
        public static int q = 3;
        public static int[] r = {16844014, 2130968614, 2130969674, 2130970602};
        public static int s = 1;
        public static int t = 2;
        public static int u = 3;
        public static int[] v = {2130970194};
        public static int w = 0;
        public static int[] x = {16842753, 16842960, 2130970007};
        public static int y = 0;
        public static int z = 1;
    }
}
