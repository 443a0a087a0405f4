/*
 * Shows the saved map and lets the user send the robot to a chosen point, reflecting the device's
 * pin-cleaning state on the start and stop buttons. Device dp updates reach applyPinConfig through
 * deviceDataObserver, which stays registered until onDestroy, and applyPinConfig also runs on each
 * onStart. It sets the drawn path, the target point and the pinning flag. Map and redraw observers
 * are attached in onStart and detached in onStop, and they keep mapView and mapData in step with
 * the current module. pinning decides whether back leaves at once or first asks to clear the task.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model2.SampleSeries;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.util4.Logger;
import com.dorsarel.ui.DebouncedClickListener;

import app.api.DeviceTransferUtil;
import app.api.DeviceControlFacade;
import app.data.ResourceStrings;

import java.util.Map;
import java.util.Observable;

/**
 * 设备定点扫地界面
 */
public class DeviceRobotPinToActivity extends BaseDeviceActivity {
    /**
     * Taken from the current module in onDeviceReady, which closes the screen when it is null.
     * mapDataObserver replaces it when an update with the same id arrives.
     */
    public MapBean mapData;

    // 地图相关
    public MapView mapView;
    public View pinStartView, pinStopView, pinIndicator;

    /**
     * True from sending a pin-to request, or from a start state, until a stop state or a clear
     * request. Any other state leaves it unchanged.
     */
    public boolean pinning;// 是否正在定点

    // 界面按钮点击处理
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            // J0 sends the part mode command, G0 starts pinning with the map-file check, and d1
            // clears the task without leaving.
            if (id == R.id.J0) {
                onPinDoneClick(DeviceRobotPinToActivity.this);
            } else if (id == R.id.G0) {
                startPinning(DeviceRobotPinToActivity.this, true);
            } else if (id == R.id.d1) {
                sendPinRequestFor(DeviceRobotPinToActivity.this, false);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.a8_m;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        mapData = DeviceManager.getInstance().getCurrentModule();
        if (mapData == null) {
            Logger.logInfo("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        setTitleRes(R.string.E1);

        mapView = findViewById(R.id.w1);
        pinStartView = findViewById(R.id.v);
        pinStopView = findViewById(R.id.x);
        pinIndicator = findViewById(R.id.R0);
        ((TextView) findViewById(R.id.X2)).setText(R.string.q1);
        // The indicator is selected when the map reports itself invalid. It is updated again each
        // time a newer map arrives.
        setViewSelectedFlag(mapData.isInvalid(), pinIndicator);

        bindClickListenerByIds(clickListener,this,
        R.id.J0, R.id.G0, R.id.d1);

        mapView.setMapType(21);
        mapView.applyMap(mapData, false);

        // 初始设为准备定点，等待用户操作
        setViewSelectedFlag(true, pinStartView);
        setViewSelectedFlag(false, pinStopView);

        DeviceManager.getInstance().moduleInfoObservable.addObserver(deviceDataObserver);
    }

    public TypedObserver<Map<String, Object>> deviceDataObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onObservableChanged(Observable observable, Map<String, Object> data) {
            Logger.logInfoObjects("dataUpdate:", data);
            // Every device update goes straight into applyPinConfig.
            applyPinConfig(data);
        }
    };

    public final void applyPinConfig(Map<String, Object> data) {
        Logger.logInfoObjects("checkDp:", data);
        // A null parse leaves the views, the path and the flag untouched and skips the redraw.
        SampleSeries sampleSeries = ResourceStrings.getCurrentDevice().parseDeviceInfo(data);
        if (sampleSeries != null) {
            // A stop state clears the drawn path and returns the buttons to their ready layout.
            if ("stop".equals(sampleSeries.name)) {
                Logger.logInfo("A8DpConfig.PIN_MODE_STOP");
                mapView.getMapParms().pinPath = null;// 钉扫结束置空线路
                setViewSelectedFlag(true, pinStartView);
                setViewSelectedFlag(false, pinStopView);
                pinning = false;
            } else if ("start".equals(sampleSeries.name)) {
                Logger.logInfo("A8DpConfig.PIN_MODE_START");
                float[] samples = sampleSeries.samples;
                mapView.getMapParms().pinPath = samples;// 钉扫开始时设置线路
                // samples holds x, y pairs, so the target is the last two values. For example, six
                // values put it at indices 4 and 5. With fewer than two values the path is still
                // set, but the old pinPosition remains.
                if (samples != null && samples.length > 1) {
                    // 线路最后一个点作为定点位置
                    int lenSub = samples.length;
                    float[] pinPosition = new float[]{samples[lenSub-2], samples[lenSub-1]};
                    mapView.getMapParms().pinPosition = pinPosition;
                }

                setViewSelectedFlag(false, pinStartView);
                setViewSelectedFlag(true, pinStopView);
                pinning = true;
            } else {
                // Any other name resets the buttons but leaves pinning and the path as they were.
                Logger.logInfo("else");
                setViewSelectedFlag(true, pinStartView);
                setViewSelectedFlag(false, pinStopView);
            }
            // Redraws after every non-null parse, whichever branch ran.
            mapView.invalidate();
        }
    }

    @Override
    public void onDeviceChanged() {
        // Only haveRag is copied into the map parameters here. The map itself is not touched.
        RobotInfo robotInfo = DeviceTransferUtil.getDpTransfer().createOrder(deviceBean);
        mapView.getMapParms().haveRag = robotInfo.haveRag;
        mapView.invalidate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the device's present dps so the buttons and the path match it without waiting
        // for the next update.
        applyPinConfig(deviceBean.dps);
        // The observer is registered through observeModuleChange, and onStop removes it from
        // currentModuleObservable. The redraw observer is added and removed on
        // moduleStateObservable.
        DeviceManager.getInstance().observeModuleChange(mapDataObserver);
        DeviceManager.getInstance().moduleStateObservable.addObserver(mapRedrawObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance().currentModuleObservable.deleteObserver(mapDataObserver);
        DeviceManager.getInstance().moduleStateObservable.deleteObserver(mapRedrawObserver);
    }

    public TypedObserver<MapBean> mapDataObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(Observable observable, MapBean data) {
            Logger.logInfo("dataUpdate");
            // Updates that carry a different map id are ignored.
            if (data != null && data.id == mapData.id) {
                // Only differing map content is pushed to the view. A change in width or height
                // also tells the view to reset its rooms first.
                if (!data.isSameMapData(mapData)) {
                    if (mapData == null || mapData.width != data.width || mapData.height != data.height) {
                        mapView.setResetRoom(true);
                    }
                    mapView.setMap(data);
                }
                mapView.invalidate();
                // Replaced even when the content matches, so later comparisons use the newest
                // bean.
                mapData = data;
                setViewSelectedFlag(data.isInvalid(), pinIndicator);
            }
        }
    };
    //地图绘制完成
    public TypedObserver<Boolean> mapRedrawObserver = new TypedObserver<Boolean>() {
        @Override
        public void onObservableChanged(Observable observable, Boolean data) {
            Logger.logInfo("aMapDraw datUpdate");
            // Only requests a redraw and leaves the map data alone. postInvalidate can be called
            // from outside the UI thread, unlike invalidate.
            mapView.postInvalidate();
        }
    };

    @Override
    public void onBackPressed() {
        // Leaves directly only when not pinning and isDeviceWritable returns false. In every other
        // case the stop dialog must be confirmed first.
        if (!pinning && !ResourceStrings.getCurrentDevice().isDeviceWritable(deviceBean)) {
            super.onBackPressed();
            return;
        }
        showStopDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().moduleInfoObservable.deleteObserver(deviceDataObserver);
    }

    // 返回时弹窗确认，确认后发送清除指令并返回
    public final void showStopDialog() {
        TipsDialog dialog = new TipsDialog(this).setTitleResId(R.string.F2);
        dialog.bindButton(dialog.leftButton, null, null);
        // Confirming sends the clear request with cancel true. The screen leaves once that reply
        // arrives.
        dialog.bindButton(dialog.rightButton, null, this::onCancelClick);
        dialog.show();
    }

    private void onCancelClick(View view) {
        sendPinRequest(true);
    }

    // 发送当前选中位置开始定点，需要时先弹框确认
    public final void startPinRequest(boolean confirm) {
        // Nothing is sent when the map view has no chosen point.
        int[] position = mapView.getMapParms().getRoundedPoints();
        if (position == null) return;
        // With confirm true and checkMapFile passing, the dialog's confirm button calls back with
        // false. The second pass therefore skips the check and sends.
        if (confirm && ResourceStrings.getCurrentDevice().checkMapFile(deviceBean, false)) {
            showConfirmDialog();
            return;
        }
        ApiRequest pinToReqest = ResourceStrings.getCurrentDevice().buildPinToCommand(position[0], position[1]);
        // Set before any reply arrives. onPinResult only calls dismiss, so the flag stays true
        // until a stop state or a clear.
        pinning = true;
        addRequest(DeviceControlFacade.getDeviceControlApiFor(this).sendRequest(pinToReqest, (code, message, result) -> onPinResult(code, message, (Boolean) result)));
    }

    public final void showConfirmDialog() {
        TipsDialog dialog = new TipsDialog(this).setTitleResId(R.string.B1);
        dialog.bindButton(dialog.leftButton, null, null);
        dialog.bindButton(dialog.rightButton, null, this::onPinConfirmClick);
        dialog.show();
    }
    private void onPinConfirmClick(View view) {
        startPinRequest(false);
    }

    private void onPinResult(int code, String tips, Boolean success) {
        dismiss();
    }

    public final void sendPinRequest(boolean cancel) {
        // Cleared at once, before the device replies.
        pinning = false;
        ApiRequest pinRequest = ResourceStrings.getCurrentDevice().clearMapCache();
        addRequest(DeviceControlFacade.getDeviceControlApiFor(this).sendRequest(pinRequest, (code, info, success) -> finishPinResult(cancel, code, info, (Boolean) success)));
    }

    public final void finishPinResult(boolean cancel, int code, String tips, Boolean success) {
        dismiss();
        // With cancel true the screen leaves whatever the reply says. super.onBackPressed is used
        // so the stop dialog is not shown again. With cancel false the screen stays.
        if (cancel) super.onBackPressed();
    }

    public final void sendPartRequest() {
        ApiRequest partRequest = ResourceStrings.getCurrentDevice().buildModeCommand("part");
        addRequest(DeviceControlFacade.getDeviceControlApiFor(this).sendRequest(partRequest, (code, message, result) -> onCommandResult(code, message, (Boolean) result)));
    }

    /**
     * A part reply with a true result sets result code -5 and closes the screen. A null or false
     * result only calls dismiss.
     */
    private void onCommandResult(int code, String tips, Boolean success) {
        dismiss();
        if (success != null && success) {
            setResult(-5);
            finish();
        }
    }

    /**
     * These static helpers only forward to the instance methods that clickListener needs.
     */
    public static void sendPinRequestFor(DeviceRobotPinToActivity pinToActivity, boolean cancel) {
        pinToActivity.sendPinRequest(cancel);
    }

    public static void startPinning(DeviceRobotPinToActivity pinToActivity, boolean dialog) {
        pinToActivity.startPinRequest(dialog);
    }

    public static void onPinDoneClick(DeviceRobotPinToActivity pinToActivity) {
        pinToActivity.sendPartRequest();
    }
}
