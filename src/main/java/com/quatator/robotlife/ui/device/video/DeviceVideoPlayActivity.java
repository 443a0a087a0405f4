/*
 * Shows a device's live camera stream over a P2P session and lets the user drive the robot with
 * two on-screen joysticks. initData reads the launch extras and calls startVideo, which creates
 * the P2P camera; when the camera view reports onCreated, connectCamera runs, retrying every
 * second on failure, and its success calls startPreview, whose success sets isPlaying. Joystick
 * moves and light switches are published to the device as JSON data points. Shared flags
 * (isPlaying, panEnabled, pitchEnabled, lightOn, lastDirection) link view-model button states,
 * click handling and the lifecycle callbacks, where onStop ends talk, recording and preview and
 * onResume restarts preview.
 */
package com.quatator.robotlife.ui.device.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.MyContextWrapper;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceVideoPlayBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.AppUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.RockerView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DeviceVideoPlayActivity extends BaseActivity implements View.OnClickListener {

    public ActivityDeviceVideoPlayBinding binding;
    /**
     * Created in onCreate and given this activity as context; recording, talk, mute and snapshot
     * requests from onClick and onStop go through it, and its button-state map drives panEnabled
     * and pitchEnabled.
     */
    public DeviceVideoPlayViewModel viewModel;
    //摄像头实例对象
    public IThingSmartCameraP2P p2pCamera = null;
    //是否在播放
    public boolean isPlaying = false;
    //是否为竖屏（非全屏）显示
    public boolean isFullScreen = true;
    //是否横屏
    public boolean isLandscape;
    //记录视频装载时间
    public long startTime, firstFrameTime;
    //设备id
    public String devId;
    //未在录像时为true
    public boolean pitchEnabled = true;
    //未在对讲时为true
    public boolean panEnabled = true;
    //是否开启补光
    public boolean lightOn = true;
    /**
     * Last joystick direction: -1 none, 1 up, 2 down, 3 left, 4 right. refreshDirectionIcon reads
     * it to put the previous direction's idle icon back before a new one is highlighted.
     */
    public int lastDirection = -1;
    /**
     * Makes onResume skip startPreview on the first resume, when the connect path starts preview
     * itself; cleared after every resume.
     */
    public boolean firstResume = true;
    //是否为切换设备进入
    public boolean isChangeDevice = false;
    /**
     * Publishes movement data points; created in initData if still null and released in onDestroy.
     */
    public IThingDevice device;
    /**
     * Launch extra, default 1; selects the data-point key for movement and, with the model name,
     * the initial spelling of the up command.
     */
    public int robotType;
    /**
     * Launch extra; the value "U180" also selects the "forward" spelling in initData.
     */
    public String deviceModelName;
    /**
     * Spelling sent for the up direction, "forward" or "foward"; set in initData and swapped in
     * sendDirectionCommand when the device answers error 11001.
     */
    public String direction;
    /**
     * Latest work status from the shared device-handle live data; when it equals the R3 string
     * resource, joystick moves other than backward open the confirm dialog instead of being sent.
     */
    public String controlMode;

    /**
     * Gives the device listener in this package the activity's TAG; a null argument throws
     * NullPointerException.
     */
    static String tagOf(DeviceVideoPlayActivity activity) {
        return activity.TAG;
    }

    /**
     * Reapplies the saved app language on every configuration change, then switches the video
     * layout by orientation: landscape calls enterFullScreen, portrait calls exitFullScreen, and
     * any other value leaves the layout as it is. The locale is only forced on API 24 and above.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang = SharedPrefs.getInstance().getLanguage();
        // With no saved language, falls back to the second entry of the device-locale array.
        if (TextUtils.isEmpty(lang)) {
            lang = MyContextWrapper.getDeviceLocale()[1];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A two-part tag becomes language plus country, e.g. "zh-CN" gives Locale("zh","CN")
            // and "en" gives Locale("en"); a tag with more than one hyphen is passed whole as the
            // language.
            String[] split = lang.split("-");
            Locale locale;
            if (split.length == 2) {
                locale = new Locale(split[0], split[1]);
            } else {
                locale = new Locale(lang);
            }
            Locale.setDefault(locale);
            newConfig.locale = locale;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Writing the locale into the resources makes later string lookups in this activity
            // use the chosen language.
            getResources().updateConfiguration(newConfig, displayMetrics);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }

    /**
     * Order matters: the binding must exist before initView sets listeners, and the view model
     * before initData, because startVideo attaches the new camera to it; observers are bound last,
     * after the device and joysticks are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.B);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceVideoPlayViewModel.class);
        viewModel.setContext(this);
        binding.setLifecycleOwner(this);
        initView();
        initData();
        bindObservers();

    }

    /**
     * Sends a movement command to the device; on error 11001 retries once with the other spelling of "forward".
     *
     * @param direction    movement command
     * @param isRedSuccess whether a retry is allowed
     */
    private void sendDirectionCommand(String direction, boolean isRedSuccess) {
        JSONObject jsp = new JSONObject();
        // modelTwo robots take movement under data point "12", all others under "4"; e.g. a
        // non-modelTwo robot turning left publishes {"4":"turn_left"}.
        if (IOTConfig.RobotType.modelTwo == robotType) {

            jsp.put("12", direction);
        } else {
            jsp.put("4", direction);
        }

        LogUtil.logDebugTagged(TAG, "direction--" + direction);
        // The publish is asynchronous; success and failure only reach the callback, so callers
        // never learn the outcome.
        device.publishDps(jsp.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged(TAG, "onError" + code + "--" + error);
                // Retry only on error 11001 and only when allowed; the retry passes false, so it
                // cannot repeat. Trace: "forward" fails with 11001, the field becomes "foward" and
                // that is sent once, and later up moves use "foward". Other commands, including
                // "stop", are not retried.
                if ("11001".equals(code) && isRedSuccess) {
                    if (direction.equals("forward")) {
                        DeviceVideoPlayActivity.this.direction = "foward";
                        sendDirectionCommand("foward", false);
                    } else if (direction.equals("foward")) {
                        DeviceVideoPlayActivity.this.direction = "forward";
                        sendDirectionCommand("forward", false);
                    }
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged(TAG, "onSuccess");
            }
        });

    }

    private void bindObservers() {

        viewModel.stateLiveData.observe(this, stateMap -> {
            // Each entry is a button id with its pressed state; updateToggleButton acts on ids 1
            // and 2 only.
            for (int buttonId : stateMap.keySet()) {
                boolean isPressed = stateMap.get(buttonId);
                updateToggleButton(buttonId, isPressed);
            }
        });

        DeviceVideoPlayActivity activity = DeviceVideoPlayActivity.this;
        // Both sources are the shared device-handle instance, observed with this lifecycle so
        // updates stop once the activity is destroyed.
        TuyaDeviceHandleUtils.getInstance().workStatusLive.observe(this, activity::updateControlMode);
        TuyaDeviceHandleUtils.getInstance().openLightLive.observe(this, activity::updateLightStatus);
    }

    private void updateControlMode(String value) {
        this.controlMode = value;
    }

    /**
     * Returns at once when the reported value differs from lightOn; when it matches, setLight
     * publishes that value to the device and its success handler updates the icons and lightOn.
     */
    private void updateLightStatus(Boolean on) {
        if (lightOn != on) {
            return;
        }
        lightOn = on;
        setLight(on);
    }

    //确认弹窗
    private void showExitConfirm(){
        // Built on first use and reused; the cancel button is hidden once at creation, leaving
        // only the confirm action.
        if (confirmDialog==null){
            confirmDialog = new NewConfimDialog(this);

            confirmDialog.setCancelButtonVisible(false);
        }
        String async = UIUtils.getStringRes(R.string.Ea);
        String exitHint = UIUtils.getStringRes(R.string.J);
        // Confirming only dismisses the dialog; the blocked movement is not sent.
        confirmDialog.showConfirmDialog(async, exitHint, null, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
                if (result){
                    confirmDialog.dismiss();

                }
            }
        });
    }
    /**
     * Created lazily by showExitConfirm and kept for later prompts.
     */
    public NewConfimDialog confirmDialog;
    /**
     * Reads the launch extras and starts the video, then creates the device handle and picks the
     * up-command spelling before the joysticks are set up, since their callbacks read both.
     */
    private void initData() {
        Intent intent = getIntent();
        // False unless the launcher sets it; when true, onDestroy posts a device-change event.
        isChangeDevice = getIntent().getBooleanExtra("isChangeDevice", false);
        devId = intent.getStringExtra("thirdDevId");
        robotType = intent.getIntExtra("robotType", 1);
        deviceModelName = intent.getStringExtra("deviceModelName");
        startVideo(devId);
        // Both joystick listeners return false, so the joystick still receives every event; they
        // only stop the enclosing scroll view from intercepting the drag, except on hover moves.
        binding.rightRocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_HOVER_MOVE) {
                    binding.presetScroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    binding.presetScroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        binding.leftRocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_HOVER_MOVE) {
                    binding.detailScroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    binding.detailScroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        if (device == null) {
            device = ThingHomeSdk.newDeviceInstance(devId);
        }
        // modelTwo robots and the "U180" model start with "forward", every other device with
        // "foward"; an 11001 error can swap it later.
        if (robotType == IOTConfig.RobotType.modelTwo || "U180".equals(deviceModelName)) {
            direction = "forward";
        } else {
            direction = "foward";
        }
        setupRocker(true);
        setupRocker(false);


    }

    /**
     * Routes these views to onClick, which matches them by id and ignores every click until
     * preview is playing.
     */
    private void initView() {
        binding.resolutionText.setOnClickListener(this);
        binding.dateText.setOnClickListener(this);
        binding.elapsedText.setOnClickListener(this);
        binding.bitrateText.setOnClickListener(this);
        binding.statusText.setOnClickListener(this);
        binding.errorText.setOnClickListener(this);
        binding.timeText.setOnClickListener(this);
        binding.snapshotImage.setOnClickListener(this);
        binding.backImage.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);
        binding.speedText.setOnClickListener(this);
    }

    /**
     * Packs the three extras initData reads; isChangeDevice is not set, so launches through here
     * read it as false.
     */
    public static void startActivity(Context context, String devId,  int robotType,String deviceType) {
        Intent intent = new Intent(context, DeviceVideoPlayActivity.class);
        intent.putExtra("thirdDevId", devId);
        intent.putExtra("robotType", robotType);
        intent.putExtra("deviceModelName", deviceType);
        context.startActivity(intent);
    }

    /**
     * Makes the overlay and camera view fill the window, sets the fullscreen window flag, and
     * hides the navigation bar in sticky immersive mode. isFullScreen is false in this state, so
     * toggleControls hides the title, detail panel and time text and shows the side layout and
     * preset scroll.
     */
    public final void enterFullScreen() {
        isFullScreen = false;
        ViewGroup.LayoutParams layoutParams = binding.overlayLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The cast needs the camera view to sit in a RelativeLayout; any other parent type throws
        // ClassCastException.
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) binding.cameraView.getLayoutParams();
        videoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        videoParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        binding.overlayLayout.setLayoutParams(layoutParams);
        binding.cameraView.setLayoutParams(videoParams);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        toggleControls(isFullScreen);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * Undoes enterFullScreen: overlay and camera view go back to full width and 200 dp high, the
     * fullscreen flag is masked out, and the portrait controls return.
     */
    public final void exitFullScreen() {
        isFullScreen = true;
        ViewGroup.LayoutParams layoutParams = binding.overlayLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = UIUtils.dpToPx(200);
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) binding.cameraView.getLayoutParams();
        videoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        videoParams.height = UIUtils.dpToPx(200);
        binding.overlayLayout.setLayoutParams(layoutParams);
        binding.cameraView.setLayoutParams(videoParams);
        // 恢复非全屏状态
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        toggleControls(isFullScreen);
        // Setting only the light-status-bar flag replaces the previous visibility value, which
        // clears the hide-navigation and immersive flags set by enterFullScreen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Connects the P2P session when a camera exists and starts preview on the UI thread after
     * success. On failure it uploads a log and retries after 1 s with no limit; each retry reads
     * p2pCamera at that moment, so after startVideo replaces it the retry connects the new
     * instance.
     */
    public void connectCamera(String devId) {
        if (null != p2pCamera) {
            p2pCamera.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startPreview();
                        }
                    });
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectCamera(devId);
                        }
                    }, 1000);
                    UIUtils.uploadLog("11011", "connectP2P onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                }
            });
        }
    }

    /**
     * Creates a fresh P2P camera for devId and wires it to the view; connecting waits for the
     * camera view's onCreated callback, which binds the view to the P2P handle and calls
     * connectCamera. An earlier instance has its listener removed and is destroyed first. If the
     * camera SDK returns null, p2pCamera is left as it was.
     */
    public void startVideo(String devId) {
        binding.loadingBar.setVisibility(View.VISIBLE);
        // Start of the load-time measurement that startPreview uploads on its first success after
        // firstFrameTime is cleared.
        startTime = System.currentTimeMillis();
        /*----------------------创建一个摄像头实例对象-------------------------*/
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            if (null != p2pCamera) {
                p2pCamera.removeOnP2PCameraListener();
                p2pCamera.destroyP2P();
            }
            p2pCamera = cameraInstance.createCameraP2P(devId);
            //绑定相机
            viewModel.attachCamera(p2pCamera, this);
        }

        /*----------------------------摄像头面板设定-----------------------------*/
        ThingCameraView cameraView = binding.cameraView;
        // Registered before createVideoView below, so the callback is in place when the video view
        // is created.
        cameraView.setViewCallback(new AbsVideoViewCallback() {
                                       @Override
                                       public void onCreated(Object view) {
                                           super.onCreated(view);
                                           if (null != p2pCamera) {
                                               //将P2P handler 与UI view 绑定
                                               p2pCamera.generateCameraView(view);
                                               connectCamera(devId);
                                           }
                                       }
                                   }
        );

        //初始化一个view用于显示 IPC画面
        cameraView.createVideoView(devId);

        if (null != p2pCamera) {
            // P2P监听回调接口定义。
            p2pCamera.registerP2PCameraListener(new AbsP2pCameraListener() {
                // Any session status change clears firstFrameTime. A change while playing reruns
                // startVideo on the UI thread. That builds a new P2P instance, reconnects, and logs
                // load time again on the next first frame.
                @Override
                public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
                    firstFrameTime = 0;
                    if (isPlaying) {
                        // isPlaying is cleared before posting, so further status changes before
                        // the restart completes do not queue another startVideo; startPreview sets
                        // it again.
                        isPlaying = false;
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startVideo(DeviceVideoPlayActivity.this.devId);
                            }
                        });
                    }
                    super.onSessionStatusChanged(camera, sessionId, sessionStatus);
                    UIUtils.uploadLog("11011", "onSessionStatusChanged sessionId = " + sessionId + "; sessionStatus = " + sessionStatus);
                }
            });
        }

    }

    /**
     * Sets up the left joystick (true) or right joystick (false); both get the same handler, so
     * either stick drives the robot the same way. Callbacks come only on state changes, in four
     * directions rotated 45 degrees. Release sends "stop" without retry, restores the last
     * direction's icon and resets lastDirection to -1.
     */
    public void setupRocker(boolean isLift) {
        RockerView rockerView = null;
        if (isLift) {
            rockerView = binding.leftRocker;
        } else {
            rockerView = binding.rightRocker;
        }
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
                LogUtil.logDebugTagged("ManualOperat", "onStart");
            }

            @Override
            public void onFinish() {
                LogUtil.logDebugTagged("ManualOperat", "onFinish");
                sendDirectionCommand("stop", false);
                refreshDirectionIcon();
                lastDirection = -1;
            }

            @Override
            public void onDirection(RockerView.Direction direction_to) {
                // Stays empty for any direction not matched below, so nothing is sent.
                String direction = "";
                if (direction_to == RockerView.Direction.DIRECTION_UP) {//前进
                    // Up uses the direction field rather than a literal, so it follows any swap
                    // made after error 11001.
                    direction = DeviceVideoPlayActivity.this.direction;
                    // Restores the previous direction's idle icon before this one is highlighted;
                    // lastDirection is updated only after that, and each branch does the same.
                    refreshDirectionIcon();
                    // isLandscape is changed only by the orientation buttons in onClick, so the
                    // icon set follows the last one pressed; portrait highlights are picked by
                    // ColorUtils from three resources.
                    if (isLandscape) {
                        binding.switchImage.setImageResource(R.mipmap.V);
                    } else {
                        binding.qualityImage.setImageResource(ColorUtils.pickResIdByAppType(
                                R.mipmap.W,
                                R.mipmap.X,
                                R.mipmap.Y));
                    }

                    lastDirection = 1;
                } else if (direction_to == RockerView.Direction.DIRECTION_DOWN) {//后退
                    refreshDirectionIcon();
                    if (isLandscape) {
                        binding.muteImage.setImageResource(R.mipmap.D);
                    } else {
                        binding.recordImage.setImageResource(ColorUtils.pickResIdByAppType(
                                R.mipmap.E,
                                R.mipmap.F,
                                R.mipmap.G));
                    }

                    direction = "backward";
                    lastDirection = 2;
                } else if (direction_to == RockerView.Direction.DIRECTION_LEFT) {//左转
                    refreshDirectionIcon();
                    if (isLandscape) {
                        binding.playImage.setImageResource(R.mipmap.J);
                    } else {
                        binding.zoomOutImage.setImageResource(ColorUtils.pickResIdByAppType(
                                R.mipmap.K,
                                R.mipmap.L,
                                R.mipmap.M));
                    }
                    lastDirection = 3;
                    direction = "turn_left";
                } else if (direction_to == RockerView.Direction.DIRECTION_RIGHT) {//右转
                    refreshDirectionIcon();
                    if (isLandscape) {
                        binding.speakImage.setImageResource(R.mipmap.P);
                    } else {
                        binding.stopImage.setImageResource(ColorUtils.pickResIdByAppType(
                                R.mipmap.Q,
                                R.mipmap.R,
                                R.mipmap.S));
                    }

                    direction = "turn_right";
                    lastDirection = 4;
                }
                if (!TextUtils.isEmpty(direction)) {
                    // In the R3 control mode only backward is sent; forward, left and right open
                    // the confirm dialog instead. E.g. controlMode equal to R3 and the stick
                    // pushed left shows the dialog and publishes nothing.
                    if (UIUtils.getStringRes(R.string.R3).equals(controlMode)) {
                            switch (direction) {
                                case "backward":
                                    sendDirectionCommand(direction, true);
                                    break;
                                default:
                                    showExitConfirm();
                                    break;
                            }
                    } else {
                        sendDirectionCommand(direction, true);
                    }
                }

            }
        });
    }

    /**
     * Callers pass isFullScreen, which is true in portrait, so portrait shows the title, detail
     * scroll and time text and landscape shows the side layout and preset scroll instead.
     */
    public void toggleControls(boolean isHide) {
        if (isHide) {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.detailScroll.setVisibility(View.VISIBLE);
            binding.timeText.setVisibility(View.VISIBLE);
            binding.sideLayout.setVisibility(View.GONE);
            binding.presetScroll.setVisibility(View.GONE);
        } else {
            binding.titleView.setVisibility(View.GONE);
            binding.detailScroll.setVisibility(View.GONE);
            binding.timeText.setVisibility(View.GONE);
            binding.sideLayout.setVisibility(View.VISIBLE);
            binding.presetScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Publishes data point "195" with the passed value; on success the icons and lightOn flip
     * according to lightOn, not the value sent. onClick passes lightOn itself, so true is sent,
     * then success shows the J1 icons and sets lightOn false. Errors are only logged and leave
     * state unchanged.
     */
    public void toggleLight(boolean isShowToast) {//开关灯
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("195", isShowToast);

        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, code + ":  " + error);
            }

            @Override
            public void onSuccess() {
                if (lightOn) {
                    Drawable nameDrawable = getResources().getDrawable(R.mipmap.J1);
                    Drawable speedDrawable = getResources().getDrawable(R.mipmap.J1);
                    // setCompoundDrawables draws using each drawable's bounds, so bounds are set
                    // first; both icons take nameDrawable's minimum size.
                    nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    speedDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    binding.nameText.setCompoundDrawables(null, nameDrawable, null, null);
                    binding.speedText.setCompoundDrawables(null, speedDrawable, null, null);
                    lightOn = false;
                } else {
                    Drawable nameDrawable = getResources().getDrawable(R.mipmap.H1);
                    Drawable speedDrawable = getResources().getDrawable(R.mipmap.I1);
                    nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    speedDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    binding.nameText.setCompoundDrawables(null, nameDrawable, null, null);
                    binding.speedText.setCompoundDrawables(null, speedDrawable, null, null);
                    lightOn = true;
                }
            }
        });
    }

    /**
     * Puts the idle icon back on the button for lastDirection, using the landscape or portrait set
     * by isLandscape; -1 or any other value leaves all icons unchanged.
     */
    public void refreshDirectionIcon() {
        if (isLandscape) {
            if (lastDirection == 1) {
                binding.switchImage.setImageResource(R.mipmap.U);
            } else if (lastDirection == 2) {
                binding.muteImage.setImageResource(R.mipmap.C);
            } else if (lastDirection == 3) {
                binding.playImage.setImageResource(R.mipmap.I);
            } else if (lastDirection == 4) {
                binding.speakImage.setImageResource(R.mipmap.O);
            }
        } else {
            if (lastDirection == 1) {
                binding.qualityImage.setImageResource(R.mipmap.T);
            } else if (lastDirection == 2) {
                binding.recordImage.setImageResource(R.mipmap.B);
            } else if (lastDirection == 3) {
                binding.zoomOutImage.setImageResource(R.mipmap.H);
            } else if (lastDirection == 4) {
                binding.stopImage.setImageResource(R.mipmap.N);
            }
        }
    }

    /**
     * Applies one view-model button state: id 1 sets panEnabled and the date/status icons, id 2
     * sets pitchEnabled and the elapsed/error icons, and other ids do nothing. When pressed, both
     * views of a pair share one drawable instance; sizes always come from the first drawable.
     */
    public void updateToggleButton(int buttonId, boolean isPressed) {
        if (buttonId == 1) {
            Drawable speedDrawable;
            Drawable zoomDrawable;
            if (isPressed) {
                panEnabled = false;
                speedDrawable = getResources().getDrawable(R.mipmap.C1);
                zoomDrawable = speedDrawable;
            } else {
                panEnabled = true;
                speedDrawable = getResources().getDrawable(R.mipmap.A1);
                zoomDrawable = getResources().getDrawable(R.mipmap.B1);
            }
            speedDrawable.setBounds(0, 0, speedDrawable.getMinimumWidth(), speedDrawable.getMinimumHeight());
            zoomDrawable.setBounds(0, 0, speedDrawable.getMinimumWidth(), speedDrawable.getMinimumHeight());
            binding.dateText.setCompoundDrawables(null, speedDrawable, null, null);
            binding.statusText.setCompoundDrawables(null, zoomDrawable, null, null);

        } else if (buttonId == 2) {
            Drawable bitrateImage;
            Drawable errorImage;
            if (isPressed) {
                pitchEnabled = false;
                bitrateImage = getResources().getDrawable(R.mipmap.K1);
                errorImage = bitrateImage;
            } else {
                pitchEnabled = true;
                bitrateImage = getResources().getDrawable(R.mipmap.F1);
                errorImage = getResources().getDrawable(R.mipmap.G1);
            }
            bitrateImage.setBounds(0, 0, bitrateImage.getMinimumWidth(), bitrateImage.getMinimumHeight());
            errorImage.setBounds(0, 0, bitrateImage.getMinimumWidth(), bitrateImage.getMinimumHeight());
            binding.elapsedText.setCompoundDrawables(null, bitrateImage, null, null);
            binding.errorText.setCompoundDrawables(null, errorImage, null, null);
        }
    }

    /**
     * Publishes data point "195" like toggleLight, but the success branch follows the argument:
     * true shows the J1 icons and sets lightOn false, false shows H1/I1 and sets lightOn true.
     * Errors are only logged.
     */
    public final void setLight(boolean on) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("195", on);
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, code + ":  " + error);
            }

            @Override
            public void onSuccess() {
                if (on) {
                    Drawable nameDrawable = getResources().getDrawable(R.mipmap.J1);
                    Drawable speedDrawable = getResources().getDrawable(R.mipmap.J1);
                    nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    speedDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    binding.nameText.setCompoundDrawables(null, nameDrawable, null, null);
                    binding.speedText.setCompoundDrawables(null, speedDrawable, null, null);
                    lightOn = false;
                } else {
                    Drawable nameDrawable = getResources().getDrawable(R.mipmap.H1);
                    Drawable speedDrawable = getResources().getDrawable(R.mipmap.I1);
                    nameDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    speedDrawable.setBounds(0, 0, nameDrawable.getMinimumWidth(), nameDrawable.getMinimumHeight());
                    binding.nameText.setCompoundDrawables(null, nameDrawable, null, null);
                    binding.speedText.setCompoundDrawables(null, speedDrawable, null, null);
                    lightOn = true;
                }
            }
        });
    }

    /**
     * Starts the stream on the connected session; only success sets isPlaying, which unlocks
     * onClick. Failures are logged and not retried here.
     */
    public void startPreview() {
        if (null != p2pCamera) {
            p2pCamera.startPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    //更新UI需要在主线程当中进行
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.loadingBar.setVisibility(View.GONE);

                        }
                    });
                    isPlaying = true;
                    // Only the first success after firstFrameTime is cleared uploads a load time,
                    // so resumes do not log again. E.g. startTime 1000 ms and success at 3500 ms
                    // upload "loading time = 2500".
                    if (firstFrameTime == 0) {
                        firstFrameTime = System.currentTimeMillis();
                        UIUtils.uploadLog("11011", "loading time = " + (firstFrameTime - startTime) + "; sessionId = " + sessionId + "; requestId = " + requestId + "; data = " + data);
                    }
                    Log.d("startPlayVideo", "sessionId = " + sessionId + "; requestId = " + requestId + "; data = " + data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    UIUtils.uploadLog("11011", "startPreview onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                    Log.d("startPlayVideo", "sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);

                }
            });
        }
    }

    /**
     * isPlaying is cleared only on success; a failure leaves it true, so onClick keeps accepting
     * clicks.
     */
    public void stopPreview() {
        if (null != p2pCamera) {
            p2pCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    UIUtils.uploadLog("11011", "stopPreview onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                    Log.d("stopPlayVideo", "sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                }
            });
        }
    }

    /**
     * Ignores every click until preview has succeeded. Orientation buttons set isLandscape and
     * request the matching sensor orientation. Record and talk each refuse to start while the
     * other is active, showing a toast, and otherwise toggle on their own flag.
     */
    @Override
    public void onClick(View view) {
        if (!isPlaying) {
            return;
        }

        if (view.getId() == R.id.pc) {
            isLandscape = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        } else if (view.getId() == R.id.E2 || view.getId() == R.id.d4) {
            isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (view.getId() == R.id.cf || view.getId() == R.id.bf) {//开始录像\停止录像
            if (!panEnabled) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.R5));
                return;
            }
            if (pitchEnabled) {
                // Mute goes to 0 before recording starts and back to 1 after it stops; talk
                // follows the same pattern.
                viewModel.applyMute(0);
                viewModel.startRecordVideo();
            } else {
                viewModel.stopRecordVideo();
                viewModel.applyMute(1);//恢复静音设置
            }
        } else if (view.getId() == R.id.Fc || view.getId() == R.id.Ec) {//开始对讲\停止对讲
            //设备对象双向对讲
            if (!pitchEnabled) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.Ka));
                return;
            }
            if (panEnabled) {
                viewModel.applyMute(0);
                viewModel.requestAudioTalk();
            } else {
                viewModel.stopTalk();
                viewModel.applyMute(1);
            }

        } else if (view.getId() == R.id.Yd || view.getId() == R.id.Xd) {//抓拍
            viewModel.takeSnapshot();
        } else if (view.getId() == R.id.wd || view.getId() == R.id.xd) {//开灯/关灯
            // Passes the current lightOn as the value to publish; toggleLight's success then
            // inverts lightOn.
            toggleLight(lightOn);
        }

    }


    /**
     * Sends light-off, tears down the P2P session and device handle, sets runningForeground back
     * to true for the next onRestart, and, when opened for a device switch, posts
     * ACTION_CHANGE_DEVICE on the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        toggleLight(false);
        if (null != p2pCamera) {
            // The listener is removed before destroyP2P, so no session status change can rerun
            // startVideo during teardown.
            p2pCamera.removeOnP2PCameraListener();
            p2pCamera.destroyP2P();
        }
        if (null != device) {
            device.onDestroy();
        }

        SharePrefsUtils.getInstance().setBooleanPref("runningForeground", true);
        if (isChangeDevice) {
            EventBus.getDefault().post(new EventBusBean("ACTION_CHANGE_DEVICE"));
        }
    }

    /**
     * A false runningForeground, stored by onStop, means the app went to the background, and the
     * light is then forced off. With lightOn set false first, toggleLight's success takes the else
     * branch, showing the H1/I1 icons and setting lightOn true.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (!SharePrefsUtils.getInstance().getBooleanPref("runningForeground", true)) {
            lightOn = false;
            toggleLight(false);
            LogUtil.logDebugTagged("MainActivityR", "从后台回来关闭补光");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            startPreview();
        }
        firstResume = false;
    }

    /**
     * Ends any talk or recording, restoring mute for each, then stops preview. After a 1 s pause a
     * background thread checks whether the app is still in the foreground and stores the result as
     * runningForeground for onRestart.
     */
    @Override
    public void onStop() {
        super.onStop();
        //关闭摄像头面板上的所有功能

        if (!panEnabled) {//若对讲，则停止对讲
            viewModel.stopTalk();
            viewModel.applyMute(1);//恢复静音设置
        }
        if (!pitchEnabled) {//若录制，则停止录制
            viewModel.stopRecordVideo();
            viewModel.applyMute(1);//恢复静音设置
        }
        stopPreview();

        try {
            // An interruption during the pause skips starting the check thread and only prints the
            // trace, leaving runningForeground as it was.
            Thread.sleep(1000);

            new Thread() {
                public void run() {
                    boolean runningForeground = AppUtils.isRunningForeground(mContext);
                    SharePrefsUtils.getInstance().setBooleanPref("runningForeground", runningForeground);
                }

            }
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
