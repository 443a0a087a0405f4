package com.quatator.robotlife.ui.device.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceBindControlBinding;

/**
 * Both clickable views route to one handler, onClick.
 */
public class DeviceBindControlActivity extends BaseActivity implements View.OnClickListener{

    public ActivityDeviceBindControlBinding binding;

    private void initData() {

    }

    private void initStub() {
    }

    private void initView() {
        binding.ivIcon.setOnClickListener(this);
        binding.tvHint.setOnClickListener(this);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, DeviceBindControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initView attaches listeners to its views.
        binding = DataBindingUtil.setContentView(mContext, R.layout.m);

        initData();

        initStub();

        initView();
    }

    @Override
    public void onClick(View v) {
        // Only a view whose id is E2 closes the screen. Taps on any other view do nothing.
        int id = v.getId();
        if (id == R.id.E2) {
            finish();
        } else {
            v.getId();
        }
    }

}
