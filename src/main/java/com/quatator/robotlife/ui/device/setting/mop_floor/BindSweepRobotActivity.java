/*
 * Bind screen opened through start for a result, carrying the device id, third device id and robot
 * type as extras. onCreate binds layout g, creates BindSweepRobotViewModel with NewInstanceFactory
 * and passes the activity to its init before initView sets up the title bar. All four title bar
 * callbacks have empty bodies.
 */
package com.quatator.robotlife.ui.device.setting.mop_floor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.base.BaseActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityBindSweepRobotBinding;
import com.quatator.robotlife.widget.TitleView;

/**
 * 绑定扫地机
 *
 */
public class BindSweepRobotActivity extends BaseActivity {
    public ActivityBindSweepRobotBinding binding;
    public BindSweepRobotViewModel viewModel;

    public static void start(Activity context, int robotType, String deviceId, String thirdDeviceId) {
        Intent intent = new Intent(context, BindSweepRobotActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("robot_type", robotType);
        // The caller's onActivityResult must match request code 40004.
        context.startActivityForResult(intent, 40004);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);
        // This call inflates layout g again and makes it the content, so the views reached through
        // binding are the ones on screen.
        binding = DataBindingUtil.setContentView(this, R.layout.g);
        // Lets LiveData bound in the layout update only while this activity is active.
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BindSweepRobotViewModel.class);
        // The view model gets the activity before the title bar is set up.
        viewModel.init(this);
        initView();
    }

    private void initView() {
        binding.titleView.setRightText(getString(R.string.S8));
        binding.titleView.setRightTextVisible(true);
        binding.titleView.setTitle(getString(R.string.F8));
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightTextClick() {

            }
        });
    }
}
