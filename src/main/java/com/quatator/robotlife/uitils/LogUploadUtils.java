/*
 * Sends analytics events and diagnostic log archives to backend endpoints. Event reports fill a
 * LogUploadBean, serialize it with fastjson, AES-encrypt and Base64-encode the JSON, and POST it
 * as the "md" form field; failures are only written to the local upload log. A log upload starts
 * with requestUploadConfig, whose encrypted reply carries a target url, a remark and a tuya flag.
 * The flag picks between collecting file paths from TLogSDK and zipping the app's own log folder.
 * Both paths flush the log writer, wait on the main thread, zip into the cache directory and
 * upload the zip with device details. The static remark field is shared state that
 * requestUploadConfig clears and then sets from the reply.
 */
package com.quatator.robotlife.uitils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.calverex.loguploader.LogFileCallback;
import com.calverex.loguploader.TLogSDK;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.LogUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * 日志上报工具类（加解密、埋点上报、日志上传）
 */
public class LogUploadUtils {
    /**
     * Remark from the last upload-config reply; cleared at the start of each requestUploadConfig
     * and read back through getRemark.
     */
    public static String remark = "";

    public static class Category {
        public static class ApiException {
        }
    }

    public static class EventId {
    }

    /**
     * Key used by both encrypt and decrypt; its bytes become the AES key, so their length must be
     * a valid AES key size (16, 24 or 32 bytes).
     */
    public static String aesKey = "YOUR_AES_KEY_16B";

    /**
     * 通用日志上报接口，采用加解密
     */
    public static void sendUploadBean(LogUploadBean uploadBean) {
        String jsonStr = JSON.toJSONString(uploadBean);
        // If encryption throws, encrypt returns "" and the request is still sent with that empty
        // md value.
        String encryptStr = encrypt(aesKey, jsonStr);

        RestClient.builder()
                .url(Config.URL.sscSteUrlNoChange)
                .params("md", encryptStr)
                .success(LogUploadUtils::onUploadSuccess)
                .error((code, msg) -> LogUploadUtils.onUploadError(uploadBean, code, msg))
                .failureMessage(msg -> LogUploadUtils.onUploadFailure(uploadBean, msg))
                .build()
                .post();// POST 请求

    }

    /**
     * Logs at debug level only; the response body is not read.
     */
    public static void onUploadSuccess(Object data) {
        LogUtil.logDebug("success");
    }

    /**
     * The HTTP error code is not recorded; only the serialized bean and the message are appended
     * to the upload log.
     */
    public static void onUploadError(LogUploadBean uploadBean, int code, String msg) {
        //日志上传结构上报，此处只做为日志记录
        UIUtils.uploadLog("uploadLog", "error " + JSON.toJSONString(uploadBean) + "\nmsg = " + msg + "\n");
    }

    public static void onUploadFailure(LogUploadBean uploadBean, String msg) {
        //日志上传结构上报，此处只做为日志记录
        UIUtils.uploadLog("uploadLog", "failure " + JSON.toJSONString(uploadBean) + "\n" + msg + "\n");
    }

    /**
     * 日志上传文件
     */
    public static void uploadFile(String url, File file, String remark) {
        // Multipart upload: the file goes under the form field "uploadFile", and app, environment,
        // user id, fixed version numbers and device build details travel as extra fields.
        RestClient.builder()
                .url(url)
                .file(file.getAbsolutePath(), "uploadFile")
                .params("app", ColorUtils.pickTextByAppType("lefant", "okp", "useer"))
                .params("env", "prod")
                .params("uid", SharedPrefs.getInstance().getUserId())
                .params("clientType", "android")
                .params("versionCode", 31021)
                .params("versionName", "v3.2.1")
                .params("brand", Build.BRAND)
                .params("model", Build.MODEL)
                .params("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                .params("androidVersion", "android " + Build.VERSION.RELEASE)
                .params("remark", remark)
                .success(data -> onFileUploadSuccess(file, data))
                .error((code, msg) -> onFileUploadError(file, code, msg))
                .failure(() -> onFileUploadFailure(file))
                .build()
                .upload();

    }

    public static void onFileUploadSuccess(File file, Object data) {
        //清理zip
        FileUtil.deleteRecursively(file);
    }

    public static void onFileUploadError(File file, int code, String msg) {
        //清理zip
        FileUtil.deleteRecursively(file);
    }

    public static void onFileUploadFailure(File file) {
        //清理zip
        FileUtil.deleteRecursively(file);
    }

    /**
     * AES 加密（CBC+PKCS5Padding） + Base64编码
     */
    public static String encrypt(String key, String strData) {
        // Starts as "" so that any exception leaves the caller with an empty string rather than
        // null.
        String strBase64 = "";
        try {
            // Key bytes use the platform default charset; decrypt converts the key the same way,
            // so the two methods stay inverses.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is a fixed 16-character string, the same bytes decrypt uses.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec("1269571569321210".getBytes()));
            byte[] doFinal = cipher.doFinal(strData.getBytes());
            // PKCS5 padding rounds up to 16-byte blocks, so 20 bytes of JSON become 32 bytes of
            // ciphertext and 44 Base64 characters; NO_WRAP keeps them on one line for a single
            // form value.
            strBase64 = Base64.encodeToString(doFinal, Base64.NO_WRAP);
        } catch (Exception e) {
            // On failure the plaintext is written to the upload log under the "encrypt" label.
            UIUtils.uploadLog("uploadLog", "encrypt " + strData + "\n");
        }
        return strBase64;
    }

    /**
     * 请求日志上传配置数据
     */
    public static void requestUploadConfig() {
        // Clearing first means a failed or empty reply cannot leave a remark from an earlier call.
        remark = "";
        // The config request body is this JSON of app, env and userId, encrypted the same way as
        // event reports.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("app", ColorUtils.pickTextByAppType("lefant", "okp", "useer"));
        jSONObject.put("env", "prod");
        jSONObject.put("userId", SharedPrefs.getInstance().getUserId());

        RestClient.builder()
                .url(Config.URL.sscErrChkUrlNoChange)
                .params("md", encrypt(aesKey, jSONObject.toJSONString()))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object data) {
                        // The reply body is one encrypted string; it is decrypted and parsed once
                        // for each of remark, url and tuya.
                        if (data != null) {
                            try {
                                setRemark((String) JSON.parseObject(decrypt(aesKey, data.toString())).get("remark"));
                                String url = (String) JSON.parseObject(decrypt(aesKey, data.toString())).get("url");
                                boolean tuya = (Boolean) JSON.parseObject(decrypt(aesKey, data.toString())).get("tuya");
                                String remark = getRemark();
                                if (TextUtils.isEmpty(remark)) {
                                    // The fallback changes only this local copy; the static remark
                                    // keeps whatever the reply supplied.
                                    remark = "Android白名单日志上报";
                                }
                                // An empty url means no upload. With a url, tuya true fetches
                                // TLogSDK files and tuya false zips the local log folder.
                                if (!TextUtils.isEmpty(url)) {
                                    if (tuya) {
                                        uploadTuyaLogs(url, remark);
                                    } else {
                                        uploadLogDirDelayed(RetrofitUrlManager.getInstance().setUrlNotChange(url), remark);
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                        }
                    }
                })
                .error((code, msg) -> LogUploadUtils.onConfigError(code, msg))
                .failure(() -> LogUploadUtils.onConfigFailure())
                .build()
                .post();
    }

    /**
     * Config errors and failures are only logged at debug level; no retry is scheduled.
     */
    public static void onConfigError(int code, String msg) {
        LogUtil.logDebug("error");
        //请求日志上传配置失败只做日志记录
    }

    public static void onConfigFailure() {
        LogUtil.logDebug("failure");
        //请求日志上传配置失败只做日志记录
    }

    /**
     * 解密内容
     */
    public static String decrypt(String key, String strBase64) {
        // Reverses encrypt: Base64-decode with NO_WRAP, then AES/CBC/PKCS5Padding with the same
        // key and IV.
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec("1269571569321210".getBytes()));
            // A wrong key or corrupted input usually makes doFinal throw BadPaddingException,
            // which the catch below handles.
            byte[] doFinal = instance.doFinal(Base64.decode(strBase64, Base64.NO_WRAP));
            return new String(doFinal);
        } catch (Exception e) {
            UIUtils.uploadLog("uploadLog", "encrypt " + strBase64 + "\n");
            // Returns null on any failure, where encrypt returns an empty string, so callers must
            // handle null.
            return null;
        }
    }

    //涂鸦上报日志
    public static void uploadTuyaLogs(String url, String remark) {
        fetchTuyaLogs(url, remark);
    }

    public static void uploadLogFilesNow(String url, List<File> filesParent, final String remark) {
        // Forwards to uploadLogFilesDelayed, so the zip and upload run 700 ms later, after a log
        // flush.
        uploadLogFilesDelayed(url, filesParent, remark);
    }

    /**
     * 延时处理涂鸦日志
     */
    public static void fetchTuyaLogs(String url, String remark) {
        // Waits 2000 ms on the main thread before asking TLogSDK for its log files.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TLogSDK.fetchLogs(UIUtils.getCurrentContext(), new LogFileCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> list) {
                        ArrayList<File> filesParent = new ArrayList<>();
                        // A null or empty list still leads to an upload: the list stays empty here
                        // and zipAndUploadFiles later adds the app's own log files.
                        if (!(list == null || list.isEmpty())) {
                            Iterator<String> it = list.iterator();
                            while (it.hasNext()) {
                                filesParent.add(new File(it.next()));
                            }
                        }
                        uploadLogFilesNow(RetrofitUrlManager.getInstance().setUrlNotChange(url), filesParent, remark);
                    }

                    @Override
                    public void onFail(String errorInfo) {

                    }
                });

            }
        }, 2000);

    }

    public static void uploadLogFiles(String url, List<File> filesParent, final String remark) {
        zipAndUploadFiles(url, filesParent, remark);
    }

    public static void uploadLogDir(String url, final String remark) {
        zipAndUploadLogDir(url, remark);
    }

    /**
     * 添加的文件可以包括涂鸦或其他SDK使用的某个文件
     */
    public static void zipAndUploadFiles(String url, List<File> filesParent, final String remark) {
        // Adds every entry of the app log folder to the list the caller passed in, so that list is
        // modified.
        try {
            File file = LogUtils.getLog2FileConfig().getLogFile();
            if (file != null && file.exists()) {
                File parentFolder = file.getParentFile();
                if (parentFolder != null && parentFolder.exists()) {
                    filesParent.addAll(Arrays.asList(parentFolder.listFiles()));
                }
            }
            // timeStr holds the app identifier, so every run builds the same file name in the
            // cache directory.
            final String timeStr = ColorUtils.pickTextByAppType("lefant", "okp", "useer");
            final File zipFile = new File(UIUtils.getCurrentContext().getCacheDir(), "upload_tuya_on_" + timeStr + ".zip");
            // Uploads only when CompressUtil.zipFiles reports success; otherwise nothing is sent
            // and no error is logged.
            if (CompressUtil.zipFiles(filesParent, zipFile.getAbsolutePath())) {
                //上传文件
                uploadFile(url, zipFile, remark);
            }

        } catch (Exception e) {
            // Any exception is printed and the upload is skipped.
            e.printStackTrace();
        }

    }

    /**
     * 延时处理
     */
    public static void uploadLogFilesDelayed(String url, List<File> filesParent, final String remark) {
        LogUtils.getLog2FileConfig().flushAsync();//先刷新日志，延时后再压缩上传
        // The 700 ms delay gives the asynchronous flush time to write buffered lines before the
        // files are zipped; nothing waits for the flush to confirm completion.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadLogFiles(url, filesParent, remark);
            }
        }, 700);
    }

    public static void uploadLogDirDelayed(String url, final String remark) {
        LogUtils.getLog2FileConfig().flushAsync();//先刷新日志，延时后再压缩上传
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadLogDir(url, remark);
            }
        }, 700);
    }


    public static void zipAndUploadLogDir(String url, final String remark) {
        try {
            File file = LogUtils.getLog2FileConfig().getLogFile();
            if (file != null && file.exists()) {
                File parentFolder = file.getParentFile();
                // The folder must exist and hold at least one entry; an empty folder skips both
                // zipping and upload.
                if (parentFolder != null && parentFolder.exists() && parentFolder.listFiles() != null && parentFolder.listFiles().length != 0) {
                    final String timeStr = ColorUtils.pickTextByAppType("lefant", "okp", "useer");
                    // The "upload_on_" prefix differs from the "upload_tuya_on_" archive, so the
                    // two paths write separate files.
                    final File zipFile = new File(UIUtils.getCurrentContext().getCacheDir(), "upload_on_" + timeStr + ".zip");
                    // Compresses the whole folder by path rather than a list of files.
                    if (CompressUtil.zipFile(parentFolder.getAbsolutePath(), zipFile.getAbsolutePath())) {
                        //上传文件 上传压缩包
                        uploadFile(url, zipFile, remark);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the first element of the bean's event list, so LogUploadBean must create that element
     * when constructed.
     */
    public static void reportButtonEvent(String eventId, String controlType, String label, int en) {
        LogUploadBean uploadBean = new LogUploadBean();
        uploadBean.getE().get(0).setEi(eventId);
        uploadBean.getE().get(0).setEn(en);
        uploadBean.getE().get(0).setCt(controlType);
        uploadBean.getE().get(0).setLb(label);
        uploadBean.getE().get(0).setEt(System.currentTimeMillis());
        uploadBean.getE().get(0).setTk(SharedPrefs.getInstance().getAccessToken());
        uploadBean.getE().get(0).setUid(SharedPrefs.getInstance().getUserId());
        // For "btn_click" the current device id, model, OTA version and a fixed "Online" status
        // are attached; other event ids carry only user fields.
        if ("btn_click".equals(eventId)) {
            uploadBean.getE().get(0).setIotId(SharedPrefs.getInstance().getDeviceId());
            uploadBean.getE().get(0).setIotModel(SharedPrefs.getInstance().readDeviceModelName());
            uploadBean.getE().get(0).setIotVersion(SharedPrefs.getInstance().getCurrentOtaVersion());
            uploadBean.getE().get(0).setIotOnline("Online");
        }
        sendUploadBean(uploadBean);
    }

    /**
     * Same as reportButtonEvent, but with no en value set.
     */
    public static void reportEventBasic(String eventId, String controlType, String label) {
        LogUploadBean uploadBean = new LogUploadBean();
        uploadBean.getE().get(0).setEi(eventId);
        uploadBean.getE().get(0).setCt(controlType);
        uploadBean.getE().get(0).setLb(label);
        uploadBean.getE().get(0).setEt(System.currentTimeMillis());
        uploadBean.getE().get(0).setTk(SharedPrefs.getInstance().getAccessToken());
        uploadBean.getE().get(0).setUid(SharedPrefs.getInstance().getUserId());
        if ("btn_click".equals(eventId)) {
            uploadBean.getE().get(0).setIotId(SharedPrefs.getInstance().getDeviceId());
            uploadBean.getE().get(0).setIotModel(SharedPrefs.getInstance().readDeviceModelName());
            uploadBean.getE().get(0).setIotVersion(SharedPrefs.getInstance().getCurrentOtaVersion());
            uploadBean.getE().get(0).setIotOnline("Online");
        }
        sendUploadBean(uploadBean);
    }

    /**
     * Same as reportEventBasic, plus a CustomData whose key1 holds value, stored as pm.
     */
    public static void reportEventWithCustomData(String eventId, String controlType, String label, String value) {
        LogUploadBean uploadBean = new LogUploadBean();
        uploadBean.getE().get(0).setEi(eventId);
        uploadBean.getE().get(0).setCt(controlType);
        uploadBean.getE().get(0).setLb(label);
        uploadBean.getE().get(0).setEt(System.currentTimeMillis());
        uploadBean.getE().get(0).setTk(SharedPrefs.getInstance().getAccessToken());
        uploadBean.getE().get(0).setUid(SharedPrefs.getInstance().getUserId());
        LogUploadBean.CustomData customData = new LogUploadBean.CustomData();
        customData.setKey1(value);
        uploadBean.getE().get(0).setPm(customData);
        if ("btn_click".equals(eventId)) {
            uploadBean.getE().get(0).setIotId(SharedPrefs.getInstance().getDeviceId());
            uploadBean.getE().get(0).setIotModel(SharedPrefs.getInstance().readDeviceModelName());
            uploadBean.getE().get(0).setIotVersion(SharedPrefs.getInstance().getCurrentOtaVersion());
            uploadBean.getE().get(0).setIotOnline("Online");
        }
        sendUploadBean(uploadBean);
    }


    public static String getRemark() {
        return remark;
    }

    /**
     * Called with the reply's remark, which is null when the reply has no remark key.
     */
    public static void setRemark(String remark) {
        LogUploadUtils.remark = remark;
    }

    /**
     * Appends a newline and logs through LogUtils at info level; any exception from the logger is
     * swallowed, and logDebug below does the same at debug level.
     */
    public static void logInfo(Object value) {
        try {
            LogUtils.i(value + "\n");
        } catch (Exception ignored) {

        }

    }

    public static void logDebug(Object value) {
        try {
            LogUtils.d(value + "\n");
        } catch (Exception ignored) {

        }

    }

}
