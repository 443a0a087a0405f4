/*
 * Base for screens that work on one device. initViews resolves deviceBean, calls onDeviceReady,
 * then registers two observers. One finishes the screen when the current device becomes null, the
 * other on any device-status notification, and onDestroy removes both. While the screen is
 * started, deviceChangeObserver swaps in each new non-null current device and calls
 * onDeviceChanged.
 */
package com.dorsarel.activity2;

import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.util4.Logger;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.base.BaseLoadingActivity;

import java.util.Observable;

public abstract class BaseDeviceActivity extends BaseLoadingActivity {

    /**
     * Finishes on every deviceStatusObservable notification; the string argument is ignored.
     */
    public TypedObserver finishObserver = new TypedObserver<String>() {
        @Override
        public void onObservableChanged(Observable observable, String arg) {
            finish();
        }
    };

    public TypedObserver<DeviceBean2> deviceNullObserver = new TypedObserver<DeviceBean2>() {
        @Override
        public void onObservableChanged(Observable observable, DeviceBean2 arg) {
            // Only a null current device closes the screen; checking isFinishing avoids a second
            // finish call.
            if (arg == null) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    public DeviceBean2 deviceBean;

    @Override
    public void initViews() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // When DeviceManager has not loaded its data, the screen closes before any device is
        // resolved.
        if (!deviceManager.dataLoaded) {
            Logger.logInfoObjects("程序可能崩溃了，关闭清扫页返回首页重新获取家庭信息:", this);
            finish();
            return;
        }

        // With no device id in DeviceManager the device must come from the intent extra, and
        // without it the screen closes.
        if (deviceManager.deviceId == null) {
            deviceBean = getIntent().getParcelableExtra("LiviDeviceBean");
            if (deviceBean == null) {
                Logger.logInfoObjects("进程被杀，数据被清，关闭次级页面:", this);
                finish();
                return;
            }
        }
        // Reached with a null bean only when a device id is set, so the current device is used; a
        // bean from the intent is kept.
        if (deviceBean == null) {
            deviceBean = DeviceManager.getInstance().getCurrentDevice();
        }
        if (deviceBean == null) {
            Logger.logInfo("mDeviceBean == null");
            finish();
            return;
        }
        // deviceBean is set before onDeviceReady runs. Registration calls back at once only with a
        // non-null value, so it never finishes the screen here.
        onDeviceReady();
        DeviceManager.getInstance().observeCurrentDevice(deviceNullObserver);
        DeviceManager.getInstance().deviceStatusObservable.addObserver(finishObserver);
    }

    public abstract void onDeviceReady();

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().currentDeviceObservable.deleteObserver(deviceNullObserver);
        DeviceManager.getInstance().deviceStatusObservable.deleteObserver(finishObserver);
    }

    public TypedObserver<DeviceBean2> deviceChangeObserver = new TypedObserver<DeviceBean2>() {
        @Override
        public void onObservableChanged(Observable observable, DeviceBean2 changed) {
            // Skips null (left to deviceNullObserver) and skips updates until initViews has set a
            // device.
            if (changed != null && deviceBean != null) {
                deviceBean = changed;
                onDeviceChanged();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        DeviceManager.getInstance().observeCurrentDevice(deviceChangeObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance().currentDeviceObservable.deleteObserver(deviceChangeObserver);
    }

    public void onDeviceChanged() {

    }
}
