/*
 * Welcome screen for a device: it reads the device id, home device id and name from the launching
 * intent, puts the name into the welcome message, and sends the user either to a web page or to
 * the main screen.
 */
package com.quatator.robotlife.ui.device.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceWelcomeBinding;
import com.quatator.robotlife.h5.AndroidH5Activity;

public class DeviceWelcomeActivity extends BaseActivity implements View.OnClickListener {
    public ActivityDeviceWelcomeBinding binding;
    public String deviceId;
    public String deviceName;
    public String homeDeviceId;

    private void initData() {
        Intent intent = getIntent();
        // Missing extras leave these fields null; of the three, only the name is used on this
        // screen.
        deviceId = intent.getStringExtra("dev_id");
        homeDeviceId = intent.getStringExtra("home_device_id");
        deviceName = intent.getStringExtra("name");
        // Without a name, the layout's own message text stays.
        if (!TextUtils.isEmpty(deviceName)){
            String welcomeText = String.format(UIUtils.getStringRes(R.string.device_welcome_message),deviceName);
            binding.messageText.setText(welcomeText);
        }
    }

    private void initView() {
        binding.startButton.setOnClickListener(this);
        binding.skipButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_welcome);
        // initData and initView both use binding, so they must run after this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_welcome);
        binding.setLifecycleOwner(this);
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ViewUtils.isValidClick rejects are dropped before any navigation.
        if (!ViewUtils.isValidClick(v)) {
            return;
        }
        // Only these two views lead anywhere. Any other view does nothing.
        if (v == binding.startButton) {
            // Opens a fixed web page with a fixed title in the in-app web view activity.
            AndroidH5Activity.start(this, "https://www.baidu.com", "百度一下");
        } else if (v == binding.skipButton) {
            // Type 0 is passed to MainActivity unchanged.
            MainActivity.startWithType(this, 0);
        }
    }
}
