/*
 * Walks the user through a series of fragments shown one at a time in a single container, moving
 * on when an event bus message named "action_device_bind_next" arrives. curIndex is the shared
 * position. initData hands it to FragmentUtils when the fragments are added, nextStep moves it
 * forward, and onBackPressed uses it to choose which fragment sees the back press first. initData
 * runs only after the binding exists, and the event bus is registered after the fragments are
 * added.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.FragmentUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceBindProcessBinding;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindProcessActivity extends BaseActivity {

    public ActivityDeviceBindProcessBinding binding;
    public int initialStep = 1;
    public int curIndex;
    public int connectType;
    public List fragments = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n);
        binding = DataBindingUtil.setContentView(this, R.layout.n);
        binding.setLifecycleOwner(this);
        initData();
        initView();


    }

    private void initData() {
        Intent intent = getIntent();
        intent.getStringExtra("Product_id");
        connectType = intent.getIntExtra("connect_type", -1);

        // On a fresh start curIndex is still 0, so that is the index passed in when the fragments
        // are added.
        FragmentUtils.addFragments(getSupportFragmentManager(), fragments, R.id.j2, curIndex);

        useEventBus();
    }

    private void initView() {
        binding.titleView.setTitle("绑定流程");
    }

    /**
     * The index grows before the bounds check, so it can pass the last fragment. With 3 fragments
     * and curIndex 2, a call makes it 3 and nothing is shown.
     */
    public void nextStep() {
        curIndex++;
        if (curIndex >= fragments.size()) {
            return;
        }
        FragmentUtils.showFragment(curIndex, fragments);
    }

    @Override
    public void onBackPressed() {
        // The bounds check comes before get, so an index pushed past the end by nextStep falls
        // through to the default back handling. The default also runs when the current fragment
        // does not consume the press.
        if (curIndex < fragments.size() && FragmentUtils.dispatchBackPress((Fragment) fragments.get(curIndex))) {
            return;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        switch (eventBusBean.getName()) {
            case "action_device_bind_next":
                nextStep();
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("curIndex", curIndex);
    }
}
