/*
 * Shows a non-cancelable dialog that sends a map download request for one ExtendInfo task and
 * tracks its progress. startDownload registers downloadObserver on the device manager's
 * moduleInfoObservable, swaps the retry views for the progress views, and sends the request
 * through the device control API. A failed result brings the retry views back. While the current
 * device's patch info reports the "download" path, the observer moves the bar. Any other path
 * shows a message and dismisses, and dismiss unregisters the observer. The remaining overrides
 * forward interface methods to static helpers.
 */
package com.dorsarel.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.ui.base.BaseLoadingActivity;
import com.dorsarel.map2.ExtendInfo;
import com.dorsarel.map2.MapService;
import com.dorsarel.map2.PatchInfo;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.ui.view.ProgressTagView;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.resource.ResourceProvider;
import com.dorsarel.toast.Toaster;
import com.dorsarel.util.ViewHelper;

import java.util.Map;
import java.util.Observable;

import app.api.DeviceControlFacade;
import accessor.ToasterAccessor;
import app.data.ResourceStrings;
import app.resources.ResourceHelper;
import app.toast.ToastDefaults;

/**
 * 下载进度对话框。
 */
public class DownloadDialog extends BaseDialog implements ResourceProvider, ViewHelper, Toaster {

    public TextView titleView;
    public ProgressTagView progressView;
    public View progressPanel;
    public TextView cancelButton;
    public TextView retryButton;
    public View retryPanel;
    public ExtendInfo task;

    /**
     * Added by startDownload and removed by dismiss. On each accepted change it re-reads the
     * current device's patch info instead of using the values in the map.
     */
    public TypedObserver<Map<String, Object>> downloadObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onObservableChanged(Observable observable, Map<String, Object> arg) {
            // Only changes whose map holds one of these two keys are handled. With no current
            // device the update is dropped.
            if (arg.get("111") != null || arg.get("127") != null) {
                DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
                if (device != null) {
                    PatchInfo patchInfo = ResourceStrings.getCurrentDevice().getPatchInfo(device);
                    // While the patch path is "download", the bar follows patchInfo.size. Any
                    // other path ends the download: a message is shown and the dialog closes,
                    // which also unregisters this observer.
                    if ("download".equals(patchInfo.path)) {
                        DownloadDialog.this.progressView.setProgress(patchInfo.size);
                    } else {
                        DownloadDialog.this.setProgress(R.string.c3);
                        DownloadDialog.this.dismiss();
                    }
                }
            }
        }
    };

    /**
     * bindViews must run after super has set the layout, since it looks the views up.
     * setCancelable(false) keeps back presses and outside touches from closing the dialog.
     */
    public DownloadDialog(Context context, ExtendInfo task) {
        super(context, R.style.s, R.layout.K);
        this.adjustWidth(context);
        this.task = task;
        this.bindViews();
        this.setCancelable(false);
    }

    public final void bindViews() {
        this.titleView = this.findViewById(R.id.q3);
        this.progressView = this.findViewById(R.id.F1);
        this.progressPanel = this.findViewById(R.id.E1);
        this.cancelButton = this.findViewById(R.id.a);
        this.retryButton = this.findViewById(R.id.b);
        this.retryButton.setText(R.string.b5);
        this.retryPanel = this.findViewById(R.id.f);
        // The dialog opens with the progress bar and its panel hidden; startDownload shows them.
        this.setViewsSelected(false, this.progressView, this.progressPanel);
        this.cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                // Before closing, the current device id, when there is one, is added to the
                // manager's deviceSet.
                String deviceId = DeviceManager.getInstance().deviceId;
                if (deviceId != null) {
                    DeviceManager.getInstance().deviceSet.add(deviceId);
                }

                DownloadDialog.this.dismiss();
            }
        });
        // The retry button, labelled R.string.b5 above, starts the request and also restarts it
        // after a failure.
        this.retryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                DownloadDialog.this.startDownload();
            }
        });
    }

    /**
     * The observer is added before the request is sent so that progress reported at once is not
     * missed. Progress is reset to 0 so a retry does not show the old value. The context must be a
     * BaseLoadingActivity, or the cast below throws ClassCastException.
     */
    public final void startDownload() {
        DeviceManager.getInstance().moduleInfoObservable.addObserver(this.downloadObserver);
        this.titleView.setText(R.string.a5);
        this.cancelButton.setText(R.string.c4);
        this.setViewsSelected(false, this.retryButton, this.retryPanel);
        this.setViewsSelected(true, this.progressView, this.progressPanel);
        this.progressView.setProgress(0);
        String fileName = this.task.rawInfo.name;
        MapService mapService = ResourceStrings.getCurrentDevice();
        ExtendInfo info = this.task;
        // The current device's MapService builds the request from the task's extendId, its raw
        // name and its officialUrl.
        Map request = mapService.buildMapRequest(info.extendId, fileName, info.rawInfo.officialUrl);
        DeviceControlFacade.getDeviceControlApiFor((BaseLoadingActivity) this.context).sendMapRequest(request, (code, message, success) -> this.onDownloadResult(code, message, (Boolean) success));
    }

    /**
     * A null or false success counts as failure: the cancel label changes, the retry views return
     * and the progress views hide. The observer stays registered until dismiss. On success nothing
     * changes here, because progress and closing come from the observer.
     */
    private void onDownloadResult(int code, String message, Boolean success) {
        if (success == null || !success) {
            this.cancelButton.setText(R.string.b4);
            this.setViewsSelected(true, this.retryButton, this.retryPanel);
            this.setViewsSelected(false, this.progressView, this.progressPanel);
        }
    }

    /**
     * Unregistering here covers every way of closing, whether from cancel, from the observer or
     * from an outside call. After this, no further progress updates reach the closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DeviceManager.getInstance().moduleInfoObservable.deleteObserver(this.downloadObserver);
    }

    /**
     * Each override from here to the end forwards to a static helper, passing this dialog as the
     * first argument.
     */
    @Override
    public void setViewsEnabled(boolean enabled, View... views) {
        ViewHelper.setViewsEnabledFlag(this, enabled, views);
    }

    @Override
    public void showMessage(CharSequence sequence) {
        ToastDefaults.showMessageFor(this, sequence);
    }

    @Override
    public Resources getResources() {
        return ResourceHelper.getResources(this);
    }

    /**
     * This method and setViewsSelected call the helper's visibility methods, so in this class
     * "selected" shows or hides views.
     */
    @Override
    public void setViewSelectedFlag(boolean selected, View view) {
        ViewHelper.setViewVisibleFlag(this, selected, view);
    }

    @Override
    public void setEnabledWithLabels(boolean enabled, View view, TextView... views) {
        ViewHelper.enableIfTextsValid(this, enabled, view, views);
    }

    @Override
    public String getFormattedString(int resId, Object... args) {
        return ResourceHelper.getFormattedString(this, resId, args);
    }

    @Override
    public void showMessageRes(int resId) {
        ToastDefaults.showMessageResFor(this, resId);
    }

    @Override
    public void bindClickListener(View.OnClickListener listener, ContentViewHost binder, Object... args) {
        ViewHelper.bindClickListeners(this, listener, binder, args);
    }

    @Override
    public void showMessageWithDuration(CharSequence sequence, int duration) {
        ToastDefaults.showMessageWithDurationFor(this, sequence, duration);
    }

    @Override
    public void showLongMessage(CharSequence sequence) {
        ToastDefaults.showLongMessageFor(this, sequence);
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
    public Context getResourceContext() {
        return ResourceHelper.getAppContext(this);
    }

    /**
     * Takes a string resource and hands it to ToastDefaults; the observer uses it for the closing
     * message.
     */
    @Override
    public void setProgress(int resId) {
        ToastDefaults.setProgressFor(this, resId);
    }

    @Override
    public void setViewsSelected(boolean selected, View... views) {
        ViewHelper.setViewsVisible(this, selected, views);
    }

    @Override
    public void setViewVisibility(View view, int value) {
        ViewHelper.setVisibilityIfChanged(this, view, value);
    }

    @Override
    public void setClickListeners(View.OnClickListener listener, View... views) {
        ViewHelper.bindClickListenerToViews(this, listener, views);
    }

    @Override
    public String getString(int resId) {
        return ResourceHelper.getStringRes(this, resId);
    }

    @Override
    public void setViewActivated(boolean activated, View view) {
        ViewHelper.setViewActivatedFlag(this, activated, view);
    }
}
