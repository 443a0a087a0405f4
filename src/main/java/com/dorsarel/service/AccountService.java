/*
 * Declares the account and device calls the app makes: uploads of device data, record submission,
 * authorization, token and status lookups, order and signature building, and route lists. The
 * default methods are alternate names. Each passes its arguments unchanged to one declared call,
 * so an implementation supplies only the declared calls.
 */
package com.dorsarel.service;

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

import java.util.Map;

public interface AccountService {
    void handleEvent(TimerTask2 timerTask);

    void init();

    void onEvent(SweeperHistory2 history);

    /**
     * Returns an AccountService for the given mode; getModule is the same call.
     */
    AccountService withMode(int mode);

    boolean checkPermission(DeviceBean2 device);

    void loadUser(DeviceBean2 device);

    void uploadTransferData(DeviceBean2 device, TransferDataBean transferDataBean);

    void uploadBytes(DeviceBean2 device, byte[] data);

    void uploadParams(DeviceBean2 device, Map map);

    Map getHeaders();

    void setAccountId(String accountId);

    void reset();

    Map parseParams(String value);

    /**
     * dispatchDpChanges passes its fromDevice flag as primaryFlag and transferring as
     * secondaryFlag.
     */
    void submitRecord(DeviceBean2 device, Map map, boolean primaryFlag, boolean secondaryFlag);

    void startAuth(Activity activity, int code, String value, Map map);

    String getToken(DeviceBean2 device);

    int getStatus(DeviceBean2 device);

    void openLink(String link, Context context, ResultCallback2 callback);

    String resolveValue(String value);

    RobotInfo createOrder(DeviceBean2 device);

    String encodeOrder(RobotInfo robotInfo);

    int parseErrorCode(String value);

    String getPlatformName(String value);

    String buildSignature(RepeatRule repeatRule, Map map);

    ResultParams getResultFor(DeviceBean2 device, String value);

    String getHost(String value);

    SelectOption[] getRoutes();

    String formatTimer(Timer timer);

    // The callers name the calls by what they do; each form goes to the call above.

    default AccountService getModule(int mode) {
        return withMode(mode);
    }

    default RobotInfo getRobotInfo(DeviceBean2 device) {
        return createOrder(device);
    }

    default int getDeviceType(DeviceBean2 device) {
        return getStatus(device);
    }

    default String getDeviceModel(DeviceBean2 device) {
        return getToken(device);
    }

    default boolean checkDevice(DeviceBean2 device) {
        // checkDevice and canUpgrade both return checkPermission's answer, so they never differ
        // for the same device.
        return checkPermission(device);
    }

    default boolean canUpgrade(DeviceBean2 device) {
        return checkPermission(device);
    }

    default Map getModuleMap() {
        // getModuleMap and getProductMap both return whatever getHeaders returns.
        return getHeaders();
    }

    default Map getProductMap() {
        return getHeaders();
    }

    default void refresh() {
        init();
    }

    default void updateTimerTask(TimerTask2 timers) {
        // All three timer forms hand the same TimerTask2 to handleEvent and keep nothing
        // themselves.
        handleEvent(timers);
    }

    default void saveTimerList(TimerTask2 timers) {
        handleEvent(timers);
    }

    default void storeTimers(TimerTask2 timers) {
        handleEvent(timers);
    }

    default ResultParams parseDpUpdate(DeviceBean2 device, String dpStr) {
        return getResultFor(device, dpStr);
    }

    default void applyDpChanges(DeviceBean2 device, Map dps) {
        uploadParams(device, dps);
    }

    default void dispatchDpChanges(DeviceBean2 device, Map dps, boolean fromDevice, boolean transferring) {
        submitRecord(device, dps, fromDevice, transferring);
    }

    default void notifyDpChanged(DeviceBean2 device) {
        // Only the device is passed on; loadUser receives nothing about which values changed.
        loadUser(device);
    }

    default void handleByteData(DeviceBean2 device, byte[] data) {
        uploadBytes(device, data);
    }

    default void handleTransferData(DeviceBean2 device, TransferDataBean data) {
        uploadTransferData(device, data);
    }

    default void invalidateDevice(String devId) {
        // The device id is handed to setAccountId as is.
        setAccountId(devId);
    }

    default SelectOption[] getModes() {
        return getRoutes();
    }

    default SelectOption[] getOptions() {
        return getRoutes();
    }

    default Map getDefaultDps(String mode) {
        // getDefaultDps and getDpsForMode both hand the mode string to parseParams and return its
        // map.
        return parseParams(mode);
    }

    default Map getDpsForMode(String mode) {
        return parseParams(mode);
    }

    default String formatSchedule(RepeatRule rule, Map dps) {
        // formatSchedule and buildTimerDps both return buildSignature's string for the rule and
        // map.
        return buildSignature(rule, dps);
    }

    default String buildTimerDps(RepeatRule rule, Map dps) {
        return buildSignature(rule, dps);
    }
}
