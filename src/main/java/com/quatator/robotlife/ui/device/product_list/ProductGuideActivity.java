/*
 * Shows a device's list of manual entries and opens the tapped one as an in-app web page. The
 * display name and a JSON array of manual entries come in as intent extras from `launch`. They are
 * read in `initData`, parsed into `guideList` and shown by a vertical list adapter built over that
 * list in `initView`.
 */
package com.quatator.robotlife.ui.device.product_list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quatator.library.base.BaseRxActivity;
import com.quatator.library.base.RxViewModel;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductGuideBean;
import com.quatator.robotlife.databinding.ActivityProductGuideBinding;
import com.quatator.robotlife.h5.AndroidH5Activity;

import java.util.ArrayList;
import java.util.List;

public class ProductGuideActivity extends BaseRxActivity<RxViewModel, ActivityProductGuideBinding> implements View.OnClickListener {

    private String deviceName;
    private String manualConfigsJson;

    private List<ProductGuideBean> guideList = new ArrayList<>();
    private ProductItemNewAdapter adapter;

    /**
     * Both values travel as string extras; the second must be a JSON array matching
     * `ProductGuideBean`, since `initData` parses it that way.
     */
    public static void launch(Context context, String deviceName, String deviceModelManualConfigs) {
        Intent intent = new Intent(context, ProductGuideActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("deviceModelManualConfigs", deviceModelManualConfigs);
        context.startActivity(intent);
    }

    @Override
    public ActivityProductGuideBinding createBinding(LayoutInflater layoutInflater) {
        return ActivityProductGuideBinding.inflate(layoutInflater);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("deviceName");
        manualConfigsJson = intent.getStringExtra("deviceModelManualConfigs");
        // Replaces the initial empty list with the parsed entries. The adapter in `initView` is
        // built on whatever `guideList` holds then, so this parse has to come first.
        guideList = JSON.parseArray(manualConfigsJson, ProductGuideBean.class);
        // Title is built from a format string resource with the device name as its argument.
        String title = getString(R.string.M, deviceName);
        binding.titleView.setTitle(title);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.r9);
        // Vertical list, one row per manual entry.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new ProductItemNewAdapter(getActivity(), R.layout.z1, guideList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Appends the current time in whole seconds, so each tap opens a different URL; a
                // time of 1700000000123 ms becomes "&time=1700000000".
                String url = guideList.get(position).getDevice_model_manual_url() + "&time=" + System.currentTimeMillis() / 1000;
                AndroidH5Activity.startDocument(getActivity(), url, "", true);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View getStatusBarView() {
        return binding.titleView;
    }

    @Override
    public Class<RxViewModel> getViewModelClass() {
        return RxViewModel.class;
    }


}
