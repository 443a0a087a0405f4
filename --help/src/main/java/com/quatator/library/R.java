package com.quatator.library;

public final class R {
  public static final class attr {
  }

  public static final class color {
    public static int colorRes1 = 2131099701;

    public static int colorRes2 = 2131099831;

    public static int colorRes3 = 2131099876;

    public static int colorRes4 = 2131099877;

    public static int colorRes5 = 2131099880;

    public static int colorRes6 = 2131100382;

    public static int colorRes7 = 2131100383;

    public static int colorRes8 = 2131100385;

    public static int colorRes9 = 2131100386;

    public static int colorRes10 = 2131100397;

    public static int colorRes11 = 2131100398;

    public static int colorRes12 = 2131100399;
  }

  public static final class dimen {
    public static int dimenRes1 = 2131165326;
  }

  public static final class drawable {
    public static int drawableRes1 = 2131231136;

    public static int drawableRes2 = 2131231341;
  }

  public static final class id {
    public static int idRes1 = 2131362102;

    public static int idRes2 = 2131362260;

    public static int idRes3 = 2131362261;

    public static int idRes4 = 2131362262;

    public static int idRes5 = 2131362341;

    public static int idRes6 = 2131362342;

    public static int idRes7 = 2131362352;

    public static int idRes8 = 2131362356;

    public static int idRes9 = 2131362428;

    public static int idRes10 = 2131362631;

    public static int idRes11 = 2131362635;

    public static int idRes12 = 2131362659;

    public static int idRes13 = 2131362675;

    public static int idRes14 = 2131362676;

    public static int idRes15 = 2131363326;

    public static int idRes16 = 2131363334;

    public static int idRes17 = 2131363371;

    public static int idRes18 = 2131363627;

    public static int idRes19 = 2131363845;

    public static int idRes20 = 2131363867;

    public static int idRes21 = 2131363882;

    public static int idRes22 = 2131363927;

    public static int idRes23 = 2131363977;

    public static int idRes24 = 2131364057;

    public static int idRes25 = 2131364097;

    public static int idRes26 = 2131364116;
  }

  public static final class layout {
    public static int layoutRes1 = 2131558505;

    public static int layoutRes2 = 2131558562;

    public static int layoutRes3 = 2131558649;

    public static int layoutRes4 = 2131558653;

    public static int layoutRes5 = 2131558708;

    public static int layoutRes6 = 2131558740;

    public static int layoutRes7 = 2131558741;

    public static int layoutRes8 = 2131558742;

    public static int layoutRes9 = 2131558989;
  }

  public static final class mipmap {
    public static int mipmapRes1 = 2131689709;

    public static int mipmapRes2 = 2131689737;

    public static int mipmapRes3 = 2131689771;

    public static int mipmapRes4 = 2131689772;

    public static int mipmapRes5 = 2131689773;
  }

  public static final class string {
    public static int stringRes1 = 2131886163;

    public static int stringRes2 = 2131887299;

    public static int stringRes3 = 2131887300;

    public static int stringRes4 = 2131887301;

    public static int stringRes5 = 2131887302;

    public static int stringRes6 = 2131887303;

    public static int stringRes7 = 2131887305;

    public static int cancel = 2131890627;

    public static int stringRes9 = 2131890706;

    public static int confirm = 2131890710;

    public static int stringRes11 = 2131890738;

    public static int stringRes12 = 2131891160;

    public static int stringRes13 = 2131891161;

    public static int stringRes14 = 2131891228;

    public static int stringRes15 = 2131891437;
  }

  public static final class style {
    public static int styleRes1 = 2131951978;

    public static int styleRes2 = 2131951979;

    public static int styleRes3 = 2131951980;

    public static int styleRes4 = 2131952611;
  }

  public static final class styleable {
    public static int[] styleableArray1 = { 2130968698, 2130968699, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850 };

    public static int styleableIndexA = 2;

    public static int styleableIndexB = 3;

    public static int styleableIndexB2 = 0;

    public static int styleableIndexC = 4;

    public static int styleableIndexC2 = 1;

    public static int[] styleableArray2 = { 2130968576, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968609, 2130968610 };

    public static int styleableIndexD = 2;

    public static int styleableIndexE = 3;

    public static int styleableIndexF = 4;

    public static int styleableIndexG = 5;

    public static int styleableIndexH = 6;

    public static int[] styleableArray3 = { 2130969554, 2130969971, 2130969972, 2130970033, 2130970520 };

    public static int styleableIndexJ = 0;

    public static int styleableIndexK = 1;

    public static int styleableIndexL = 2;

    public static int styleableIndexM = 3;

    public static int styleableIndexN = 4;

    public static int styleableIndexO = 5;

    public static int styleableIndexP = 6;

    public static int styleableIndexQ = 7;

    public static int styleableIndexR = 8;

    public static int styleableIndexS = 9;

    public static int styleableIndexT = 10;

    public static int styleableIndexU = 11;

    public static int styleableIndexV = 12;

    public static int styleableIndexW = 13;

    public static int styleableIndexY = 0;

    public static int styleableIndexZ = 1;
  }
}
