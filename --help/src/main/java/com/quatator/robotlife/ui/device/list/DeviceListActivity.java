package com.quatator.robotlife.ui.device.list;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceListBinding;

import java.util.List;

/**
 * 设备列表界面
 */
public class DeviceListActivity extends BaseActivity {
    //Binding
    public ActivityDeviceListBinding binding;
    //ViewModel
    public DeviceListViewModel viewModel;
    //适配器
    public DeviceListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1 绑定XML
        setContentView(R.layout.q);
        //2 创建对应的ViewModel
        binding = DataBindingUtil.setContentView(this, R.layout.q);
        // NewInstanceFactory builds DeviceListViewModel through its no-argument constructor, so
        // that constructor must stay public. The instance is scoped to this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceListViewModel.class);
        // Lets LiveData used in the layout follow this activity's lifecycle.
        binding.setLifecycleOwner(this);

        //3 初始化观察者
        initListener();
        //4 初始化数据
        initData();
    }

    /**
     * Updates reach the observer only while this activity is at least started. The first list
     * creates the adapter, and every later list replaces its data.
     */
    public final void initListener() {
        viewModel.devices.observe(this, new Observer<List<DeviceBean>>() {
            @Override
            public void onChanged(List<DeviceBean> deviceBeans) {
                //初始化数据
                if (null == adapter) {
                    initAdapter(deviceBeans);
                } else {
                    adapter.setData(deviceBeans);
                }
            }
        });
    }

    /**
     * Runs only once, for the first list. The layout manager and the click listener are set up
     * only here, so later updates keep them.
     */
    public final void initAdapter(List<DeviceBean> devices) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter(this, R.layout.r1, devices);
        binding.recyclerView.setAdapter(adapter);
        //添加点击事件
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                final DeviceBean item = (DeviceBean) adapter.getData().get(position);
            }

            // Returning false leaves long presses unconsumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initData() {
        viewModel.loadDevices();
    }
}
