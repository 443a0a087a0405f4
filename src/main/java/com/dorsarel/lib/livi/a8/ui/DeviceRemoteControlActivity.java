/*
 * Drives the robot by hand from a direction pad: a pressed direction sends a remote command at
 * once and, while held, repeats it every 500 ms through mainHandler and repeatRunnable until the
 * touch ends. The field mode carries the held direction between the touch listener, the repeat
 * task and the action buttons, and the buttons and the back key ignore input while it is non-zero.
 * busy records that a direction was already sent, so the confirmation dialog is offered only
 * before the first command, and device updates clear it again for certain cleaning states. Leaving
 * sends an end remote command, and onDestroy unregisters the observer and drops pending repeats.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.view.RemoteControlView;
import com.dorsarel.map2.CleaningState;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.util4.Logger;
import com.dorsarel.ui.DebouncedClickListener;

import app.api.DeviceControlFacade;
import app.data.ResourceStrings;

import java.util.Map;
import java.util.Observable;

/**
 * A8设备遥控界面
 */
public class DeviceRemoteControlActivity extends BaseDeviceActivity {

    public TextView statusText;// 遥控状态提示
    public RemoteControlView remoteControlView;// 遥控方向按键

    /**
     * Holds 1, 2 or 3 while a direction is pressed. onTouchEnd and onTouchTooQuickly reset it to
     * 0, and the repeat task then stops by itself because no command maps to 0.
     */
    public int mode = 0; // 当前按下的方向，0表示没有按下
    /**
     * Set true by onDirectionClicked after each send. deviceObserver clears it for states with
     * ordinal 1, 3, 7 or 9, so the dialog can be offered again after such a state.
     */
    public boolean busy;// 已确认遥控后不再弹框提示
    /**
     * Bound to the main looper, so repeatRunnable runs on the UI thread. Each
     * removeCallbacksAndMessages(null) on it cancels every pending repeat, not just one.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.d;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        setTitleRes(R.string.V1);
        statusText = findViewById(R.id.z3);
        statusText.setVisibility(View.INVISIBLE);
        remoteControlView = findViewById(R.id.G1);
        remoteControlView.setOnTouchCaseListener(touchCaseListener);

        bindClickListenerByIds(clickListener, this, R.id.O, R.id.K);

        // Registered here and removed in onDestroy. Its updates reset busy and hide the status
        // text.
        DeviceManager.getInstance().moduleInfoObservable.addObserver(deviceObserver);

        // Shown each time the device becomes ready. Its right button carries no listener of its
        // own.
        new TipsDialog(this).setTitleResId(R.string.L1).setRightButton(R.string.C4, null).show();
    }

    // 设备dp变化监听
    public TypedObserver<Map<String, Object>> deviceObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onObservableChanged(Observable observable, Map<String, Object> data) {
            // Reacts only when the update carries dp 151. The state is read through
            // getDeviceMapInfo(deviceBean), not from the map passed in.
            if (data.get("151") != null) {
                CleaningState status = ResourceStrings.getCurrentDevice().getDeviceMapInfo(deviceBean);
                if (status == null) {
                    return;
                }
                // Ordinals 1, 3, 7 and 9 clear busy so the next press may prompt again. Any other
                // state leaves busy as it is.
                switch (status.ordinal()) {
                    case 1:
                    case 3:
                    case 7:
                    case 9:
                        busy = false;
                        break;
                }
            }
            // The status text that onDirectionClicked shows is hidden again once a dp 115 update
            // arrives whose remote value is not end.
            if (data.get("115") != null && !isRemoteEndFlag()) {
                statusText.setVisibility(View.INVISIBLE);
            }
        }
    };

    // dp 115 中 remote 的值是否为 end
    public final boolean isRemoteEndFlag() {
        Object end = ResourceStrings.getCurrentDevice().getDpValue(deviceBean.dps, "115", "remote", "");
        // A missing key yields the default empty string and so false. Only the exact value end
        // gives true.
        return !TextUtils.isEmpty((String) end) && "end".equals(end);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().moduleInfoObservable.deleteObserver(deviceObserver);
        mainHandler.removeCallbacksAndMessages(null);
    }

    // 触碰遥控板响应
    public RemoteControlView.TouchCaseListener touchCaseListener = new TouchCaseHandler();

    /**
     * The remote pad's listener: a held direction repeats its command until the touch ends.
     */
    public class TouchCaseHandler implements RemoteControlView.TouchCaseListener {
        public final DeviceRemoteControlActivity owner = DeviceRemoteControlActivity.this;

        @Override
        public void onTouchStart(int direction) {
            mode = direction;
            // On the dialog path nothing is sent and no repeat is scheduled. If busy is already
            // set, the dialog path is skipped and the press sends directly.
            if (showDirectionDialogIfNeeded(DeviceRemoteControlActivity.this, direction)) {
                return;
            }
            onDirectionClicked(direction, null);
            // Clears any repeat left from an earlier press before scheduling, so only one chain
            // runs. The first repeat fires 500 ms after the immediate send.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(repeatRunnable, 500);
        }

        @Override
        public void onTouchEnd() {
            // Removing the callbacks stops the chain. Resetting mode also re-enables the buttons
            // and the back key.
            mainHandler.removeCallbacksAndMessages(null);
            mode = 0;
        }

        @Override
        public void onTouchTooQuickly() {
            mainHandler.removeCallbacksAndMessages(null);
            mode = 0;
        }
    }


    // 按住时每500ms重复发送当前方向的遥控指令
    public Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads mode at run time. After a reset to 0 the command is null, and the chain ends
            // without reposting.
            String cmd = directionToCommand(mode);
            if (cmd == null) return;
            sendRemoteCommand(cmd);
            // Reposting itself keeps one send every 500 ms. For example, a press held 1.6 s sends
            // at 0, 500, 1000 and 1500 ms, and the post due at 2000 ms is removed at touch end.
            mainHandler.postDelayed(this, 500);
        }
    };

    // 方向值转换为遥控指令
    public final String directionToCommand(int mode) {
        switch (mode) {
            case 1:
                return "faword";
            case 2:
                return "right";
            case 3:
                return "left";
        }
        return null;
    }

    public ResultCallback remoteCallCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean success) {
            // The reply to each direction command is only logged. A failed reply does not stop the
            // repeat.
            Logger.logInfoObjects("remoteCall code:", code, ", tips:", tips, ", b:", success);
        }
    };

    public final void sendRemoteCommand(String cmd) {
        ApiRequest request = ResourceStrings.getCurrentDevice().buildRemoteCommand(cmd);
        DeviceControlFacade.getDeviceControlApiFor(DeviceRemoteControlActivity.this).sendRequest(request, remoteCallCallback);
    }

    // 功能按钮点击
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.O) {
                doPartAction();
            } else if (id == R.id.K) {
                doContinueOrDockAction();
            }
        }
    };

    public final void doContinueOrDockAction() {
        if (mode != 0) return;
        // Ignored while a direction is held, like doPartAction.
        CleaningState status = ResourceStrings.getCurrentDevice().getDeviceMapInfo(deviceBean);
        if (status == null) return;
        String command;
        // Ordinal 3 resumes with continue. Ordinals 2, 4 and 5 send nothing. Every other ordinal,
        // including 0 and 1, sends return_dock.
        switch (status.ordinal()) {
            case 2:
                return;
            case 3:
                command = "continue";
                break;
            case 4:
                return;
            case 5:
                return;
            default:
                command = "return_dock";
                break;
        }
        ApiRequest request = ResourceStrings.getCurrentDevice().buildModeCommand(command);
        addRequest(DeviceControlFacade.getDeviceControlApiFor(this).sendRequest(request, (code, message, result) -> onContinueResult(code, message, (Boolean) result)));
    }

    /**
     * Handles both the continue and the return_dock reply. A true result sets result code -5 and
     * closes the screen. A null or false result only calls dismiss and the screen stays.
     */
    private void onContinueResult(int code, String tips, Boolean success) {
        dismiss();
        if (success != null && success) {
            setResult(-5);
            finish();
        }
    }

    public final void doPartAction() {
        if (mode != 0) return;// 按住方向键时不响应
        ApiRequest req = ResourceStrings.getCurrentDevice().buildModeCommand("part");
        addRequest(DeviceControlFacade.getDeviceControlApiFor(this).sendRequest(req, (code, message, result) -> onPartResult(code, message, (Boolean) result)));
    }

    /**
     * Handles the part reply the same way as onContinueResult: -5 and close on true, otherwise
     * only dismiss.
     */
    private void onPartResult(int code, String tips, Boolean success) {
        dismiss();
        if (success != null && success) {
            setResult(-5);
            finish();
        }
    }

    // 发送方向遥控指令
    public final void onDirectionClicked(int direction, View view) {
        String command = directionToCommand(direction);
        if (command == null) return;
        // Shows the status text only when dp 115 already reports end at send time. deviceObserver
        // hides it again later.
        if (isRemoteEndFlag()) {
            statusText.setVisibility(View.VISIBLE);
        }
        sendRemoteCommand(command);
        // Set after every send, so later presses skip the confirmation dialog until deviceObserver
        // clears it.
        busy = true;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a direction is held. Otherwise the screen closes and an end
        // remote command is sent without a callback.
        if (mode != 0) return;
        super.onBackPressed();
        DeviceControlFacade.getDeviceControlApi().send(ResourceStrings.getCurrentDevice().buildRemoteCommand("end"));
    }

    // 需要确认时弹框，返回是否已走弹框流程
    public static boolean showDirectionDialogIfNeeded(DeviceRemoteControlActivity activity, int direction) {
        // The dialog is offered only while busy is false and only when checkMapFile(deviceBean,
        // false) passes. Returning true tells onTouchStart not to send and not to start repeating.
        if (!activity.busy && ResourceStrings.getCurrentDevice().checkMapFile(activity.deviceBean, false)) {
            activity.showDirectionDialog(direction);
            return true;
        }
        return false;
    }

    // 遥控键被按下后弹框提示确认
    public final void showDirectionDialog(final int direction) {
        // Returns without a dialog when busy is already set, so a direct caller gets the same
        // guard.
        if (busy) return;
        TipsDialog dialog = new TipsDialog(this).setTitleResId(R.string.C1);
        dialog.bindButton(dialog.leftButton, null, null);
        // Confirming sends one command for the pressed direction and sets busy. No repeat is
        // scheduled, so holding the pad through the dialog sends nothing more.
        dialog.bindButton(dialog.rightButton, null, view -> onDirectionClicked(direction, view));
        dialog.show();
    }
}
