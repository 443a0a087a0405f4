/*
 * Builds analytics events, encrypts them and posts them to a server. logButtonEvent fills the
 * first event of a new LogUploadBean from its arguments, the current time and SharedPrefs, adding
 * device fields for btn_click. uploadLog then serialises the bean with fastjson, encrypts it with
 * encryptAes and posts the Base64 text as the md parameter. Server errors and transport failures
 * are reported through UIUtils.uploadLog.
 */
package com.quatator.library.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.youth.banner.util.LogUtils;
import com.quatator.library.base.Config;
import com.quatator.library.bean.LogUploadBean;
import com.quatator.library.framwork.net.RestClient;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LogUploadUtils {

    /**
     * uploadLog uses this as the AES key, so its byte length must be 16, 24 or 32 for the cipher
     * to accept it.
     */
    public static String encryptKey = "YOUR_AES_KEY_16B";

    public static void logDebug(Object message) {
        try {
            // Any exception from the logger is swallowed, so debug logging never disrupts the
            // caller.
            LogUtils.d(message + "\n");
        } catch (Exception e) {
        }
    }

    public static String encryptAes(String key, String originalString) {
        String result = "";
        try {
            // The key string's bytes are used directly as key material, with no derivation step.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec("1269571569321210".getBytes()));
            byte[] encryptByte = cipher.doFinal(originalString.getBytes());
            // NO_WRAP keeps the Base64 output on one line for use as a request parameter.
            result = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
        } catch (Exception e) {
            // On any failure the plaintext is reported through UIUtils.uploadLog and the empty
            // result is returned, which uploadLog then sends as is.
            UIUtils.uploadLog("uploadLog", "encrypt " + originalString + "\n");
        }
        return result;
    }

    public static void logButtonEvent(String eventId, String category, String lbId) {
        LogUploadBean uploadBean = new LogUploadBean();
        // Relies on a new LogUploadBean already holding at least one entry in getE(); only that
        // first entry is filled.
        uploadBean.getE().get(0).setEi(eventId);
        uploadBean.getE().get(0).setCt(category);
        uploadBean.getE().get(0).setLb(lbId);
        uploadBean.getE().get(0).setEt(System.currentTimeMillis());
        uploadBean.getE().get(0).setTk(SharedPrefs.getInstance().getAccessToken());
        uploadBean.getE().get(0).setUid(SharedPrefs.getInstance().getUserId());

        if ("btn_click".equals(eventId)) {
            uploadBean.getE().get(0).setIotId(SharedPrefs.getInstance().getDeviceId());
            uploadBean.getE().get(0).setIotModel(SharedPrefs.getInstance().readDeviceModelName());
            uploadBean.getE().get(0).setIotVersion(SharedPrefs.getInstance().getCurrentOtaVersion());
            // The online status is a fixed value, not read from the device.
            uploadBean.getE().get(0).setIotOnline("Online");
        }
        uploadLog(uploadBean);
    }

    public static void uploadLog(LogUploadBean uploadBean) {
        String encryptMsg = encryptAes(encryptKey, JSON.toJSONString(uploadBean));
        RestClient.builder()
                .url(Config.URL.sscSteUrlNoChange)
                .params("md", encryptMsg)
                .success((response) -> {
                    onUploadSuccess(response);
                })
                .error((code, msg) -> {
                    onUploadError(uploadBean, code, msg);
                })
                .failure((throwable) -> {
                    onUploadFailure(throwable);
                })
                .build()
                .execute();
    }

    public static void onUploadSuccess(Object data) {
        LogUtil.logDebug("success");
    }

    public static void onUploadError(LogUploadBean fileListAck, int code, String msg) {
        // The whole bean is serialised again in plain form for the error report.
        UIUtils.uploadLog("uploadLog", "error " + JSON.toJSONString(fileListAck) + "\nmsg = " + msg + "\n");
    }

    public static void onUploadFailure(String throwable) {
        UIUtils.uploadLog("uploadLog", "failure " + throwable + "\n");
    }
}
