/*
 * Shows a device's firmware update offer and drives the upgrade through its screens: the offer, a
 * running upgrade with a progress bar, success, and failure. The constructor fills the views from
 * the UpgradeInfo and picks the first screen from its upgradeStatus, and button2 starts the
 * upgrade and switches to state 2. While the dialog is shown, otaListener receives upgrade events
 * from DeviceManager, and only events of type 9 change the dialog. During a download started here,
 * progress comes from a ticker on a main-looper Handler, which stopProgressPolling cancels on
 * failure, success, timeout and dismiss. button1 reads state and upgradeType to decide what the
 * owning RobotTabAdapter does once the dialog closes.
 */
package com.dorsarel.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.account.DeviceStore;
import com.dorsarel.util3.PrefsWriter;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.ui.view.ProgressTagView;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.util4.Logger;
import com.dorsarel.upgrade.KeyValuePair;
import com.dorsarel.upgrade.UpgradeListener;
import com.dorsarel.upgrade.UpgradeInfo;
import com.dorsarel.resource.ResourceProvider;
import com.dorsarel.robot.RobotTabAdapter;
import com.dorsarel.toast.Toaster;
import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.ViewHelper;

import accessor.ToasterAccessor;
import app.api.DeviceControlFacade;
import app.api.DeviceTransferUtil;
import app.resources.ResourceHelper;
import app.toast.ToastDefaults;

public class FirmwareUpdateDialog extends BaseDialog implements ResourceProvider, ViewHelper, Toaster {
    public TextView button1;
    public TextView button2;
    public View buttonsLayout;
    public View buttonLine;
    /**
     * Must be a RobotTabAdapter: button1 and onUpgradeFinished cast it without a check.
     */
    public UpgradeCallback callback;
    public TextView currentVersionView;
    public DeviceBean2 device;
    /**
     * Set true when button2 starts the upgrade; it makes onProgress run the ticker instead of
     * showing reported values, and makes onSuccess animate the bar instead of calling
     * onUpgradeFinished directly.
     */
    public boolean downloading;

    public TextView forceView;
    public UpgradeInfo firmwareInfo;
    /**
     * Non-null only while a ticker is running; onProgress treats null as the signal to start one,
     * and stopProgressPolling sets it back to null.
     */
    public Handler handler;
    public CheckBox ignoreCheckBox;
    public View line;
    public TextView newVersionView;
    /**
     * Reset to 0 when the ticker starts, and used by onSuccess as the starting value of its
     * animation.
     */
    public int progress;
    public ProgressTagView progressView;

    // State management
    public int state;

    public View progressGap;
    public TextView tipsView;
    public TextView titleView;

    public View versionLayout;

    // Implemented by RobotTabAdapter, to which the dialog casts it.
    public interface UpgradeCallback {}

    /**
     * Registered in show and removed in dismiss. Each callback logs first and then returns on any
     * type other than 9, so other upgrade kinds never change the dialog.
     */
    public UpgradeListener otaListener = new UpgradeListener() {
        @Override
        public void onResponse(int type, String code, KeyValuePair value) {
            Logger.logInfoObjects("DeviceFirmwareUpdateDialog onFailureWithText, otaType:", type, ", code:", code,
                    ", messageBean:", value);
            if (type != 9) {
                return;
            }
            // A null KeyValuePair falls back to the code, e.g. code "500" shows "code- 500".
            showFailure(FirmwareUpdateDialog.this, value == null ? "code- " + code : value.toString());
            // Cancels any pending ticker callbacks once the upgrade has failed.
            stopProgressPolling();
        }

        @Override
        public void onFailure(int type, String code, String error) {
            Logger.logInfoObjects("DeviceFirmwareUpdateDialog onFailure, otaType:", type, ", code:", code, ", error:", error);
            if (type != 9) {
                return;
            }
            showFailure(FirmwareUpdateDialog.this, error == null ? "code: " + code : error);
            stopProgressPolling();
        }

        @Override
        public void onSuccess(int type) {
            Logger.logInfoObjects("DeviceFirmwareUpdateDialog onSuccess, otaType:", type);
            if (type != 9) {
                return;
            }
            // In the download path the bar is animated to 100 rather than set at once; the
            // animating flag keeps a repeated success event from starting a second animation.
            if (downloading) {
                stopProgressPolling();
                if (!animating) {
                    // The duration is 10 ms per remaining percent: from progress 40 the animation
                    // runs (100 - 40) * 10 = 600 ms, and from 100 it runs 0 ms.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(progress, 100).setDuration((100 - progress) * 10L);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ProgressUpdateListener(FirmwareUpdateDialog.this));
                    animating = true;
                    valueAnimator.start();
                    return;
                }
                return;
            }
            // Without a download started from this dialog, success goes straight to the success
            // screen.
            onUpgradeFinished(FirmwareUpdateDialog.this);
        }

        @Override
        public void onProgress(int type, int status) {
            Logger.logInfoObjects("DeviceFirmwareUpdateDialog onProgress, otaType:", type, ", progress:", status);
            if (type != 9) {
                return;
            }
            if (downloading) {
                // While downloading, progress is simulated by a ticker on the main thread
                if (handler == null) {
                    // Only the first progress event starts the ticker; later events are ignored
                    // while the handler exists, so reported status values are never shown during a
                    // download.
                    handler = new Handler(Looper.getMainLooper());
                    ProgressTicker tick = new ProgressTicker(FirmwareUpdateDialog.this);
                    progress = 0;
                    tick.run();
                    return;
                }
                return;
            }
            // Outside the download path, the reported status is passed to the bar unchanged.
            progressView.setProgress(status);
        }

        @Override
        public void onTimeout(int type) {
            Logger.logInfoObjects("DeviceFirmwareUpdateDialog onTimeout, otaType:", type);
            if (type != 9) {
                return;
            }
            FirmwareUpdateDialog dialog = FirmwareUpdateDialog.this;
            // The timeout message comes from a string resource, because the event carries no text.
            showFailure(dialog, dialog.context.getResources().getString(R.string.a8_upgrade_overtime));
            stopProgressPolling();
        }
    };

    public boolean animating = false;

    public FirmwareUpdateDialog(Context context, UpgradeInfo firmwareInfo, DeviceBean2 device, UpgradeCallback callback) {
        super(context, R.style.LiviDialogDefault, R.layout.device_dialog_a8_firmware_update);
        adjustWidth(context);
        // The fields must be set before setupViews(), because it reads firmwareInfo and setState(1)
        // reads device.name.
        this.firmwareInfo = firmwareInfo;
        this.device = device;
        this.callback = callback;
        setupViews();
        // The back key cannot cancel the dialog, so it closes through dismiss, as button1 does.
        setCancelable(false);
    }

    /**
     * Binds the views, fills the version texts and tips from firmwareInfo, shows the screen for
     * firmwareInfo.upgradeStatus, and installs both button handlers.
     */
    public final void setupViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        versionLayout = findViewById(R.id.llVersion);
        currentVersionView = (TextView) findViewById(R.id.tvVersion);
        newVersionView = (TextView) findViewById(R.id.tvNewVersion);
        tipsView = (TextView) findViewById(R.id.tvTips);
        // Lets the tips text scroll when it is longer than the view.
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        forceView = (TextView) findViewById(R.id.tvForce);
        ignoreCheckBox = (CheckBox) findViewById(R.id.cbIgnore);
        progressView = (ProgressTagView) findViewById(R.id.progressTagView);
        progressGap = findViewById(R.id.progressGap);
        line = findViewById(R.id.line);
        buttonsLayout = findViewById(R.id.llBtns);

        button1 = (TextView) findViewById(R.id.btn1);
        button2 = (TextView) findViewById(R.id.btn2);
        button2.setText(R.string.livi_update_now);
        buttonLine = findViewById(R.id.btnLine);

        currentVersionView.setText(getString2(R.string.a8_current_version_is) + " " + firmwareInfo.currentVersion);
        // With no new version given, the current version is shown in its place, e.g.
        // currentVersion 1.2 and version null show the later-version label followed by 1.2.
        newVersionView.setText(getString2(R.string.a8_later_version_is) + " " + (firmwareInfo.version == null ? firmwareInfo.currentVersion : firmwareInfo.version));
        tipsView.setText(firmwareInfo.desc);
        // upgradeStatus is used directly as the screen state, so values other than 1, 2 and 3 get
        // the layout of state 0.
        setState(firmwareInfo.upgradeStatus);

        // Acts as cancel, close or confirm depending on the screen. The dialog is dismissed first,
        // which also unregisters otaListener and stops the ticker.
        button1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                dismiss();
                // State 3 asks the owner's presenter for upgrade info again. State 2 also covers
                // the failure screen, because showFailure leaves state unchanged; so closing after
                // a failure in state 2 finishes the owner, as closing an offer with upgradeType 2
                // does.
                if (state == 3) {
                    ((RobotTabAdapter) callback).get.owner.presenter.requestOtaInfo();
                } else if (state == 2 || firmwareInfo.upgradeType == 2) {
                    ((RobotTabAdapter) callback).get.owner.finish();
                } else {
                    // Only an optional offer (upgradeType 0) with the box ticked stores the
                    // offered version under "dVersionIgnore_" plus the device id, before the
                    // presenter is told the upgrade was cancelled.
                    if (state == 1 && firmwareInfo.upgradeType == 0 && ignoreCheckBox.isChecked()) {
                        PrefsWriter prefs = DeviceStore.getInstance();
                        String key = "dVersionIgnore_" + device.devId;
                        prefs.editor.putString(key, firmwareInfo.version);
                        prefs.editor.commit();
                    }
                    ((RobotTabAdapter) callback).get.owner.presenter.onUpgradeCancelled();
                }
            }
        });
        // Starts the upgrade only when DeviceManager has a current device that passes the transfer
        // check; otherwise the tap does nothing and the offer stays on screen.
        button2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
                if (device == null || !DeviceTransferUtil.getDpTransfer().checkDevice(device)) {
                    return;
                }
                // downloading has to be true before the first progress event arrives, so that
                // onProgress uses the ticker.
                FirmwareUpdateDialog.setDownloading(FirmwareUpdateDialog.this, true);
                FirmwareUpdateDialog.this.setState(2);
                FirmwareUpdateDialog.this.progressView.setProgress(0);
                DeviceControlFacade.getDeviceControlApi().startUpgrade();
            }
        });
    }

    /**
     * Stores the screen number and sets the visibility and texts for it; state 0 and any unknown
     * value share one layout that shows only button1.
     */
    public final void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                setViewsVisible(false, progressView, progressGap, forceView, button2, buttonLine, versionLayout, tipsView, ignoreCheckBox);
                setViewsVisible(true, line, buttonsLayout, button1);
                break;
            case 1:
                titleView.setText(device.name);
                setViewsVisible(false, progressView, progressGap);
                // An offer with upgradeType 2 selects the force note instead of the ignore box,
                // and button1 then reads Close rather than Cancel.
                if (firmwareInfo.upgradeType == 2) {
                    setViewSelected(true, forceView);
                    setViewSelected(false, ignoreCheckBox);
                    forceView.setText(R.string.a8_force_upgrade_tips);
                } else {
                    setViewSelected(false, forceView);
                    setViewSelected(true, ignoreCheckBox);
                }
                setViewsVisible(true, line, buttonsLayout, button1, button2, buttonLine, versionLayout, tipsView);
                button1.setText(firmwareInfo.upgradeType == 2 ? R.string.livi_close : R.string.livi_cancel);
                button1.setTextColor(context.getResources().getColor(R.color.livi_c_8d));
                break;
            case 2:
                titleView.setText(context.getString(R.string.a8_upgrading) + "...");
                setViewsVisible(true, progressView, progressGap, tipsView);
                setViewsVisible(false, forceView, button2, buttonLine, versionLayout, ignoreCheckBox);
                tipsView.setText(R.string.a8_upgrading_tips);
                setViewsVisible(false, line, buttonsLayout, button1);
                break;
            case 3:
                titleView.setText(R.string.a8_upgrade_success_congratulations);
                setViewsVisible(true, line, buttonsLayout, button1, versionLayout);
                button1.setText(R.string.livi_confirm);
                setViewsVisible(false, forceView, progressView, progressGap, button2, buttonLine, tipsView, ignoreCheckBox);
                button1.setTextColor(context.getResources().getColor(R.color.livi_mainc));
                // Shows the installed version as the new one, falling back to currentVersion when
                // version is null.
                currentVersionView.setText(getString2(R.string.a8_current_version_is_later) + " " + (firmwareInfo.version == null ? firmwareInfo.currentVersion : firmwareInfo.version));
                newVersionView.setVisibility(View.GONE);
                break;
            default:
                setViewsVisible(false, progressView, progressGap, forceView, button2, buttonLine, versionLayout, tipsView, ignoreCheckBox);
                setViewsVisible(true, line, buttonsLayout, button1);
                break;
        }
    }

    /**
     * Moves to the success screen, fills the bar, and has the owner show string resource c3.
     */
    public static void onUpgradeFinished(FirmwareUpdateDialog dialog) {
        dialog.setState(3);
        dialog.progressView.setProgress(100);
        RobotTabAdapter adapter = (RobotTabAdapter) dialog.callback;
        adapter.get.owner.showError(com.dorsarel.lib.livi.a8.R.string.c3);
    }

    /**
     * Static setters called from the callbacks; each returns the value it stored.
     */
    public static boolean setAnimating(FirmwareUpdateDialog dialog, boolean animating) {
        dialog.animating = animating;
        return animating;
    }

    public static boolean setDownloading(FirmwareUpdateDialog dialog, boolean downloading) {
        dialog.downloading = downloading;
        return downloading;
    }

    /**
     * Unregisters the listener and cancels the ticker after closing, so later events and ticks
     * stop reaching the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DeviceManager.getInstance().removeListener(this.otaListener);
        stopProgressPolling();
    }

    @Override
    public void show() {
        // The listener is registered only after the dialog is shown, pairing with its removal in
        // dismiss.
        super.show();
        DeviceManager.getInstance().addListener(this.otaListener);
    }

    /**
     * Builds the failure screen over whatever is shown without touching state, reusing forceView
     * for the message and button1 as Close.
     */
    public static void showFailure(FirmwareUpdateDialog dialog, String message) {
        dialog.titleView.setText(R.string.a8_upgrade_fail);
        dialog.setViewSelected(true, dialog.forceView);
        dialog.forceView.setText(message);
        dialog.setViewsVisible(false, dialog.progressView, dialog.progressGap, dialog.button2, dialog.buttonLine, dialog.tipsView, dialog.ignoreCheckBox, dialog.versionLayout);
        dialog.setViewsVisible(true, dialog.line, dialog.buttonsLayout, dialog.button1);
        dialog.button1.setText(R.string.livi_close);
    }

    /**
     * This and the following overrides fulfil ResourceProvider, ViewHelper and Toaster by passing
     * this dialog, with the arguments, to static helpers.
     */
    @Override
    public void setViewsSelected(boolean selected, View... views) {
        ViewHelper.setViewsSelectedFlag(this, selected, views);
    }

    @Override
    public void showErrorText(CharSequence text) {
        ToastDefaults.showErrorTextImpl(this, text);
    }

    @Override
    public Resources obtainResources() {
        return ResourceHelper.getResources(this);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewHelper.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setGroupEnabled(boolean enabled, View view, TextView... views) {
        ViewHelper.enableIfTextsValid(this, enabled, view, views);
    }

    @Override
    public String getFormattedString(int resId, Object... args) {
        return ResourceHelper.getFormattedString(this, resId, args);
    }

    @Override
    public void showError(int resId) {
        ToastDefaults.showErrorImpl(this, resId);
    }

    @Override
    public void setGuardedClickListener(View.OnClickListener listener, ContentViewHost guard, Object... targets) {
        ViewHelper.bindClickListeners(this, listener, guard, targets);
    }

    @Override
    public void showTimedMessage(CharSequence text, int duration) {
        ToastDefaults.showTimedMessageImpl(this, text, duration);
    }

    @Override
    public void showMessageText(CharSequence text) {
        ToastDefaults.showMessageTextImpl(this, text);
    }

    @Override
    public ToolbarController getToolbarController() {
        return ToasterAccessor.getToolbarController(this);
    }

    @Override
    public void setViewEnabled(View view, boolean enabled) {
        ViewHelper.setViewEnabledFlag(this, view, enabled);
    }

    @Override
    public Context getHostContext() {
        return ResourceHelper.getAppContext(this);
    }

    @Override
    public void showMessage(int resId) {
        ToastDefaults.showMessageImpl(this, resId);
    }

    @Override
    public void setViewsVisible(boolean visible, View... views) {
        ViewHelper.setViewsVisible(this, visible, views);
    }

    @Override
    public void setViewVisibility(View view, int visibility) {
        ViewHelper.setVisibilityIfChanged(this, view, visibility);
    }

    @Override
    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        ViewHelper.bindClickListenerToViews(this, listener, views);
    }

    @Override
    public String getString2(int resId) {
        return ResourceHelper.getStringRes(this, resId);
    }

    @Override
    public void setViewVisible(boolean visible, View view) {
        ViewHelper.setViewVisibleFlag(this, visible, view);
    }

    /**
     * Does nothing when no ticker runs. Otherwise it removes every pending callback and message on
     * the handler and drops it, so a later onProgress during a download would start a fresh
     * ticker.
     */
    public final void stopProgressPolling() {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        this.handler = null;
    }
}
