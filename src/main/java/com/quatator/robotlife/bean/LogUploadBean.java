/*
 * Assembles the body of a log upload from two parts: a CommonData block of app, device and locale
 * facts, and a list of UploadEventData entries that can each carry a CustomData pair. The outer
 * constructor builds the common block and seeds the list with one default event, so a new bean
 * already has an event to fill in. CommonData reads everything in its constructor, from Build
 * constants, system services reached through UIUtils.getCurrentContext(), SharedPrefs and the
 * default time zone. It must therefore be created only once that context and those preferences are
 * ready. Each helper that touches a system service catches any exception and stores an empty
 * string instead.
 */
package com.quatator.robotlife.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class LogUploadBean {

    private CommonData cp;
    private List<UploadEventData> e;

    /**
     * After construction, e holds exactly one default UploadEventData. Anything added through
     * getE() goes after it, while setE() replaces the whole list, seed included.
     */
    public LogUploadBean() {
        this.cp = new CommonData();
        this.e = new ArrayList<>();
        this.e.add(new UploadEventData());
    }

    public CommonData getCp() {
        return cp;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list change this bean.
     */
    public List<UploadEventData> getE() {
        return e;
    }

    public void setCp(CommonData cp) {
        this.cp = cp;
    }

    public void setE(List<UploadEventData> e) {
        this.e = e;
    }

    /**
     * Values are filled once in the constructor. The setters can overwrite them afterwards.
     */
    public static class CommonData {

        // Set to "prod" by the constructor; setEnv() changes it for this instance only
        private String env;

        private String ai;
        private String aid;
        private String app;
        private String b;
        private String ct;
        private String dy;
        private String m;
        private String mf;
        private String oa;
        private String ol;
        private String ov;
        private String pk;
        private String sh;
        private String sw;
        private String tk;
        private String v;
        /**
         * Kept as an int here, while UploadEventData stores the same number as a String.
         */
        private int vc;
        private String vn;
        private String uuid ;
        private String cn ;
        private String site ;
        private String lang ;
        private String tz ;
        private String imsi ;
        private String mac ;
        private String i;
        private String memory ;

        /**
         * Fixed app identifiers are set first and device facts after them. Within the device
         * facts, order matters for uuid, which copies aid and so must come after getAndroidId().
         */
        public CommonData() {
            env = "prod";
            this.app = "OKP";
            this.ai = "2000";
            this.pk = "com.quatator.okp";
            this.vc = 31021;
            this.vn = "v3.2.1";
            this.ct = "android";
            this.mf = android.os.Build.MANUFACTURER;
            this.v = "";
            this.b = android.os.Build.BRAND;
            this.m =  android.os.Build.MODEL;
            this.i = "";
            this.oa = "";
            this.ol = String.valueOf(android.os.Build.VERSION.SDK_INT);
            this.ov = "Android " + Build.VERSION.RELEASE;
            this.aid = getAndroidId();
            this.tk = "";
            // Each screen helper queries the default display separately, and any exception inside
            // it, such as a null context, gives "".
            this.sh = getScreenHeight(UIUtils.getCurrentContext());
            this.sw = getScreenWidth(UIUtils.getCurrentContext());
            this.dy= getScreenDensityDpi(UIUtils.getCurrentContext());
            // Copies aid once it is set, so uuid and aid are equal at construction, both "" if the
            // lookup failed; setUuid or setAid can later make them differ.
            this.uuid = aid;
            // The country and language reads are not inside a try, so an exception from
            // SharedPrefs propagates out of this constructor.
            this.cn = SharedPrefs.getInstance().getCurrentCountry();
            this.site = getSiteValue();
            this.lang = SharedPrefs.getInstance().getLanguage();
            this.tz = TimeZone.getDefault().getID();
            this.imsi = "";
            this.mac = "";

            // Total RAM rounded up to whole gigabytes, or "" on failure; see getMemoryValue for
            // the rounding.
            this.memory = getMemoryValue();


        }

        /**
         * 获取System中的AndroidId值
         *
         * @return
         */
        private String getAndroidId() {
            // Any exception, for example when no current context is available, returns "". That
            // value is then copied into uuid as well.
            try {
                Context context = UIUtils.getCurrentContext();
                return Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }catch (Exception e){
                return "";
            }

        }

        private String getMemoryValue() {
            try {
                ActivityManager activityManager = (ActivityManager) UIUtils.getCurrentContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                // getMemoryInfo fills memoryInfo in place, and totalMem is a byte count.
                activityManager.getMemoryInfo(memoryInfo);
                BigDecimal totalMem = new BigDecimal(memoryInfo.totalMem);
                // Divides by 10^9, that is decimal gigabytes rather than 2^30, and keeps two
                // decimals with HALF_UP; 1000 * 1000 * 1000 still fits in an int.
                BigDecimal bt = totalMem.divide(new BigDecimal(1000 * 1000 * 1000), 2, RoundingMode.HALF_UP);
                // The ceiling is applied after the two-decimal rounding. 3,758,096,384 bytes gives
                // 3.76 and then "4GB", while 4,004,000,000 bytes first rounds to 4.00 and stays
                // "4GB" instead of becoming "5GB".
                return (int) Math.ceil(Double.parseDouble(bt.toString())) + "GB";
            } catch (Exception e) {
                return "";
            }
        }


        // 获得屏幕宽高等信息
        @SuppressWarnings("deprecation")
        private String getScreenDensityDpi(Context context) {
            try {
                Display display = ((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                // Returns densityDpi as a decimal string. The three screen helpers each build
                // their own DisplayMetrics and share no state.
                return String.valueOf(dm.densityDpi);
            }catch (Exception e){
                return "";
            }

        }

        /**
         * Uses the deprecated getDefaultDisplay, hence the suppression; the result is heightPixels
         * as text.
         */
        @SuppressWarnings("deprecation")
        private String getScreenHeight(Context context) {
            try {
                Display display = ((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                return String.valueOf(dm.heightPixels);
            }catch (Exception e){
                return "";
            }
        }

        /**
         * Works like getScreenHeight but returns widthPixels.
         */
        @SuppressWarnings("deprecation")
        private String getScreenWidth(Context context) {
            try {
                Display display = ((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                return String.valueOf(dm.widthPixels);
            }catch (Exception e){
                return "";
            }
        }

        /**
         * 根据api地址拿到最终的site
         */
        private  String getSiteValue(){
            // A null host URL throws inside the try, and the method then returns "".
            try {
                String itsApiHost = SharedPrefs.getInstance().getHostUrl();
                // split takes a regular expression, so the dot is escaped; an unescaped "." would
                // match every character.
                String[] hostSplit = itsApiHost.split("\\.");
                String siteValue = hostSplit[0];
                // Keeps the text after the first hyphen of the first label, so "abc-xy" gives
                // "xy". A label with no hyphen is kept whole, because indexOf returns -1 and
                // substring(0) is the full string.
                siteValue=siteValue.substring(siteValue.indexOf("-") + 1);
                return siteValue;
            }catch (Exception e){
                return "";
            }
        }

        public String getAi() {
            return ai;
        }

        public String getAid() {
            return aid;
        }

        public String getApp() {
            return app;
        }

        public String getB() {
            return b;
        }

        public String getCn() {
            return cn;
        }

        public String getCt() {
            return ct;
        }

        public String getDy() {
            return dy;
        }

        public String getEnv() {
            return env;
        }

        public String getI() {
            return i;
        }

        public String getImsi() {
            return imsi;
        }

        public String getLang() {
            return lang;
        }

        public String getM() {
            return m;
        }

        public String getMac() {
            return mac;
        }

        public String getMemory() {
            return memory;
        }

        public String getMf() {
            return mf;
        }

        public String getOa() {
            return oa;
        }

        public String getOl() {
            return ol;
        }

        public String getOv() {
            return ov;
        }

        public String getPk() {
            return pk;
        }

        public String getSh() {
            return sh;
        }

        public String getSite() {
            return site;
        }

        public String getSw() {
            return sw;
        }

        public String getTk() {
            return tk;
        }

        public String getTz() {
            return tz;
        }

        public String getUuid() {
            return uuid;
        }

        public String getV() {
            return v;
        }

        public int getVc() {
            return vc;
        }

        public String getVn() {
            return vn;
        }

        public void setAi(String ai) {
            this.ai = ai;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setB(String b) {
            this.b = b;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public void setDy(String dy) {
            this.dy = dy;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setI(String i) {
            this.i = i;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setM(String m) {
            this.m = m;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMemory(String memory) {
            this.memory = memory;
        }

        public void setMf(String mf) {
            this.mf = mf;
        }

        public void setOa(String oa) {
            this.oa = oa;
        }

        public void setOl(String ol) {
            this.ol = ol;
        }

        public void setOv(String ov) {
            this.ov = ov;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setSh(String sh) {
            this.sh = sh;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSw(String sw) {
            this.sw = sw;
        }

        public void setTk(String tk) {
            this.tk = tk;
        }

        public void setTz(String tz) {
            this.tz = tz;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setV(String v) {
            this.v = v;
        }

        public void setVc(int vc) {
            this.vc = vc;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }
    }

    /**
     * One event entry. Every string starts as "" and en and et as 0, so an unfilled event has
     * non-null values everywhere except pm, which stays null until setPm.
     */
    public static class UploadEventData {
        private String ct ="";
        private String ei = "";
        private int en = 0;
        private long et = 0;
        private String ev = "";
        private String lb = "";
        /**
         * vc and vn repeat the literals that CommonData's constructor sets, with vc stored as a
         * String here. Changing the literals in one place leaves the other unchanged.
         */
        private String vc = String.valueOf(31021);
        private String vn = "v3.2.1";
        private String tk = "";
        private String uid = "";
        private String muid = "";
        private String iotId = "";
        private String iotModel = "";
        private String iotVersion = "";
        private String iotOnline = "";
        private CustomData pm;

        public String getCt() {
            return ct;
        }

        public String getEi() {
            return ei;
        }

        public int getEn() {
            return en;
        }

        public long getEt() {
            return et;
        }

        public String getEv() {
            return ev;
        }

        public String getIotId() {
            return iotId;
        }

        public String getIotModel() {
            return iotModel;
        }

        public String getIotOnline() {
            return iotOnline;
        }

        public String getIotVersion() {
            return iotVersion;
        }

        public String getLb() {
            return lb;
        }

        public String getMuid() {
            return muid;
        }

        public CustomData getPm() {
            return pm;
        }

        public String getTk() {
            return tk;
        }

        public String getUid() {
            return uid;
        }

        public String getVc() {
            return vc;
        }

        public String getVn() {
            return vn;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public void setEi(String ei) {
            this.ei = ei;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public void setEt(long et) {
            this.et = et;
        }

        public void setEv(String ev) {
            this.ev = ev;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public void setIotModel(String iotModel) {
            this.iotModel = iotModel;
        }

        public void setIotOnline(String iotOnline) {
            this.iotOnline = iotOnline;
        }

        public void setIotVersion(String iotVersion) {
            this.iotVersion = iotVersion;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public void setMuid(String muid) {
            this.muid = muid;
        }

        public void setPm(CustomData pm) {
            this.pm = pm;
        }

        public void setTk(String tk) {
            this.tk = tk;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVc(String vc) {
            this.vc = vc;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }
    }

    /**
     * Two free string slots attached to an event through pm; both stay null until set.
     */
    public static class CustomData {

        private String key1;
        private String key2;

        public String getKey1() {
            return key1;
        }

        public String getKey2() {
            return key2;
        }

        public void setKey1(String key1) {
            this.key1 = key1;
        }

        public void setKey2(String key2) {
            this.key2 = key2;
        }
    }
}
