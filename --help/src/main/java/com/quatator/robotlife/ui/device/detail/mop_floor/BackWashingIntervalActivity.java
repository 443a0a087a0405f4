package com.quatator.robotlife.ui.device.detail.mop_floor;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityBackWashingIntervalBinding;

public class BackWashingIntervalActivity extends BaseActivity {

    public ActivityBackWashingIntervalBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        // This inflates the layout again and makes it the content view, so binding refers to the
        // views on screen.
        binding = DataBindingUtil.setContentView(this, R.layout.e);
        // initView uses binding, so it must run after the binding is created.
        initView();
        prepareState();
        initData();

    }

    private void initView() {
        // The button background depends on which app-type setting equals 2. If neither does, the
        // layout default stays.
        if (2 == Config.AppType.typePrimary) {
            binding.button.setBackgroundResource(R.drawable.n);
        } else if (2 == Config.AppType.typeSecondary) {
            binding.button.setBackgroundResource(R.drawable.o);
        }
    }
    private void initData() {

    }

    private void prepareState() {



    }
}
