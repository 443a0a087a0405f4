/*
 * Shows one saved map full-screen. launch packs the model name, the map bytes and the area bytes
 * into the intent. onCreate inflates the layout and then reads them 80 ms later on the base
 * class's UI handler. The map view renders the map bytes and reports success, which shows or hides
 * the content layout; an overlay drawer chosen by model name then draws the area bytes. onDestroy
 * releases the map view's resources.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityMapManagementDetailBinding;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryMopFloorRecordDetailActivity;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;

/**
 * 显示地图详情页
 */
public class MapManagementDetailActivity extends BaseActivity {
    public ActivityMapManagementDetailBinding binding;
    /**
     * Overwritten in initData by the intent extra, which is null when the caller did not supply
     * one.
     */
    public String deviceModelName = "T1";
    /**
     * 启动
     */
    public static void launch(Context context,String deviceModelName,byte[] mapData,byte[] forbiddenData) {
        Intent intent = new Intent(context, MapManagementDetailActivity.class);
        intent.putExtra("deviceModelName", deviceModelName);
        // Both arrays travel inside the intent, so their combined size is bounded by the Binder
        // transaction limit.
        intent.putExtra("mapData", mapData);
        intent.putExtra("forbiddenData", forbiddenData);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.V);
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 80);

    }

    private void initData() {
        Intent intent = getIntent();
        byte[] mapData = intent.getByteArrayExtra("mapData");
        byte[] forbiddenData = intent.getByteArrayExtra("forbiddenData");
        deviceModelName = intent.getStringExtra("deviceModelName");
        //显示地图
        setupMapView(mapData);

        // An exception while drawing the overlay is printed, and the map already set up stays on
        // screen.
        try {
            // && binds tighter than ||, so "L1" always uses drawL1Map, "M1" does so only when the
            // sub-model is empty, and every other model, including null, uses drawDefaultMap.
            if ("T1".equals(deviceModelName)) {
                HistoryMopFloorRecordDetailActivity.drawT1Map(binding.mapView, forbiddenData);
            } else if ("M1".equals(deviceModelName) && TextUtils.isEmpty(TuyaDeviceHandleUtils.getInstance().getSubModel()) || "L1".equals(deviceModelName)) {
                HistoryMopFloorRecordDetailActivity.drawL1Map(binding.mapView, forbiddenData);
            } else {
                HistoryMopFloorRecordDetailActivity.drawDefaultMap(binding.mapView, forbiddenData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupMapView(byte[] mapData) {
        // Puts the view in map-management mode before startWithMapData begins rendering.
        binding.mapView.setIsMapManagement(true);
        binding.mapView.startWithMapData(mapData,deviceModelName,mUiHandler, IOTConfig.RobotType.modelTwo, new RobotMopMapSurfaceView.CallBack() {
            @Override
            public void onFinished(boolean isSuccess) {
                // onFinished may arrive off the main thread, so the visibility change is posted to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.contentLayout.setVisibility(View.GONE);
                        }
                    }
                });


            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the view's resources and stops its refresh when the screen closes.
        binding.mapView.releaseResources();
        binding.mapView.stopRefresh();
    }
}
