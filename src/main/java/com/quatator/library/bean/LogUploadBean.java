/*
 * Builds a log upload payload made of one block of device and app data plus a list of event
 * records, each of which may carry a small custom data object. Creating a LogUploadBean builds a
 * CommonData right away, and its constructor reads Build constants, Config, SharedPrefs, the
 * current context from UIUtils, the default time zone and the activity manager. It also builds a
 * list holding one default UploadEventData. The Android ID, memory, screen and site lookups catch
 * any exception and fall back to an empty string. Callers fill in event fields through setters
 * after construction and read the whole tree back through getters.
 */
package com.quatator.library.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quatator.library.base.Config;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class LogUploadBean {

    private CommonData cp;
    /**
     * Holds the reference given to setE, or the list made by the constructor.
     */
    private List<UploadEventData> e;

    /**
     * Starts the list with exactly one default event, so callers can fill e.get(0) without adding
     * one. Building the CommonData here runs all of its device lookups once for each bean.
     */
    public LogUploadBean() {
        cp = new CommonData();
        e = new ArrayList<>();
        e.add(new UploadEventData());
    }

    public CommonData getCp() {
        return cp;
    }

    /**
     * Returns the list itself, not a copy, so adding or editing events through it changes this
     * bean.
     */
    public List<UploadEventData> getE() {
        return e;
    }

    public void setCp(CommonData cp) {
        this.cp = cp;
    }

    /**
     * Replaces the whole list, including the default event made by the constructor; a null
     * argument is stored as it is.
     */
    public void setE(List<UploadEventData> e) {
        this.e = e;
    }

    /**
     * 通用参数
     */
    public static class CommonData {

        /**
         * Set to "prod" by the constructor; setEnv() changes it for this instance only.
         */
        private String env;

        /**
         * An int taken from Config.configId at construction, while UploadEventData keeps the same
         * value as a String.
         */
        private int vc;

        /**
         * 应用的名称英文缩写如：OKP
         */
        private String app;

        public String getApp() {
            return app;
        }

        public String getAi() {
            return ai;
        }

        public String getPk() {
            return pk;
        }

        public int getVc() {
            return vc;
        }

        public String getVn() {
            return vn;
        }

        public String getCt() {
            return ct;
        }

        public String getMf() {
            return mf;
        }

        public String getV() {
            return v;
        }

        public String getB() {
            return b;
        }

        public String getM() {
            return m;
        }

        public String getI() {
            return i;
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

        public String getAid() {
            return aid;
        }

        public String getTk() {
            return tk;
        }

        public String getSh() {
            return sh;
        }

        public String getSw() {
            return sw;
        }

        public String getDy() {
            return dy;
        }


        public String getUuid() {
            return uuid;
        }

        public String getCn() {
            return cn;
        }

        public String getSite() {
            return site;
        }

        public String getLang() {
            return lang;
        }

        public String getTz() {
            return tz;
        }

        public String getEnv() {
            return env;
        }

        public String getImsi() {
            return imsi;
        }

        public String getMac() {
            return mac;
        }

        public String getMemory() {
            return memory;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setAi(String ai) {
            this.ai = ai;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setVc(int vc) {
            this.vc = vc;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public void setMf(String mf) {
            this.mf = mf;
        }

        public void setV(String v) {
            this.v = v;
        }

        public void setB(String b) {
            this.b = b;
        }

        public void setM(String m) {
            this.m = m;
        }

        public void setI(String i) {
            this.i = i;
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

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setTk(String tk) {
            this.tk = tk;
        }

        public void setSh(String sh) {
            this.sh = sh;
        }

        public void setSw(String sw) {
            this.sw = sw;
        }

        public void setDy(String dy) {
            this.dy = dy;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setTz(String tz) {
            this.tz = tz;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMemory(String memory) {
            this.memory = memory;
        }

        private String pk;
        private String ai;
        private String vn;
        private String ct;
        private String mf;
        private String v;
        private String b;
        private String m;
        private String i;
        private String oa;
        private String ol;
        private String ov;
        private String aid;
        private String tk;
        private String sh;
        private String sw;
        private String dy;
        private String uuid;
        private String cn;
        private String site;
        private String lang;
        private String tz;
        private String imsi;
        private String mac;
        private String memory;

        /**
         * Fills every field at once. env, app, ai, pk and ct are fixed literals, and v, i, oa, tk,
         * imsi and mac start empty. The rest come from Build, Config, SharedPrefs, the default
         * time zone and the helpers below, so each new instance queries system services several
         * times.
         */
        public CommonData() {
            env = "prod";
            app = "OKP";
            ai = "2000";
            pk = "com.quatator.okp";
            vc = Config.configId;
            vn = Config.configName;
            ct = "android";
            mf = Build.MANUFACTURER;
            v = "";
            b = Build.BRAND;
            m = Build.MODEL;
            i = "";
            oa = "";
            // ol holds only the numeric SDK level, such as 30, while ov holds the release string
            // after the word Android, such as Android 11.
            ol = String.valueOf(Build.VERSION.SDK_INT);
            ov = "Android " + Build.VERSION.RELEASE;
            aid = getAndroidId();
            tk = "";
            // Each of the three screen helpers asks the window manager for the default display on
            // its own. A failure there, such as a null context, leaves only that one field empty.
            sh = getScreenHeight(UIUtils.getCurrentContext());
            sw = getScreenWidth(UIUtils.getCurrentContext());
            dy = getScreenDensityDpi(UIUtils.getCurrentContext());
            // uuid reuses the Android ID, so it holds whatever getAndroidId returned, including
            // its empty fallback.
            uuid = aid;
            cn = SharedPrefs.getInstance().getCurrentCountry();
            site = getSiteValue();
            lang = SharedPrefs.getInstance().getLanguage();
            //时区的值，如：Asia/Shanghai
            tz = TimeZone.getDefault().getID();
            imsi = "";
            mac = "";
            memory = getMemoryValue();
        }

        /**
         * Returns what Settings.Secure gives for ANDROID_ID, or an empty string if the context
         * lookup or the resolver query throws.
         */
        private String getAndroidId() {
            String ANDROID_ID;
            try {
                ANDROID_ID = Settings.Secure.getString(UIUtils.getCurrentContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                return "";
            }
            return ANDROID_ID;
        }

        /**
         * Turns total RAM in bytes into whole decimal gigabytes, rounded up, with a GB suffix; the
         * divisor is 10^9 and still fits in an int. The quotient is first rounded half up to two
         * decimals and only then ceiled. For example, 3,900,000,000 bytes gives 3.90 and then 4GB,
         * while 4,004,000,000 gives 4.00 and stays 4GB. A remainder under 0.005 GB therefore does
         * not push the value up a step.
         */
        private String getMemoryValue() {
            try {
                ActivityManager am = (ActivityManager) UIUtils.getCurrentContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                BigDecimal bigDecimal = new BigDecimal(mi.totalMem);
                //直接向上取整
                return (int) Math.ceil(Double.parseDouble(bigDecimal.divide(new BigDecimal(1000 * 1000 * 1000), 2, RoundingMode.HALF_UP).toString())) + "GB";
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Returns densityDpi from the default display's metrics as a string, for example 440, or
         * an empty string on any exception.
         */
        private String getScreenDensityDpi(Context activity) {
            try {
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                return String.valueOf(metrics.densityDpi);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Returns heightPixels from the default display's metrics, or an empty string on any
         * exception.
         */
        private String getScreenHeight(Context activity) {
            try {
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                return String.valueOf(metrics.heightPixels);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Returns widthPixels from the default display's metrics, or an empty string on any
         * exception.
         */
        private String getScreenWidth(Context activity) {
            try {
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                return String.valueOf(metrics.widthPixels);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Keeps the part of the stored host URL before the first dot, then drops everything up to
         * and including the first hyphen. With no hyphen, indexOf gives -1, so substring(0) keeps
         * the whole part: abc-xy.def gives xy and abc.def gives abc. A null URL throws inside the
         * try and yields the empty string.
         */
        private String getSiteValue() {
            String result = "";
            try {
                String dealStr = SharedPrefs.getInstance().getHostUrl();
                String[] split = dealStr.split("\\.");
                // A string made only of dots splits to an empty array, so this index throws and
                // the catch returns the empty result.
                result = split[0];
                result = result.substring(result.indexOf("-") + 1);
                return result;
            } catch (Exception e) {
                return result;
            }
        }
    }

    /**
     * Holds one event record. Every string field starts empty, en and et start at zero, and pm
     * stays null until setPm is called.
     */
    public static class UploadEventData {

        private String ei = "";

        public UploadEventData() {

        }

        private String ct = "";
        private String lb = "";
        private String tk = "";
        private CustomData pm;
        private String ev = "";
        private int en = 0;
        private long et = 0L;
        private String iotModel = "";
        private String iotVersion = "";
        private String iotOnline = "";
        /**
         * Read from Config each time an event object is created; a later change to Config does not
         * update events that already exist.
         */
        private String vc = String.valueOf(Config.configId);
        private String vn = Config.configName;
        private String uid = "";
        private String muid = "";

        public String getCt() {
            return ct;
        }

        public String getLb() {
            return lb;
        }

        public String getTk() {
            return tk;
        }

        public CustomData getPm() {
            return pm;
        }

        public String getEi() {
            return ei;
        }

        public String getEv() {
            return ev;
        }

        public int getEn() {
            return en;
        }

        public long getEt() {
            return et;
        }

        public String getIotId() {
            return iotId;
        }

        public String getIotModel() {
            return iotModel;
        }

        public String getIotVersion() {
            return iotVersion;
        }

        public String getIotOnline() {
            return iotOnline;
        }

        public String getVc() {
            return vc;
        }

        public String getVn() {
            return vn;
        }

        public String getUid() {
            return uid;
        }

        public String getMuid() {
            return muid;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public void setTk(String tk) {
            this.tk = tk;
        }

        public void setPm(CustomData pm) {
            this.pm = pm;
        }

        public void setEi(String ei) {
            this.ei = ei;
        }

        public void setEv(String ev) {
            this.ev = ev;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public void setEt(long et) {
            this.et = et;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public void setIotModel(String iotModel) {
            this.iotModel = iotModel;
        }

        public void setIotVersion(String iotVersion) {
            this.iotVersion = iotVersion;
        }

        public void setIotOnline(String iotOnline) {
            this.iotOnline = iotOnline;
        }

        public void setVc(String vc) {
            this.vc = vc;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMuid(String muid) {
            this.muid = muid;
        }

        /**
         * Declared last but still initialized with the other fields before the constructor body
         * runs, so getIotId also starts empty.
         */
        private String iotId = "";
    }

    /**
     * Holds two free-form strings attached to an event through setPm; both start null.
     */
    public static class CustomData {

        private String key1;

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

        private String key2;
    }
}
