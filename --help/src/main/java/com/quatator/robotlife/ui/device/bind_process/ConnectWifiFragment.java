package com.quatator.robotlife.ui.device.bind_process;

import android.os.Bundle;

import com.quatator.library.base.BaseFragment;
import com.quatator.robotlife.R;

/**
 * One bind step; its only work here is choosing the layout once the base class has set up the
 * view.
 */
public class ConnectWifiFragment extends BaseFragment {


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLayout(R.layout.S0);
    }



}
