package androidx.core;

public final class R {
    public static final class attr {
        public static int a = 2130968665;
        public static int b = 2130969456;
        public static int c = 2130969753;
    }

    public static final class color {
        public static int a = 2131100251;
    }

    public static final class dimen {
        public static int a = 2131165321;
        public static int b = 2131165322;
        public static int c = 2131166718;
        public static int d = 2131166721;
        public static int e = 2131166724;
        public static int f = 2131166726;
        public static int g = 2131166727;
        public static int h = 2131166728;
        public static int i = 2131166729;
        public static int j = 2131166730;
    }

    public static final class drawable {
        public static int a = 2131231283;
    }

    public static final class id {
        public static int A = 2131361853;
        public static int B = 2131361854;
        public static int C = 2131361855;
        public static int D = 2131361856;
        public static int E = 2131361857;
        public static int F = 2131361858;
        public static int G = 2131361859;
        public static int H = 2131361877;
        public static int I = 2131361882;
        public static int J = 2131361885;
        public static int K = 2131361892;
        public static int L = 2131361893;
        public static int M = 2131362156;
        public static int N = 2131362484;
        public static int O = 2131362514;
        public static int P = 2131362735;
        public static int Q = 2131362737;
        public static int R = 2131363198;
        public static int S = 2131363199;
        public static int T = 2131363345;
        public static int U = 2131363346;
        public static int V = 2131363618;
        public static int W = 2131363619;
        public static int X = 2131363620;
        public static int Y = 2131363621;
        public static int Z = 2131363622;
        public static int a = 2131361827;
        public static int a0 = 2131363625;
        public static int b = 2131361828;
        public static int b0 = 2131363626;
        public static int c = 2131361829;
        public static int c0 = 2131363629;
        public static int d = 2131361830;
        public static int d0 = 2131363630;
        public static int e = 2131361831;
        public static int e0 = 2131363631;
        public static int f = 2131361832;
        public static int f0 = 2131363638;
        public static int g = 2131361833;
        public static int g0 = 2131363640;
        public static int h = 2131361834;
        public static int h0 = 2131363719;
        public static int i = 2131361835;
        public static int i0 = 2131363721;
        public static int j = 2131361836;
        public static int k = 2131361837;
        public static int l = 2131361838;
        public static int m = 2131361839;
        public static int n = 2131361840;
        public static int o = 2131361841;
        public static int p = 2131361842;
        public static int q = 2131361843;
        public static int r = 2131361844;
        public static int s = 2131361845;
        public static int t = 2131361846;
        public static int u = 2131361847;
        public static int v = 2131361848;
        public static int w = 2131361849;
        public static int x = 2131361850;
        public static int y = 2131361851;
        public static int z = 2131361852;
    }

    public static final class integer {
        public static int a = 2131427366;
    }

    public static final class layout {
        public static int a = 2131558789;
        public static int b = 2131558790;
        public static int c = 2131558797;
    }

    public static final class string {
        public static int a = 2131890503;
    }

    public static final class style {
    }

    public static final class styleable {
        public static int[] A = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int B = 0;
        public static int C = 1;
        public static int D = 2;
        public static int E = 3;
        public static int F = 4;
        public static int G = 5;
        public static int H = 6;
        public static int I = 7;
        public static int J = 8;
        public static int K = 9;
        public static int L = 10;
        public static int M = 11;
        public static int[] N = {16843173, 16844052};
        public static int O = 0;
        public static int P = 1;
        public static int[] a = {2130969906, 2130970066};
        public static int[] b = {16843173, 16843551, 16844359, 2130968665, 2130969456};
        public static int c = 0;
        public static int d = 1;
        public static int e = 2;
        public static int f = 3;
        public static int g = 4;
        public static int[] h = {2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284};
        public static int i = 0;
        public static int j = 1;
        public static int k = 2;
        public static int l = 3;
        public static int m = 4;
        public static int n = 5;
        public static int o = 6;
        public static int[] p = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969276, 2130969285, 2130969286, 2130969287, 2130970578};
        public static int q = 0;
        public static int r = 1;
        public static int s = 2;
        public static int t = 3;
        public static int u = 4;
        public static int v = 5;
        public static int w = 6;
        public static int x = 7;
        public static int y = 8;
        public static int z = 9;
    }
}
