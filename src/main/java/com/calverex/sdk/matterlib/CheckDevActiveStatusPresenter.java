/*
 * Tracks activation of a device identified by a pairing token and reports the outcome to an
 * IThingDevActivatorListener. start() builds a token searcher from the activator plugin, which
 * calls back into this class through onDevOnline and onFindErrorList, and in the same step arms a
 * main-looper timeout. The first of three events ends the attempt. A device coming online triggers
 * a detail query whose result goes to the listener. A non-empty error list is forwarded as "3006".
 * Or the timeout fires and reports "3006" "time out". stop() and onDestroy both cancel the pending
 * timeout, and the searcher exists only after a search has begun.
 */
package com.calverex.sdk.matterlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.config.bean.ConfigErrorRespBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import app.activator.ActivatorStubs;

import java.util.List;

public class CheckDevActiveStatusPresenter extends BasePresenter implements IThingActivator, ICheckDevActiveStatusByTokenListener {
    public static final String TAG = "CheckDevActiveStatusImpl";
    /**
     * Runs on the main looper, so the timeout callback, and the stop and listener calls it makes,
     * happen on the UI thread whatever thread started the search.
     */
    public Handler timeoutHandler;
    public static final int MSG_TIMEOUT = 0x01;
    public long timeoutMillis;
    public String token;
    public IThingDevActivatorListener listener;
    /**
     * Resolved once when the presenter is constructed; onDevOnline looks up its own instance
     * instead of reading this field.
     */
    public IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
    public ICheckDevAcitveStatusByToken tokenSearcher;

    public CheckDevActiveStatusPresenter(String token, long timeoutMillis, IThingDevActivatorListener listener) {
        // Returning false from this callback lets the Handler's own handleMessage run afterwards,
        // per the Android Handler contract.
        timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_TIMEOUT:
                        // The search is stopped before the error is reported, so the searcher is
                        // no longer running when the listener reacts.
                        stop();
                        if (CheckDevActiveStatusPresenter.this.listener != null) {
                            CheckDevActiveStatusPresenter.this.listener.onError("3006", "time out");
                        }
                        break;
                }
                return false;
            }
        });
        this.token = token;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    @Override
    public void start() {
        searchByToken();
    }

    public final void searchByToken() {
        L.i(TAG, "begin search token is: "+this.token);
        // An empty or null token returns without creating a searcher or arming the timeout, so the
        // listener is never called in that case.
        if (TextUtils.isEmpty(this.token)) {
            return;
        }
        IThingDeviceActivatorPlugin activatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        // Without the activator plugin nothing starts either, again leaving the listener silent.
        if (activatorPlugin != null) {
            tokenSearcher = activatorPlugin.newCheckDevAcitveStatusByToken(ThingBaseSdk.getApplication(), token, this);
            tokenSearcher.activeMatterDev(true);
            tokenSearcher.startSearch();
            // The timeout is armed only after the searcher is running; with timeoutMillis of
            // 60000, MSG_TIMEOUT fires one minute later unless stop() removes it first.
            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
        }
    }

    @Override
    public void stop() {
        // Removing the message first means a timeout can no longer fire once the attempt has ended
        // by success or error.
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        // tokenSearcher exists only once searchByToken has created it.
        if (tokenSearcher != null) {
            tokenSearcher.stopSearch();
        }
    }

    @Override
    public void onFind(List<GwDevResp> gwDevResps) {

    }

    @Override
    public void onDevOnline(GwDevResp gwDevResp) {
        L.d(TAG, "onDevOnline, id: "+gwDevResp.getGwId());
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            // The detail query is tried twice: a first failure only logs and repeats the same
            // queryDev, and only a second failure reaches the listener as "3013" with the last
            // error code.
            devicePlugin.getThingSmartDeviceInstance().queryDev(gwDevResp.getGwId(), new IThingDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceBean) {
                    if (listener != null) {
                        listener.onActiveSuccess(deviceBean);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    L.w(TAG, String.format("Matter device query fail_1,errorCode: %s error: %s", errorCode, error));
                    devicePlugin.getThingSmartDeviceInstance().queryDev(gwDevResp.getGwId(), new IThingDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean deviceBean) {
                            if (listener != null) {
                                listener.onActiveSuccess(deviceBean);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            L.w(TAG, String.format("Matter device query fail_2,errorCode: %s error: %s", errorCode, error));
                            if (listener != null) {
                                listener.onError("3013", "query device detail fail, msg: "+errorCode);
                            }
                        }
                    });
                }
            });

        }
        // stop() runs right after the query is issued, not when it completes, so the timeout is
        // cancelled and the search ended while the detail query is still outstanding.
        stop();
    }

    @Override
    public void onFindErrorList(List<ConfigErrorRespBean> list) {
        L.w(TAG, "onFindErrorList");
        // A null or empty error list is ignored and the search keeps running; only a non-empty
        // list is serialised to JSON, sent as "3006", and stops the attempt.
        if (listener != null && list!=null && list.size() > 0) {
            listener.onError("3006", JSON.toJSONString(list));
            stop();
        }
    }

    @Override
    public void queryWifiList(ApHandlerBean apHandlerBean, IThingResultCallback callback) {
        // Delegates to ActivatorStubs, passing this presenter along with the arguments; the three
        // methods below follow the same pattern.
        ActivatorStubs.startActivatorBle(this, apHandlerBean, callback);
    }

    @Override
    public void reconnectTcp(IResultCallback iResultCallback) {
        ActivatorStubs.stopActivator(this, iResultCallback);
    }

    @Override
    public int resumeAPConfigWifi(ApHandlerBean apHandlerBean) {
        return ActivatorStubs.getActivatorMode(this, apHandlerBean);
    }

    @Override
    public void fetchDeviceLog(ApHandlerBean apHandlerBean, IThingResultCallback callback) {
        ActivatorStubs.startActivator(this, apHandlerBean, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike stop(), teardown destroys the searcher through its onDestroy instead of calling
        // stopSearch.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
        }
        if (tokenSearcher != null) {
            tokenSearcher.onDestroy();
        }
    }
}
