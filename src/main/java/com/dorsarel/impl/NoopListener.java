/*
 * Implements AccountService almost entirely as a do-nothing variant. Void methods have empty
 * bodies, most lookups return null, checkPermission returns false and parseErrorCode returns the
 * fixed value 4. Six calls do forward to static DeviceTransferUtil methods with this object first:
 * openLink, loadUser, formatTimer, getStatus, getToken and startAuth. createOrder is the only
 * method that builds an object, and withMode hands back this instance for any mode.
 */
package com.dorsarel.impl;

import android.app.Activity;
import android.content.Context;

import com.dorsarel.callback.ResultCallback2;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model.SelectOption;
import com.dorsarel.model.SweeperHistory2;
import com.dorsarel.model.TimerTask2;
import com.dorsarel.service.AccountService;
import com.dorsarel.service.ResultParams;

import java.util.Map;

import app.api.DeviceTransferUtil;

public class NoopListener implements AccountService {

    @Override
    public void reset() {
    }

    /**
     * Always false, so every permission check against this implementation fails, whatever the
     * device.
     */
    @Override
    public boolean checkPermission(DeviceBean2 deviceBean) {
        return false;
    }

    /**
     * This and the other lookups that return null here leave callers to handle a null result.
     */
    @Override
    public String getHost(String baseName) {
        return null;
    }

    /**
     * Returns 4 for every key, including null.
     */
    @Override
    public int parseErrorCode(String key) {
        return 4;
    }

    @Override
    public Map parseParams(String mode) {
        return null;
    }

    @Override
    public SelectOption[] getRoutes() {
        return null;
    }

    @Override
    public void openLink(String link, Context context, ResultCallback2 callback) {
        DeviceTransferUtil.completeWithDefault(this, link, context, callback);
    }

    @Override
    public ResultParams getResultFor(DeviceBean2 deviceBean, String key) {
        return null;
    }

    @Override
    public String resolveValue(String value) {
        return null;
    }

    @Override
    public String getPlatformName(String platform) {
        return null;
    }

    /**
     * The device goes to DeviceTransferUtil.removeDeviceAndRefresh; nothing is loaded or stored on
     * this object.
     */
    @Override
    public void loadUser(DeviceBean2 deviceBean) {
        DeviceTransferUtil.removeDeviceAndRefresh(this, deviceBean);
    }

    @Override
    public void uploadParams(DeviceBean2 deviceBean, Map map) {
    }

    @Override
    public void uploadBytes(DeviceBean2 deviceBean, byte[] content) {
    }

    @Override
    public void submitRecord(DeviceBean2 deviceBean, Map map, boolean hasData, boolean isError) {
    }

    @Override
    public String buildSignature(RepeatRule repeatRule, Map map) {
        return null;
    }

    @Override
    public void uploadTransferData(DeviceBean2 deviceBean, TransferDataBean transferDataBean) {
    }

    @Override
    public void handleEvent(TimerTask2 action) {
    }

    /**
     * Returns this for any mode value, so chained calls keep the same no-op behaviour.
     */
    @Override
    public AccountService withMode(int mode) {
        return this;
    }

    @Override
    public String formatTimer(Timer timer) {
        return DeviceTransferUtil.getTimerName(this, timer);
    }

    @Override
    public int getStatus(DeviceBean2 device) {
        return DeviceTransferUtil.getDeviceIndex(this, device);
    }

    @Override
    public void init() {
    }

    /**
     * The token is whatever DeviceTransferUtil.getDeviceName returns for the device.
     */
    @Override
    public String getToken(DeviceBean2 deviceBean) {
        return DeviceTransferUtil.getDeviceName(this, deviceBean);
    }

    /**
     * Returns a new default-constructed RobotInfo on every call rather than null, so each caller
     * gets its own object.
     */
    @Override
    public RobotInfo createOrder(DeviceBean2 device) {
        return new RobotInfo();
    }

    @Override
    public String encodeOrder(RobotInfo robotInfo) {
        return null;
    }

    @Override
    public void setAccountId(String value) {
    }

    @Override
    public void startAuth(Activity activity, int mode, String secret, Map map) {
        DeviceTransferUtil.launchActivity(this, activity, mode, secret, map);
    }

    @Override
    public Map getHeaders() {
        return null;
    }

    @Override
    public void onEvent(SweeperHistory2 event) {
    }
}
