package com.quatator.robotlife.ui.device.manual_operation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceManualOperationBinding;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.RobotMapView;
import com.quatator.robotlife.widget.RockerView;

import java.util.List;

/**
 * Manual drive screen. The rocker sends direction commands to the device, and the map view shows
 * the path or map passed in the intent.
 */
public class DeviceManualOperationActivity extends BaseActivity implements View.OnClickListener {
    public ActivityDeviceManualOperationBinding binding;
    public String devId;
    public int robotType;
    public IThingDevice device;

    public List gyroscopePath;//第一型号陀螺仪路径
    public byte laserPath[]; //第二型号激光路径
    public byte laserMap[]; //第二型号激光地图

    /**
     * Must run after the binding exists, because it fills the map view. Model one draws the
     * gyroscope path. Every other case, including model one without a path, falls back to the
     * laser map and path, each only if present.
     */
    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        // A missing extra counts as model one.
        robotType = intent.getIntExtra("robot_type", IOTConfig.RobotType.modelOne);

        gyroscopePath = (List) intent.getSerializableExtra("gyroscope_path");
        laserPath = intent.getByteArrayExtra("laser_path");
        laserMap = intent.getByteArrayExtra("laser_map");

        if (robotType == IOTConfig.RobotType.modelOne && gyroscopePath != null) {
            binding.robotMapView.setPoints(gyroscopePath);
        } else {
            if (laserMap != null) binding.robotMapView.dealMapData(laserMap);
            if (laserPath != null) binding.robotMapView.dealPathData(laserPath);
        }
    }

    private void initView() {
        //状态栏
        ImmersionBar.with(this.mContext).transparentStatusBar().init();

        binding.backButton.setOnClickListener(this);

        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //上下左右四个定向,精确到角度
        binding.rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        // Each direction maps to one command string. Releasing the rocker sends stop.
        binding.rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
                LogUtil.logDebugTagged("ManualOperat", "onStart");
            }

            @Override
            public void onFinish() {
                LogUtil.logDebugTagged("ManualOperat", "onFinish");
                // Ends the last direction command when the touch ends.
                sendCommand("stop");
            }

            @Override
            public void onDirection(RockerView.Direction direction) {
                LogUtil.logDebugTagged("ManualOperat", direction.name());
                String resultDir = "";
                // Command values are sent verbatim to the device, so each must match the device's
                // own value exactly.
                if (direction == RockerView.Direction.DIRECTION_UP) {
                    resultDir = "foward";
                } else if (direction == RockerView.Direction.DIRECTION_DOWN) {
                    resultDir = "backward";
                } else if (direction == RockerView.Direction.DIRECTION_LEFT) {
                    resultDir = "turn_left";
                } else if (direction == RockerView.Direction.DIRECTION_RIGHT) {
                    resultDir = "turn_right";
                }
                // Any direction outside these four leaves resultDir empty and sends nothing.
                if (!TextUtils.isEmpty(resultDir)) sendCommand(resultDir);
            }
        });
    }

    @Override
    public void finish() {
        // initView forced landscape, so portrait is restored on leaving.
        super.finish();
        //恢复竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isValidClick(view)) {
            switch (view.getId()) {
                case R.id.I:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1 绑定XML
        setContentView(R.layout.s);
        //2 创建DataBinding
        binding = DataBindingUtil.setContentView(this, R.layout.s);

        // initData uses the binding, so it runs after the binding is set.
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // device stays null if no command was ever sent.
        if (null != device) device.unRegisterDevListener();

        RobotMapView mapView = binding.robotMapView;
        if (mapView != null) mapView.disconnectChannels();
    }

    public final void sendCommand(final String direction) {
        // The device handle is created on the first command and reused after that.
        if (null == device) device = ThingHomeSdk.newDeviceInstance(devId);
        JSONObject jsonObject = new JSONObject();
        // The data point key depends on the model: 12 for model two, 4 for every other type.
        if (robotType == IOTConfig.RobotType.modelTwo) {
            jsonObject.put("12", direction);
        } else {
            jsonObject.put("4", direction);
        }
        LogUtil.logDebugTagged(TAG, "direction--" + direction);
        // Results are only logged, and a failed command is not retried.
        device.publishDps(jsonObject.toJSONString(), new IResultCallback() {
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
}
