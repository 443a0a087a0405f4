/*
 * Shows two device toggles, map saving and carpet boost, plus buttons that open the vacuum
 * settings screen or close the dialog. While shown, it observes the current device: each change
 * reloads RobotInfo into the switches, and a null device closes the dialog. A toggle click
 * compares the wanted state with the robot's reported state and sends a request only when they
 * differ. Turning map saving off first asks for confirmation in a TipsDialog. show registers the
 * device observer and dismiss removes it.
 */
package com.dorsarel.dialog2;

import android.content.res.Resources;
import android.view.View;

import app.api.DeviceControlFacade;
import app.data.ConfigHolder;
import app.data.ResourceStrings;

import com.dorsarel.app.TimerManager;
import com.dorsarel.ui.base.BaseLoadingActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceVacuumSettingActivity;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.ViewHelper;
import com.dorsarel.util2.MiscUtil;

import java.util.Observable;

public class SwitchSettingsDialog extends BaseDialog implements ViewHelper {
    public SwitchView pushSwitch;
    public SwitchView openSwitch;
    public DebouncedClickListener buttonClickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            int id = view.getId();

            // The settings button closes the dialog, then starts DeviceVacuumSettingActivity
            // through navigateForResult with 1 as the first argument.
            if (id == R.id.U2) {
                dismiss();

                BaseLoadingActivity context = (BaseLoadingActivity) SwitchSettingsDialog.this.context;

                context.navigateForResult(1, DeviceVacuumSettingActivity.class);

                return;

            }
            if (id == R.id.g) {
                dismiss();
                return;
            }
            SwitchView switchView;
            boolean newState;
            if (id == R.id.a2) {
                DeviceBean2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
                // With no current device, the click is ignored.
                if (currentDevice == null)
                    return;

                switchView = openSwitch;
                // A click while the switch is still animating is ignored.
                if (switchView.animating)
                    return;

                // While the device is busy, map saving can't change: error o0 is shown and the
                // switch keeps its state.
                if (ResourceStrings.getCurrentDevice().isDeviceBusy(currentDevice, true)) {
                    ((BaseLoadingActivity) SwitchSettingsDialog.this.context).showError(R.string.o0);
                    return;
                }
                // The wanted state is the opposite of what the switch shows. Nothing is sent when
                // it already equals robotInfo.saveMap.
                newState = !switchView.open;
                RobotInfo robotInfo = ResourceStrings.getCurrentDevice().getRobotInfo(currentDevice);
                if (newState != robotInfo.saveMap) {
                    // Turning map saving off goes through showResetConfirm, and the switch flips
                    // only after confirmation in onResetClick. Turning it on sends the request and
                    // flips the switch at once, without waiting for the reply.
                    if (!newState) {
                        showResetConfirm();
                    } else {
                        ApiRequest request = ResourceStrings.getCurrentDevice().createSaveMapRequest(true);
                        DeviceControlFacade.getDeviceControlApiFor((BaseLoadingActivity) context).send(request,
                                resultCallback);

                        openSwitch.setOpen(true);
                    }
                }
                return;
            }
            if (id == R.id.V1) {
                DeviceBean2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
                if (currentDevice == null)
                    return;

                switchView = pushSwitch;
                if (switchView.animating)
                    return;

                newState = !switchView.open;
                // Unlike the map switch, this switch flips before any comparison, so it changes
                // even when no request is sent.
                pushSwitch.setOpen(newState);
                RobotInfo robotInfo = ResourceStrings.getCurrentDevice().getRobotInfo(currentDevice);
                if (newState != robotInfo.carpetBoost) {
                    ApiRequest request = ResourceStrings.getCurrentDevice().createCarpetBoostRequest(newState);
                    DeviceControlFacade.getDeviceControlApiFor((BaseLoadingActivity) context).send(request,
                            resultCallback);
                }
                return;
            }
        }
    };
    /**
     * Shared callback that ignores replies, so a failed request does not revert either switch
     * here. showSwitches resets them from RobotInfo when the device observer fires.
     */
    public ResultCallback<Boolean> resultCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int resultCode, String err, Boolean data) {
        }
    };
    public TypedObserver<DeviceBean2> deviceObserver = new TypedObserver<DeviceBean2>() {
        @Override
        public void onObservableChanged(Observable observable, DeviceBean2 arg) {
            if (arg == null)
                dismiss();
            else
                showSwitches();
        }
    };

    public SwitchSettingsDialog(BaseLoadingActivity context) {
        super(context, R.style.s, R.layout.a8_j_cap);

        openSwitch = findViewById(R.id.a2);
        pushSwitch = findViewById(R.id.V1);
        // One listener serves the two buttons, found by id, and both switch views.
        bindClickListenerByIds(buttonClickListener, this, R.id.U2,
                R.id.g, openSwitch, pushSwitch);

        // Not cancelable, so the back key and taps outside the dialog don't close it.
        setCancelable(false);

        SettingsModel settingsModel = (SettingsModel) ConfigHolder.getConfig();
        // When the settings model is enabled, the remote setting view and views o3 and c0 are
        // hidden.
        if (settingsModel.isEnabled()) {
            View remoteSetting = findViewById(R.id.w);

            this.setViewsVisibleState(false,
                    remoteSetting,
                    findViewById(R.id.o3),
                    findViewById(R.id.c0));
        }

        // c0 is hidden by either check, so it stays hidden if only one condition holds.
        if (!MiscUtil.isFeature3On())
            this.setViewsVisibleState(false,
                    this.findViewById(R.id.s),
                    this.findViewById(R.id.o2),
                    this.findViewById(R.id.c0));
    }

    /**
     * Runs from the confirm dialog's right button. It sends the save-map-off request and sets the
     * switch off at once. A true reply makes TimerManager run queryAll.
     */
    private void onResetClick(View view) {
        ApiRequest request = ResourceStrings.getCurrentDevice().createSaveMapRequest(false);

        ResultCallback<Boolean> callback = (resultCode, err, data) -> {
            if (data != null) {
                if (data)
                    TimerManager.getInstance().queryAll();
            }
        };

        DeviceControlFacade.getDeviceControlApiFor((BaseLoadingActivity) context).send(request,
                callback);

        openSwitch.setOpen(false);
    }

    public final void showResetConfirm() {
        TipsDialog dialog = new TipsDialog(context)
                .setTitleResId(R.string.M);
        // The right button runs onResetClick; the left button gets no handler.
        dialog.bindButton(dialog.rightButton, null, this::onResetClick);
        dialog.bindButton(dialog.leftButton, null, null);

        Resources resources = context.getResources();
        // The left button uses color C and the right button color i.
        dialog.leftButton.setTextColor(resources.getColor(R.color.C));
        dialog.rightButton.setTextColor(resources.getColor(R.color.i));

        dialog.show();
    }

    private void showSwitches() {
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();

        // Losing the device between the observer call and this read also closes the dialog.
        if (device == null) {
            dismiss();
            return;
        }

        RobotInfo robotInfo = ResourceStrings.getCurrentDevice().getRobotInfo(device);

        openSwitch.setOpen(robotInfo.saveMap);
        pushSwitch.setOpen(robotInfo.carpetBoost);
    }

    @Override
    public void show() {
        super.show();

        // Registered after super.show(), so observer callbacks apply to the already shown
        // switches.
        DeviceManager.getInstance().observeCurrentDevice(deviceObserver);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Removing the observer here stops device updates after any close path: buttons, the
        // observer itself, or showSwitches.
        DeviceManager.getInstance().currentDeviceObservable.deleteObserver(deviceObserver);
    }
}
