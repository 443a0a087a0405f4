/*
 * Sends a fixed data-point request to a device with delayed retries on failure, and forwards
 * sweeper path queries to the kit when one is present. Every failure and success of every request
 * updates one static counter shared across devices. Retries are posted to a main-looper Handler,
 * so they run on the main thread whatever thread the SDK calls back on.
 */
package com.quatator.robotlife.uitils.iot;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.quatator.library.utils.LogUtil;

public class ThingUtils {
    /**
     * Counts publish failures across all devices; only a success resets it. Retries of each
     * request are counted separately.
     */
    public static int retryCount = 0;

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int retryCount) {
        ThingUtils.retryCount = retryCount;
    }

    /** 下发dp16(get_both)，失败时延迟重试，最多重试5次 */
    public static void requestBothDps(final IThingDevice device) {
        // The public entry starts at attempt 0; the private overload carries the attempt number
        // through the scheduled retries.
        requestBothDps(device, 0);
    }

    private static void requestBothDps(final IThingDevice device, final int attempt) {
        JSONObject object = new JSONObject();
        object.put("16", "get_both");
        device.publishDps(object.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Delay is 500 ms times the failures so far, so retries run after 0, 500, 1000,
                // 1500 and 2000 ms. After five retries this request gives up.
                if (attempt < 5) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestBothDps(device, attempt + 1);
                        }
                    }, 500 * attempt);
                }
                // Counted on every failure, including the last one that schedules nothing, so one
                // request can add six.
                setRetryCount(getRetryCount() + 1);
                LogUtil.logDebugTagged("ThingUtils", "onError" + errorCode + "--" + errorMsg);
            }

            @Override
            public void onSuccess() {
                setRetryCount(0);
                LogUtil.logDebugTagged("MainActivityA", "dp16请求——request-success");
            }
        });
    }

    public static void getCurrentPath(IThingSweeperKit sweeperKit, String devId, IThingResultCallback callback) {
        // With a null kit nothing is requested and the callback is never called.
        if (sweeperKit != null) {
            sweeperKit.getSweeperCurrentPath(devId, callback);
        }
    }


}
