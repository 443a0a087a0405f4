/*
 * Runs a manual-control screen for a cleaning robot, with a joystick for driving plus one button
 * that starts or stops cleaning and one that sends the robot to charge. When the stored IoT
 * platform is 4, commands go out as integer updates through WebSocketUtils, and state comes from
 * an HTTP query and a socket callback. Otherwise commands are JSON datapoint maps published
 * through IThingDevice, and state arrives through onDpUpdate. The flags sweeping, charging,
 * gotoCharge and electricity are shared by the click handlers and the update handlers, and
 * refreshControlButtons redraws the buttons from them. onCreate calls initData before initView,
 * and onDestroy detaches both callbacks.
 */
package com.quatator.robotlife.ui.device.manual_operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.bean.DeviceInfoListCoolkitBean;
import com.quatator.robotlife.databinding.ActivityNewManualOperationBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.RockerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class DeviceNewManualOperationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initData when not on platform 4, then replaced unconditionally in initListener,
     * which also registers the datapoint listener on it.
     */
    private IThingDevice device;  //设备控制
    private String deviceId;
    /**
     * Set by datapoint updates, by socket or HTTP work-state codes through updateWorkState, and
     * cleared locally when a recharge starts.
     */
    private boolean sweeping; //当前是否在清扫
    private boolean charging; //当前是否在充电
    private boolean gotoCharge; //当前是否在回充
    /**
     * Starts from the "electricity" extra, is overwritten by datapoint "6", and onClick compares
     * it against 15 to decide between cleaning and recharging.
     */
    private int electricity;// 当前电量



    /**
     * Work-state codes handled by updateWorkState; a code with no constant here, such as 2, leaves
     * all three state flags false.
     */
    private static final int STOP = 0; // 停止
    private static final int CLEANING = 1; // 自动清扫
    private static final int SPOT = 3; // 定点清扫
    private static final int GOTO_CHARGE = 4; // 回充
    private static final int CHARGING = 5;



    /**
     * Command string sent for joystick up; if the device rejects it with 11001,
     * sendDirectionCommand switches to the other spelling and keeps that spelling for later
     * presses.
     */
    private String direction;

    /**
     * 1 to 4 for up, down, left and right, and -1 when the joystick is released;
     * resetDirectionIcon uses it to pick the arrow to restore, and platform 4 sends it minus one
     * as the "move" value.
     */
    private int currentDirection = -1;

    private ActivityNewManualOperationBinding binding;

    private String modelName;

    private int robotType;
    private byte[] laserPath;
    /**
     * When it holds exactly two ints, x then y, startSmartClean sends that pose through
     * sendLaserPose instead of a plain smart-clean command.
     */
    private int[] laserLastPath;

    /**
     * Packs the arguments under the keys that initData reads back; quantity travels as
     * "electricity".
     */
    public static void launch(Activity activity, View view, String title, String id, int type,
                              byte[] laserPath, int[] laserLastPath,String model,int quantity) {
        Intent intent = new Intent(activity, DeviceNewManualOperationActivity.class);
        intent.putExtra("dev_id", id);
        intent.putExtra("robot_type", type);
        intent.putExtra("laser_path", laserPath);
        intent.putExtra("laser_last_path", laserLastPath);
        intent.putExtra("device_model_name_for_show", model);
        intent.putExtra("electricity",quantity);
        activity.startActivity(intent);
    }
    /**
     * The IoT platform id read from SharedPrefs; the value 4 selects the WebSocket path in every
     * command method.
     */
    private int connectMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_manual_operation);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_manual_operation);
        initData();
        initView();
    }
    private void initData() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("dev_id");
        modelName = intent.getStringExtra("device_model_name_for_show");
        robotType = intent.getIntExtra("robot_type", IOTConfig.RobotType.modelOne);
        //拿到激光地图数据
        laserPath = intent.getByteArrayExtra("laser_path");
        laserLastPath = intent.getIntArrayExtra("laser_last_path");
        electricity = intent.getIntExtra("electricity", 0);
        connectMode = SharedPrefs.getInstance().getIotPlatform();
        // platform 4 is controlled through the WebSocket channel instead of the Thing SDK
        if (connectMode == 4) {
            // isShare is false, so the HTTP query asks for itemType 1.
            queryDeviceState(deviceId, false);
            registerSocketCallback();
        }
        if (device == null) {
            if (connectMode != 4) {
                device = ThingHomeSdk.newDeviceInstance(deviceId);
            }
        }
        // For example, a modelOne robot whose model is "U180" gets "forward", and any other
        // modelOne robot gets "foward".
        if (robotType == IOTConfig.RobotType.modelTwo || "U180".equals(modelName) ) {
            direction = "forward";
        } else {
            direction = "foward";
        }
    }

    /**
     * Only onDpUpdate changes state; the other callbacks just log.
     */
    private void initListener() {
        device = ThingHomeSdk.newDeviceInstance(deviceId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDevInfoUpdate(String devId) {
                LogUtil.logDebugTagged(TAG, "onDevInfoUpdate--" + devId);
            }

            @Override
            public void onDpUpdate(String devId, String datapointString) {
                LogUtil.logDebugTagged(TAG, "onDpUpdate--" + devId + "--" + datapointString);
                // The payload is a JSON object mapping datapoint ids to values, and it may hold
                // several ids at once.
                handleJsonUpdate(datapointString);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                LogUtil.logDebugTagged(TAG, "onNetworkStatusChanged--" + devId + "--" + status);
            }

            @Override
            public void onRemoved(String devId) {
                LogUtil.logDebugTagged(TAG, "onRemoved--" + devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                LogUtil.logDebugTagged(TAG, "onStatusChanged--" + devId + "--" + online);
            }
        });
    }

    /**
     * The joystick reports direction changes in four directions. Releasing it calls onFinish,
     * which sends the stop command.
     */
    private void initView() {
        binding.secondIcon.setOnClickListener(this);
        binding.thirdIcon.setOnClickListener(this);
        binding.secondLabel.setOnClickListener(this);
        binding.rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        binding.rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onDirection(RockerView.Direction direction) {
                LogUtil.logDebugTagged("ManualOperat", direction.name());
                // Stays empty for any other direction, so nothing is sent for it.
                String hbdirection = "";
                if (direction == RockerView.Direction.DIRECTION_UP) {
                    hbdirection = DeviceNewManualOperationActivity.this.direction;
                    // Runs before currentDirection is reassigned, so it restores the icon of the
                    // arrow that was pressed before.
                    resetDirectionIcon();
                    binding.firstIcon.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_manual_up_pressed, R.mipmap.ic_manual_up_pressed_type2,  R.mipmap.ic_manual_up_pressed_type3));
                    currentDirection = 1;
                } else if (direction == RockerView.Direction.DIRECTION_DOWN) {
                    hbdirection = "backward";
                    resetDirectionIcon();
                    binding.topIcon.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_manual_down_pressed, R.mipmap.ic_manual_down_pressed_type2, R.mipmap.ic_manual_down_pressed_type3));
                    currentDirection = 2;
                } else if (direction == RockerView.Direction.DIRECTION_LEFT) {
                    hbdirection = "turn_left";
                    resetDirectionIcon();
                    binding.leftIcon.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_manual_left_pressed, R.mipmap.ic_manual_left_pressed_type2, R.mipmap.ic_manual_left_pressed_type3));
                    currentDirection = 3;
                } else if (direction == RockerView.Direction.DIRECTION_RIGHT) {
                    hbdirection = "turn_right";
                    resetDirectionIcon();
                    binding.rightIcon.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_manual_right_pressed, R.mipmap.ic_manual_right_pressed_type2, R.mipmap.ic_manual_right_pressed_type3));
                    currentDirection = 4;
                }
                if (!TextUtils.isEmpty(hbdirection)) {
                    if (connectMode == 4) {
                        // For example, up (1) sends move 0 and right (4) sends move 3.
                        WebSocketUtils.getInstance().sendIntUpdate(deviceId, "move", currentDirection - 1);
                    } else {
                        // isFirst true allows a single retry with the other forward spelling if
                        // the device rejects the command.
                        sendDirectionCommand(hbdirection, true);
                    }
                }
            }

            @Override
            public void onFinish() {
                LogUtil.logDebugTagged("ManualOperat", "onFinish");
                if (connectMode == 4) {
                    // Release sends move 4, one past the largest direction value, while the
                    // datapoint path sends "stop".
                    WebSocketUtils.getInstance().sendIntUpdate(deviceId, "move", 4);
                } else {
                    sendDirectionCommand("stop", false);
                }
                // Must run before currentDirection becomes -1, or it could not tell which icon to
                // restore.
                resetDirectionIcon();
                currentDirection = -1;
            }

            @Override
            public void onStart() {
                LogUtil.logDebugTagged("ManualOperat", "onStart");
            }

        });
        initListener();
        // Only modelTwo robots get the rearranged layout and the visible left panel.
        if (robotType == IOTConfig.RobotType.modelTwo) {
            adjustLayoutForRobot();
            binding.leftPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rejected clicks, as judged by ViewUtils.isValidClick, are dropped before any command is
        // sent.
        if (!ViewUtils.isValidClick(v)) {
            return;
        }
        if (v.getId() == binding.thirdIcon.getId()) {
            // 点击返回充电按钮
            if (connectMode == 4) {
                sendSocketSweepOrMode();
            } else {
                // While charging, the recharge button does nothing on the datapoint path.
                if (charging) { // 充电
                    return;
                }
                // Both branches send the same recharge request and differ only in the local flags:
                // a return already in progress is toggled off, otherwise gotoCharge is set and
                // sweeping cleared. The buttons are not redrawn here, only when the next state
                // update arrives.
                if (gotoCharge) { // 回充
                    sendRechargeRequest();
                    gotoCharge  = false;
                } else {
                    // 当前回充按钮状态为回充->选中回充->请求回充
                    sendRechargeRequest();
                    gotoCharge = true;
                    sweeping = false;
                }
            }
        } else if (v.getId() == binding.secondIcon.getId()) {
            // 点击开始/停止清扫按钮
            if (connectMode == 4) {
                sendSweepCommand();
            } else {
                // With electricity 15 the button asks for a recharge, unless a return is already
                // under way; with 16 it stops or starts cleaning, depending on sweeping.
                if (electricity <= 15) { // 电量较低
                    if (gotoCharge) {
                        return;
                    } else {
                        sendRechargeRequest();
                    }
                } else if (sweeping){
                    stopMotion();
                } else {
                    startSmartClean();
                }
            }

        } else {
            v.getId();
        }
    }

    /**
     * Picks the datapoint key that the update handlers read back as the sweep state: "104" for P1
     * and C5, "2" for other modelOne robots, and "1" for the rest.
     */
    private void stopMotion() {
        JSONObject json = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelOne) {
            if ("P1".equals(modelName) || "C5".equals(modelName) ) {
                json.put("104",false);
            } else {
                json.put("2",false);
            }
        } else {
            json.put("1",false);
        }

        device.publishDps(json.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged(TAG, "onError" + code + "--" + error);
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged(TAG, "onSuccess");
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket callback is cleared whatever connectMode is; the device listener only if a
        // device was created.
        WebSocketUtils.getInstance().clearCommonCallback();
        if (device != null) {
            device.unRegisterDevListener();
        }
    }

    /**
     * md is one of forward, foward, backward, turn_left, turn_right or stop, and it is sent under
     * key "12" for modelTwo and "4" otherwise.
     */
    private void sendDirectionCommand(String md, boolean isFirst) {
        JSONObject json = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelTwo) {
            json.put("12",md);
        } else {
            json.put("4",md);
        }
        LogUtil.logDebugTagged(TAG, "direction--" + md);
        device.publishDps(json.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged(TAG, "onError" + code + "--" + error);
                // retry once with the other spelling of the forward command
                if ("11001".equals(code) && isFirst) {
                    if (md.equals("forward")) {
                        direction = "foward";
                        sendDirectionCommand(direction, false);
                    } else if (md.equals("foward")) {
                        direction = "forward";
                        sendDirectionCommand(direction, false);
                    }
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged(TAG, "onSuccess");
            }
        });
    }
    /**
     * modelOne robots get mode "spiral", which handleRobotDp also treats as sweeping. Other robots
     * get mode "smart" with key "1" true when no pose is stored. When a pose is stored,
     * sendLaserPose sends it and this map gets no entries.
     */
    private void startSmartClean() {
        JSONObject json = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelOne) {
            json.put("3","spiral");
        } else {
            if (laserLastPath == null) {
                json.put("4","smart");
                json.put("1",true);
            } else {
                sendLaserPose();
            }
        }

        device.publishDps(json.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged(TAG, "onError" + code + "--" + error);
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged(TAG, "onSuccess");
            }
        });
    }

    private void sendLaserPose() {
        // Anything other than exactly two values sends nothing.
        if (laserLastPath != null && laserLastPath.length ==2) {
            LogUtil.logDebugTagged(TAG, "dealLaserPoseData:--x:" + laserLastPath[0] + "--y:" + laserLastPath[1]);
            int poseX = laserLastPath[0];
            int poseY = laserLastPath[1];
            int countFlag = 0x16;
            byte[] bX = new byte[2];
            byte[] bY = new byte[2];
            bX[1] = (byte) (poseX & 0xff);
            // Each coordinate goes out as two big-endian bytes; x = 10 gives "000a", x = 300 gives
            // "012c", x = -1 gives "ffff".
            bX[0] = (byte) ((poseX >> 8) & 0xff);
            bY[1] = (byte) (poseY & 0xff);
            bY[0] = (byte) (poseY >> 8 & 0xff);
            // The + is applied before the & mask, so the byte is the low eight bits of 0x16 + x +
            // y. For x 10 and y 300 the sum is 332, or 0x14c, which gives 0x4c.
            byte count = (byte) (countFlag + poseX + poseY & 0xff);
            String x = bytesToHex(bX);
            String y = bytesToHex(bY);
            String header = "AA00";
            // Tracing x 10 and y 300 gives "AA000516000a012c4c". The literal part is upper case,
            // and the parts from bytesToHex are lower case.
            header = header + "05" + "16" + x + y + bytesToHex(new byte[]{count});
            LogUtil.logDebugTagged(TAG, "dealLaserPoseData:" + header);
            publishLaserData(header);
        }
    }

    /**
     * The encoded frame is published as a string under datapoint "15".
     */
    private void publishLaserData(String command) {
        JSONObject json = new JSONObject();
        json.put("15",command);
        device.publishDps(json.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged(TAG, "onError" + code + "--" + error);
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged(TAG, "onSuccess");
            }
        });
    }

    private void sendSweepCommand() {
        // While sweeping, the button sends sweep 0; otherwise it sends mode 5.
        if (sweeping) {
            WebSocketUtils.getInstance().sendIntUpdate(deviceId, "sweep", 0);
        } else {
            WebSocketUtils.getInstance().sendIntUpdate(deviceId, "mode", 5);
        }
    }
    /**
     * Each byte is masked with 0xFF so negative bytes give two digits rather than a sign-extended
     * int, and single digits are zero-padded. For example {0x0a, (byte) 0xff} gives "0aff", and an
     * empty array gives "".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder("");
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            if ((temp = Integer.toHexString(bytes[i] & 0xFF)).length() == 1) {
                temp = "0" + temp;
            }
            buf.append(temp);
        }
        return buf.toString().trim();
    }

    /**
     * Posts {"thingList":[{"itemType":1 or 2,"id":devId}]}, with 2 for shared devices. A success
     * goes to parseDeviceState; a failure is reported through LogUploadUtils with its code and
     * message.
     */
    public void queryDeviceState(String devId, boolean isShare) {
        List<JSONObject> thingsList = new ArrayList<>();
        JSONObject body = new JSONObject();
        JSONObject items = new JSONObject();
        items.put("itemType", isShare ? 2 : 1);
        items.put("id", devId);
        thingsList.add(items);
        body.put("thingList", thingsList);
        RestClient.builder().url(Config.CoolkitUrl.deviceThingUrl)
                .raw(body.toJSONString())
                .success(res -> {
                    parseDeviceState(res);
                })
                .failure((code, msg) -> {
                    LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_thing", "code = " + code + "; msg = " + msg);
                }).complete(() -> {
        }).build().post();
    }

    /**
     * Each key is handled in turn through the handler for the robot type; other robot types ignore
     * the update. If the string fails to parse as JSON, nothing is applied.
     */
    private void handleJsonUpdate(String json) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                Object value = jsonObject.get(key);
                LogUtil.logDebugTagged("dealJson", "key = " + key + "; value = " + value);
                if (robotType == IOTConfig.RobotType.modelOne) {
                    handleRobotDp(key, value);
                } else if (robotType == IOTConfig.RobotType.modelTwo){
                    handleSweeperDp(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The datapoint values here are cast directly, so "2" must carry a Boolean and "6" an Integer.
     */
    private void handleRobotDp(String key, Object value) {
        switch (key) {
            case "2":
                sweeping = (Boolean) value;
                // A return to charge overrides a reported sweep, so the sweep button stays idle.
                if (gotoCharge) {
                    sweeping = false;
                }
                refreshControlButtons();
                break;
            // Only "spiral" marks sweeping, and it does not redraw; other modes leave the flags as
            // they are.
            case "3":
                if (value != null) {
                    String mode = String.valueOf(value);
                    switch (mode) {
                        case "spiral":
                            sweeping = true;
                            break;
                    }
                }
                break;
            case "5":
                // Both the numeric strings and the word forms of the charge states are accepted.
                // Any other value clears both flags.
                if ("4".equals(value) || "goto_charge".equals(value)) {
                    gotoCharge = true;
                    charging = false;
                } else if ("5".equals(value) || "charging".equals(value)) {
                    charging = true;
                    gotoCharge = false;
                } else {
                    gotoCharge = false;
                    charging = false;
                }
                refreshControlButtons();
                break;
            case "6":
                electricity = (int) value;
                refreshControlButtons();
                break;
            // Applies only to P1 and C5, and only a false value changes anything: it clears
            // sweeping without a redraw.
            case "104":
                if ("P1".equals(modelName) || "C5".equals(modelName)) {
                    boolean workState = (boolean) value;
                    if (!workState) {
                        sweeping = false;
                    }
                }
                break;
        }
    }

    /**
     * Unlike handleRobotDp, the charge state is matched only by its word values.
     */
    private void handleSweeperDp(String key, Object value) {
        switch (key) {
            case "5":
                if ("goto_charge".equals(value)) {
                    gotoCharge = true;
                    charging = false;
                } else if ("charging".equals(value)) {
                    charging = true;
                    gotoCharge = false;
                } else {
                    gotoCharge = false;
                    charging = false;
                }
                refreshControlButtons();
                break;
            case "1":
                sweeping = (Boolean) value;
                refreshControlButtons();
                break;
        }
    }
    /**
     * All three flags are cleared first, so exactly one is set for a known code, or none for STOP
     * and unknown codes. The HTTP query and the socket's onWState both feed it.
     */
    private void updateWorkState(int stateCode) {
        sweeping = false;gotoCharge = false; charging = false;
        switch (stateCode) {
            case STOP:
                break;
            case CLEANING:
                sweeping = true;
                break;
            case SPOT:
                sweeping = true;
                break;
            case GOTO_CHARGE: // 回充
                gotoCharge = true;
                break;
            case CHARGING: // 充电
                charging = true;
                break;
        }
        refreshControlButtons();
    }
    private void parseDeviceState(Object json) {
        if (json != null) {
            try {
                DeviceInfoListCoolkitBean deviceInfoListCoolkitBean = JSON.parseObject(json.toString(), DeviceInfoListCoolkitBean.class);
                // Only the first entry is read. An empty list, missing fields or a parse error are
                // caught, and the state stays as it was.
                DeviceInfoCoolkitBean deviceInfoCoolkitBean = deviceInfoListCoolkitBean.getThingList().get(0);

                updateWorkState(deviceInfoCoolkitBean.getItemData().getParams().getWstate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Of the three callbacks, only the work-state one changes anything here.
     */
    private void registerSocketCallback() {
        WebSocketUtils.getInstance().setCommonCallback(new WebSocketUtils.CommonCallback() {
            @Override
            public void onMode(int code) {
            }

            @Override
            public void onPower(int state) {
            }

            @Override
            public void onWState(int state) {
                updateWorkState(state);
            }
        });
    }

    /**
     * The result of the recharge request is ignored, and the local flags are only corrected by
     * later state updates.
     */
    private void sendRechargeRequest() {
        // 向设备发送回充指令
        TuyaDeviceHandleUtils.getInstance().sendRecharge(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * Hides the center panel and, because constraint id 0 is the parent, centers the 56 dp third
     * icon horizontally and the right panel in both directions.
     */
    private void adjustLayoutForRobot() {
        binding.centerPanel.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = UIUtils.dpToPx(56);
        layoutParams.height = UIUtils.dpToPx(56);
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        binding.thirdIcon.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams rightPanelLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightPanelLayoutParams.topToTop = 0;
        rightPanelLayoutParams.leftToLeft = 0;
        rightPanelLayoutParams.rightToRight = 0;
        rightPanelLayoutParams.bottomToBottom = 0;
        binding.rightPanel.setLayoutParams(rightPanelLayoutParams);
    }

    /**
     * Charging wins over gotoCharge when both flags are set; with neither set, the idle recharge
     * icon is shown.
     */
    private void refreshControlButtons() {
        if (sweeping) {
            binding.secondIcon.setImageResource(R.mipmap.ic_manual_sweep_active);
            binding.firstLabel.setText(R.string.manual_sweep_active);
        } else {
            binding.secondIcon.setImageResource(R.mipmap.ic_manual_sweep_idle);
            binding.firstLabel.setText(R.string.manual_sweep_idle);
        }
        if (charging) {
            binding.thirdIcon.setImageResource(R.mipmap.ic_manual_charging);
            binding.thirdLabel.setText(R.string.manual_charging);
        } else if(gotoCharge) {
            binding.thirdIcon.setImageResource(R.mipmap.ic_manual_goto_charge);
            binding.thirdLabel.setText(R.string.manual_goto_charge);
        } else {
            binding.thirdIcon.setImageResource(R.mipmap.ic_manual_recharge_idle);
            binding.thirdLabel.setText(R.string.manual_recharge_idle);
        }
    }

    /**
     * Restores only the icon for currentDirection, so it does nothing at -1.
     */
    public void resetDirectionIcon() {
        if (currentDirection == 1) {
            binding.firstIcon.setImageResource(R.mipmap.ic_manual_up);
        } else if (currentDirection == 2) {
            binding.topIcon.setImageResource(R.mipmap.ic_manual_down);
        } else if (currentDirection == 3) {
            binding.leftIcon.setImageResource(R.mipmap.ic_manual_left);
        } else if (currentDirection == 4) {
            binding.rightIcon.setImageResource(R.mipmap.ic_manual_right);
        }
    }

    private void sendSocketSweepOrMode() {
        // On platform 4 the recharge button sends sweep 0 while a return is in progress, and mode
        // 2 otherwise.
        if (gotoCharge) {
            WebSocketUtils.getInstance().sendIntUpdate(deviceId, "sweep", 0);
        } else {
            WebSocketUtils.getInstance().sendIntUpdate(deviceId, "mode", 2);
        }
    }

}
