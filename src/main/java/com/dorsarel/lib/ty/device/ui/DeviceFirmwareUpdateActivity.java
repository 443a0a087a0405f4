/*
 * Shows one device's firmware update for entries of type 9, including its name, logo, current and
 * newer version, and an auto-upgrade switch. onDeviceReady loads the logo, binds the views, reads
 * the cached upgrade list through refreshUpgradeInfo and queries the auto-upgrade setting. The
 * update button starts the upgrade, and upgradeListener turns device events into the state numbers
 * handled by setUpgradeState. Progress is shown either as raw percentages or, once the button has
 * been pressed, through a ticker on progressHandler and a final animation to 100. finish and
 * onDestroy both unregister the listener and stop the ticker.
 */
package com.dorsarel.lib.ty.device.ui;

import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.event.EventDispatcherHolder;
import com.dorsarel.imageloader.DownloadTaskQueue;
import com.dorsarel.imageloader.BitmapCallback;
import com.dorsarel.imageloader.ImageLoadQueue;
import com.dorsarel.imageloader.ImageLoader;
import com.dorsarel.imageloader.ImageRequest;
import com.dorsarel.imageloader.ImageTarget;
import com.dorsarel.imageloader.TaskHolder;
import com.dorsarel.locale.AppContext;
import com.dorsarel.lib.livi.ui.view.ProgressCoverView;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.util4.Logger;
import com.dorsarel.device.listener.ProgressAnimatorListener;
import com.dorsarel.device.listener.ProgressTicker;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.upgrade.KeyValuePair;
import com.dorsarel.upgrade.UpgradeInfo;
import com.dorsarel.upgrade.UpgradeListener;

import java.io.File;
import java.util.List;

import app.api.DeviceControlFacade;
import app.api.DeviceTransferUtil;

public class DeviceFirmwareUpdateActivity extends BaseDeviceActivity {

    /**
     * The first cache entry of type 9, picked and replaced on every refreshUpgradeInfo call.
     */
    public UpgradeInfo upgradeInfo;
    public TextView versionText;
    public TextView newVersionText;
    public View upgradeLayout;
    public TextView tipsText;
    public TextView errorText;
    public TextView updateButton;
    public ProgressCoverView progressView;
    public SwitchView autoUpgradeSwitch;
    public View autoUpgradeLayout;
    public View autoUpgradeTips;

    //0:初始状态  1：升级失败状态 2:升级中 3：升级成功
    public int upgradeState = 0;
    /**
     * Set once updateProgress reaches 100 and never cleared in this class, so setUpgradeState(0)
     * leaves the finished progress view untouched.
     */
    public boolean upgradeFinished;

    /**
     * Shared by the update button and the auto-upgrade switch, and told apart by view id.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.tvUpdate) {
                // If the transfer layer says this device cannot upgrade, the click does nothing
                // and the state stays as it was.
                if(!DeviceTransferUtil.getDpTransfer().canUpgrade(DeviceFirmwareUpdateActivity.this.deviceBean)){
                    return;
                }
                // From here on, onProgress and onSuccess take the ticker and animation path
                // instead of showing raw progress.
                upgradeStarted = true;
                // Removes any earlier tap-to-finish listener set by updateProgress(100), so a
                // stale success tap cannot close the screen mid-upgrade.
                progressView.setOnClickListener(null);
                setUpgradeState(2);

                updateProgress(0);

                DeviceControlFacade.getDeviceControlApi().startUpgrade();
            } else if (id == R.id.swichUpgrage) {
                toggleAutoUpgrade();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_a8_firmware_update;
    }

    /**
     * Runs once the device bean is available, so deviceBean can be read from here on.
     */
    @Override
    public void onDeviceReady() {
        setupTitleBar();

        setTitleRes(R.string.a8_check_for_firmware_update);

        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(deviceBean.name);

        ImageView ivLogo = findViewById(R.id.ivLogo);
        String iconUrl = deviceBean.iconUrl;
        // An empty icon URL skips the loader and uses the bundled robot icon.
        if (TextUtils.isEmpty(iconUrl)) {
            ivLogo.setImageResource(R.drawable.livi_default_robot_icon);
        } else {
            EventDispatcherHolder dispatcherHolder = EventDispatcherHolder.getInstance();
            // A context is passed only when no loader instance exists yet: the application context
            // if set, else this activity.
            ContextWrapper wrapper;
            if (ImageLoader.instance != null) {
                wrapper = null;
            } else {
                wrapper = AppContext.application;
                if (wrapper == null) {
                    wrapper = this;
                }
            }
            dispatcherHolder.dispatcher.bind(this);
            ImageLoader loader = ImageLoader.getInstance(wrapper);
            ImageRequest request = new ImageRequest(loader, this);
            TaskHolder holder;
            // A URL starting with "http" is fetched remotely, and anything else, including null,
            // is treated as a local path.
            if (iconUrl != null && iconUrl.startsWith("http")) {
                request.url = iconUrl;
                holder = new TaskHolder(request);
            } else {
                request.localPath = iconUrl;
                holder = new TaskHolder(request);
            }
            // The placeholder is taken from the loader's own application context, not from this
            // activity.
            holder.task.placeholder = holder.task.loader.appContext.getResources()
                    .getDrawable(R.drawable.livi_default_robot_icon);
            // The bitmap is requested at 80dp square, converted to pixels for the current screen.
            int size = DisplayHelper.dpToPx(80);
            holder.task.width = size;
            holder.task.height = size;
            // The target is keyed by the request's cache path and key, so the result lands in
            // ivLogo.
            ImageTarget target = new ImageTarget(ivLogo, holder.task.getCachePath(),
                    holder.task.getKey());
            ImageRequest loadRequest = holder.task;
            loadRequest.callback = target;
            // Memory cache first, then the cached file, else download from the url
            Bitmap bitmap = loadRequest.loader.cacheHolder.bitmapCache.getBitmap(loadRequest.getKey());
            // A memory-cache hit is delivered at once and skips both the placeholder and the disk
            // check.
            if (bitmap != null) {
                loadRequest.deliverBitmap(bitmap, true);
            } else {
                BitmapCallback callback = loadRequest.callback;
                if (callback != null) {
                    Drawable placeholder = loadRequest.placeholder;
                    if (placeholder != null) {
                        ((ImageTarget) callback).imageView.setImageDrawable(placeholder);
                    }
                }
                // A cache file on disk is decoded through the load queue. Without one, only a
                // remote URL can be downloaded, so a local path with no cached file shows just the
                // placeholder.
                String cacheFilePath = loadRequest.getCachePath();
                if (new File(cacheFilePath).exists()) {
                    ImageLoadQueue.getInstance().enqueue(loadRequest);
                } else if (loadRequest.url != null) {
                    DownloadTaskQueue downloadQueue = DownloadTaskQueue.getInstance();
                    // The download is queued only when the request's network tag check passes, and
                    // then the queue is told to start its next download.
                    if (loadRequest.isTagValid(ImageRequest.TAG_NET)) {
                        downloadQueue.addTask(loadRequest);
                        downloadQueue.startNextDownload();
                    }
                }
            }
        }

        versionText = findViewById(R.id.tvVersion);
        newVersionText = findViewById(R.id.tvNewVersion);
        upgradeLayout = findViewById(R.id.llUpgrade);
        tipsText = findViewById(R.id.tvTips);
        errorText = findViewById(R.id.tvErrInfo);
        updateButton = findViewById(R.id.tvUpdate);
        progressView = findViewById(R.id.progUpdate);
        autoUpgradeSwitch = findViewById(R.id.swichUpgrage);
        autoUpgradeLayout = findViewById(R.id.flAutoUpgrade);
        autoUpgradeTips = findViewById(R.id.tvAutoUpgradeTips);

        updateButton.setOnClickListener(clickListener);
        autoUpgradeSwitch.setOnClickListener(clickListener);

        // Both stay hidden until setUpgradeState decides which one the current state needs.
        setViewsVisibleState(false, updateButton, progressView);
        refreshUpgradeInfo();
        loadAutoUpgradeState();
    }

    /**
     * Reads the device manager's cached list and fills the version texts from the first entry of
     * type 9. A null list or no matching entry closes the screen. On a match it applies the
     * entry's upgradeStatus as the screen state and registers upgradeListener.
     */
    public final void refreshUpgradeInfo() {
        List<UpgradeInfo> upgradeInfoList = DeviceManager.getInstance().deviceListCache;
        if (upgradeInfoList == null) {
            finish();
            return;
        }
        for (UpgradeInfo upgradeInfoBean : upgradeInfoList) {
            if (upgradeInfoBean.type == 9) {
                upgradeInfo = upgradeInfoBean;
                versionText.setText(getString(R.string.a8_current_version_is) + " "
                        + upgradeInfo.currentVersion);

                // With no newer version, the "later version" line repeats the current version.
                String name = upgradeInfo.version != null ? upgradeInfo.version
                        : upgradeInfo.currentVersion;
                newVersionText.setText(getString(R.string.a8_later_version_is) + " " + name);
                tipsText.setText(upgradeInfo.desc);
                setUpgradeState(upgradeInfo.upgradeStatus);
                DeviceManager.getInstance().addListener(upgradeListener);
                return;
            }
        }
        Logger.logInfo("upgradeInfoBean == null");
        finish();
    }

    /**
     * The code and message are ignored, and a null list leaves the screen as it is.
     */
    private void onUpgradeInfoResult(int code, String message, List<UpgradeInfo> upgradeInfos) {
        if (upgradeInfos != null) {
            refreshUpgradeInfo();
        }
    }

    /**
     * Every callback ignores events whose otaType is not 9. The three failure callbacks share one
     * path: state 1, show the error text, stop the ticker.
     */
    public UpgradeListener upgradeListener = new UpgradeListener() {
        @Override
        public void onFailure(int otaType, String code, String error) {
            Logger.logInfoObjects("DeviceFirmwareUpdateActivity onFailure, otaType:", otaType, ", code:",
                    code, ", error:", error);

            if (otaType != 9) {
                return;
            }

            setUpgradeState(1);
            setViewSelectedFlag(true, errorText);
            // Shows the error message if there is one, otherwise falls back to the code.
            errorText.setText(getString(R.string.a8_upgrade_fail) + "："
                    + (error != null ? error : code));
            stopProgressTicker();
        }

        @Override
        public void onResponse(int otaType, String code, KeyValuePair messageBean) {
            Logger.logInfoObjects("DeviceFirmwareUpdateActivity onFailureWithText, otaType:", otaType, ", code:",
                    code, ", messageBean:", messageBean);

            if (otaType != 9) {
                return;
            }

            setUpgradeState(1);
            setViewSelectedFlag(true, errorText);
            // Same failure path as onFailure, but the detail comes from the pair's toString,
            // falling back to the code.
            errorText.setText(getString(R.string.a8_upgrade_fail) + "："
                    + (messageBean != null ? messageBean.toString() : code));
            stopProgressTicker();
        }

        @Override
        public void onSuccess(int otaType) {
            Logger.logInfoObjects("DeviceFirmwareUpdateActivity onSuccess, otaType:", otaType);

            if (otaType != 9) {
                return;
            }

            // When the upgrade was started here, the ticker is stopped and an animation runs from
            // animStartProgress to 100. animatorStarted keeps a second success event from starting
            // another animation.
            if(upgradeStarted){
                stopProgressTicker();
                if(!animatorStarted){
                    // The duration is 10 ms per remaining percent, e.g. a start of 40 gives 60 ×
                    // 10 = 600 ms.
                    ValueAnimator animator= ValueAnimator.ofInt(animStartProgress, 100)
                            .setDuration((100 - animStartProgress) * 10);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    ValueAnimator.AnimatorUpdateListener listener = new ProgressAnimatorListener(
                            DeviceFirmwareUpdateActivity.this);
                    animator.addUpdateListener(listener);
                    animatorStarted = true;
                    animator.start();
                }

                return;
            }

            // Reached only for an upgrade not started from this screen: it jumps straight to 100%.
            updateProgress(100);

            // Assigned directly rather than through setUpgradeState, so the visible views are left
            // as they were.
            upgradeState = 3;

            // The toast appears only if state 2 was entered on this screen, since only that case
            // sets showResultToast.
            if (showResultToast) {
                showError(R.string.a8_upgrade_success);
            }
            // Re-queries the list so refreshUpgradeInfo can apply the server's new status and
            // versions.
            queryUpgradeInfo();
        }

        @Override
        public void onTimeout(int otaType) {
            Logger.logInfoObjects("DeviceFirmwareUpdateActivity onTimeout, otaType:", otaType);

            if (otaType != 9) {
                return;
            }

            // Uses the same failure path, with a fixed timeout message.
            setUpgradeState(1);
            setViewSelectedFlag(true, errorText);
            errorText.setText(R.string.a8_upgrade_overtime);
            stopProgressTicker();
        }

        @Override
        public void onProgress(int otaType, int progress) {
            Logger.logInfoObjects("DeviceFirmwareUpdateActivity onProgress, otaType:", otaType, ", progress:", progress);

            if (otaType != 9) {
                return;
            }

            // For an upgrade started here, the first progress event creates progressHandler and
            // runs a ProgressTicker from 0. Later events see a non-null handler and are ignored,
            // so only one ticker is started.
            if(upgradeStarted){
                if(progressHandler == null){
                    progressHandler = new Handler(Looper.getMainLooper());
                    Runnable progressTicker = new ProgressTicker(DeviceFirmwareUpdateActivity.this);
                    animStartProgress = 0;
                    progressTicker.run();
                }
                return;
            }
            // For any other upgrade, the device's own percentage is shown as is.
            updateProgress(progress);
        }
    };

    /**
     * Set only by the update button and never cleared, so it decides the progress path for the
     * rest of the activity's life.
     */
    public boolean upgradeStarted;
    /**
     * Non-null while a ticker has been started; stopProgressTicker clears it.
     */
    public Handler progressHandler;
    // 开始过渡动画后起点进度
    public int animStartProgress;
    /**
     * Never reset, so the closing animation runs at most once per activity.
     */
    public boolean animatorStarted = false;

    /**
     * Removes every pending callback and message on the handler and drops it, so a later
     * onProgress can start a new ticker. Repeated calls are no-ops.
     */
    public final void stopProgressTicker(){
        if(progressHandler == null){
            return;
        }
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler = null;
    }

    /**
     * Stores the state and shows or hides the views for it: 0 hides the upgrade controls; 1 shows
     * the update button for a retry and hides progress and error; 2 shows the progress view.
     */
    public final void setUpgradeState(int state) {
        this.upgradeState = state;
        switch (upgradeState) {
            case 0:
                setViewsVisibleState(false, upgradeLayout, updateButton, errorText);
                if(!upgradeFinished){
                    setViewSelectedFlag(false, progressView);
                }
                break;

            case 1:
                // errorText is hidden here, yet the failure callbacks then mark it through
                // setViewSelectedFlag, so they must call this first.
                setViewsVisibleState(false, progressView, errorText);
                setViewsVisibleState(true, upgradeLayout, updateButton);
                break;

            case 2:
                // Arms the success toast; nothing in this class turns it off again.
                showResultToast = true;
                setViewsVisibleState(false, updateButton, errorText);
                setViewsVisibleState(true, upgradeLayout, progressView);
                tipsText.setText(R.string.a8_upgrading_tips);
                break;

            // Covers state 3 and any unknown value from the server by hiding every upgrade
            // control.
            default:
                setViewsVisibleState(false, upgradeLayout, updateButton,
                        progressView, errorText);
        }
    }

    /**
     * The lambda casts the result to a List of UpgradeInfo before passing it on.
     */
    public final void queryUpgradeInfo(){
        DeviceControlFacade.getDeviceControlApiFor(DeviceFirmwareUpdateActivity.this).queryUpgradeList(
                (code, message, result) -> {
                    onUpgradeInfoResult(code, message, (List<UpgradeInfo>) result);
                    }
        );
    }

    /**
     * Hides the auto-upgrade rows until the query answers, and shows a progress indicator bound to
     * the request.
     */
    public final void loadAutoUpgradeState() {
        setViewsVisibleState(false, autoUpgradeLayout, autoUpgradeTips);
        showProgressWithCallback(DeviceControlFacade.getDeviceControlApiFor(this)
                .queryAutoUpgrade(
                        (code, message, result) -> onAutoUpgradeQueried(code, message, (Integer) result)
                ));
    }

    /**
     * A null result keeps the rows hidden. Any non-zero value turns the switch on, e.g. 1 means on
     * and 0 means off.
     */
    public final void onAutoUpgradeQueried(int code, String message, Integer autoUpgrade) {
        dismiss();
        if (autoUpgrade != null) {
            setViewsVisibleState(true, autoUpgradeLayout, autoUpgradeTips);
            autoUpgradeSwitch.setOpen(autoUpgrade != 0);
        }
    }

    /**
     * Read by onSuccess to decide on the success toast.
     */
    public boolean showResultToast;
    /**
     * Values other than 100 are shown as the "upgrading" text plus the percent, e.g. 45 becomes
     * the prefix followed by "45%". At 100 the view shows the success text, marks upgradeFinished
     * and becomes a tap target that closes the screen.
     */
    public final void updateProgress(int progress) {

        progressView.setProgress(progress);
        if (progress == 100) {
            upgradeFinished = true;
            progressView.setText(getString(R.string.a8_upgrade_success));
            progressView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void handleClick(View v) {
                    finish();
                }
            });
        } else {
            progressView.setText(getString(R.string.a8_upgrading) + progress + "%");
        }
    }

    /**
     * Turning the switch off is sent at once. Turning it on first asks for confirmation, and only
     * the right button sends the request.
     */
    public final void toggleAutoUpgrade() {
        if (autoUpgradeSwitch.open) {
            requestAutoUpgrade(0);
        } else {
            TipsDialog dialog = new TipsDialog(this)
                    .setTitleResId(R.string.a8_auto_upgrade_open_tips);
            // The left button gets no action.
            dialog.bindButton(dialog.leftButton, null, null);
            dialog.bindButton(dialog.rightButton, null,
                    v -> onEnableAutoUpgradeClick(v));
            dialog.show();
        }
    }

    private void onEnableAutoUpgradeClick(View v) {
        requestAutoUpgrade(1);
    }

    /**
     * Sends 1 to enable or 0 to disable, with a progress indicator until the callback arrives.
     */
    public final void requestAutoUpgrade(int status) {
        showProgressWithCallback(
                DeviceControlFacade.getDeviceControlApiFor(this).setAutoUpgrade(status,
                        (code, message, result) -> onAutoUpgradeResult(status, code, message, (Boolean) result)));

    }

    /**
     * The switch moves only on a confirmed success. A failure or null result leaves it in its old
     * position.
     */
    public final void onAutoUpgradeResult(int status, int code, String message, Boolean success) {
        dismiss();

        if (success != null && success) {
            autoUpgradeSwitch.setOpen(status != 0);
        }

    }

    @Override
    public void finish() {
        super.finish();
        DeviceManager.getInstance().removeListener(upgradeListener);
        stopProgressTicker();
    }

    @Override
    public void onDestroy() {
        DeviceManager.getInstance().removeListener(upgradeListener);
        stopProgressTicker();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While upgrading (state 2), back shows a "please wait" message instead of leaving.
        if(upgradeState == 2){
            showError(R.string.a8_upgrade_ing_please_watting);
        }else{
            super.onBackPressed();
        }
    }
}
