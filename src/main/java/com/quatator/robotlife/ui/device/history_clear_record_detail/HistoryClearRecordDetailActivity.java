/*
 * Shows one past cleaning record. start() packs the device ids, robot type and the record as JSON
 * into the intent, and onCreate decodes that record by robot type and passes it to the ViewModel.
 * The ViewModel answers through LiveData, and each observer fills one part of the screen: the
 * title text, two figure texts, the base map, the laser path, the path list and the forbidden
 * areas. The loading layout is shown at start, and only showTitle switches it to the content.
 */
package com.quatator.robotlife.ui.device.history_clear_record_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.clj.fastble.utils.HexUtil;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.databinding.ActivityHistoryClearRecordDetailBinding;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotMapSurfaceView;

import java.util.Arrays;
import java.util.List;

public class HistoryClearRecordDetailActivity extends BaseActivity {
    private ActivityHistoryClearRecordDetailBinding binding;
    private HistoryClearRecordDetailViewModel viewModel;
    private String deviceId;
    private String thirdDeviceId;
    private int robotType;
    private HistoryClearListBean.DatasEntity datasEntity;
    private SweeperHistoryBean sweeperHistoryBean;

    /**
     * The extra keys must match those read in initData; data is the record as JSON, decoded into a
     * different class for each robot type.
     */
    public static void start(Context context, String devId, String thirdDeviceId, int type, String data) {
        Intent intent = new Intent(context, HistoryClearRecordDetailActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("robot_type", type);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("dev_id");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        robotType = intent.getIntExtra("robot_type", 0);
        String data = intent.getStringExtra("data");
        // Only the two known robot types load anything. For any other value, including the default
        // 0 when the extra is missing, nothing is requested and the loading layout never gives way
        // to content.
        if (robotType == IOTConfig.RobotType.modelOne) {
            datasEntity = JSON.parseObject(data, HistoryClearListBean.DatasEntity.class);
            viewModel.loadEntityData(thirdDeviceId, datasEntity);
        } else if (robotType == IOTConfig.RobotType.modelTwo) {
            sweeperHistoryBean = JSON.parseObject(data, SweeperHistoryBean.class);
            viewModel.loadSweeperData(thirdDeviceId, sweeperHistoryBean);
        }

    }

    private void initView() {
        binding.loadingLayout.show();
    }

    /**
     * 把server返回的坐标数据封装到RobotMapSurfaceView由其进行绘制
     */
    public static void drawHistoryMap(RobotMapSurfaceView mapSurfaceView, byte[] data) {
        // Rejects buffers shorter than five bytes or whose first, second and fourth bytes do not
        // match the expected header. data[2] is a signed byte, so it must be 0x05 to 0x7F to pass.
        // Nothing is cleared on rejection, so forbidden areas already on the view stay.
        if (data.length < 5 || data[0] != (byte) 0xAA || data[1] != 0x00 || data[3] != 0x1B || data[2] <= 0x04) {
            return;
        }

        // 清除之前的禁区数据
        mapSurfaceView.clearForbidSquares();
        mapSurfaceView.setShowForbidSquare(true); // 启用禁区显示

        byte areaCount = data[4];

        // 从 data[5] 开始读取区域数据，不含最后一个字节
        byte[] areaData = java.util.Arrays.copyOfRange(data, 5, data.length - 1);

        // Clearing happens before this check, so a body that is not a multiple of 18 bytes leaves
        // the view with no forbidden areas. Example: a 42-byte buffer gives a 36-byte body (bytes
        // 5 to 40, last byte dropped), which makes two areas.
        if (areaData.length % 18 != 0) {//一个禁区18字节
            return;
        }

        int areaLoopCount = areaData.length / 18;

        for (int i = 0; i < areaLoopCount; i++) {
            // 每个区域 18 个字节
            int start = i * 18;

            // The second byte of each 18-byte entry is its type. Entries of any other type are
            // skipped, and the next entry still starts 18 bytes later.
            byte informType = areaData[start + 1];
            // 0x04 为禁区
            if (informType != 0x04) {
                continue;
            }

            // 起始点 X
            int startX = TuyaDeviceHandleUtils.parseLocation(com.clj.fastble.utils.HexUtil.formatHexString(java.util.Arrays.copyOfRange(areaData, start + 2, start + 6)))[0];
            // 起始点 Y
            int startY = TuyaDeviceHandleUtils.parseLocation(com.clj.fastble.utils.HexUtil.formatHexString(java.util.Arrays.copyOfRange(areaData, start + 2, start + 6)))[1];
            // Both start coordinates come from the same four bytes at entry offsets 2 to 5, which
            // are hex-formatted and split by parseLocation into x and y. scaleToPixels then turns
            // these map values into view pixels.
            int[] startPixels = mapSurfaceView.scaleToPixels(startX, startY);
            startX = startPixels[0];
            startY = startPixels[1];

            // 结束点 X
            int endX = TuyaDeviceHandleUtils.parseLocation(com.clj.fastble.utils.HexUtil.formatHexString(java.util.Arrays.copyOfRange(areaData, start + 10, start + 14)))[0];
            // 结束点 Y
            int endY = TuyaDeviceHandleUtils.parseLocation(com.clj.fastble.utils.HexUtil.formatHexString(java.util.Arrays.copyOfRange(areaData, start + 10, start + 14)))[1];
            // The end corner is read the same way from entry offsets 10 to 13; bytes 6 to 9 and 14
            // to 17 of each entry are never read.
            int[] endPixels = mapSurfaceView.scaleToPixels(endX, endY);
            endX = endPixels[0];
            endY = endPixels[1];
            // 添加禁区
            mapSurfaceView.addForbidSquare(startX, startY, endX, endY);
        }
    }

    private void observeData() {
        binding.mapView.setIsHistoryMap(true);
        // observeData runs after initData, which may already have set values. LiveData redelivers
        // its latest value to an observer that becomes active, so none are lost.
        viewModel.pathListData.observe(this, this::drawMapList);
        viewModel.durationData.observe(this, this::showArea);
        viewModel.areaData.observe(this, this::showDuration);
        viewModel.timeData.observe(this, this::showTitle);
        viewModel.mapData.observe(this, this::drawMap);
        viewModel.pathData.observe(this, this::drawPathData);
        viewModel.tailData.observe(this, this::parseMapData);// 解析禁区
    }

    private void showTitle(String value) {
        // The title's arrival is the only thing that ends the loading state.
        binding.loadingLayout.showContent();
        binding.secondText.setText(value);
    }

    private void drawMap(byte[] bytes) {
        // runOnUiThread keeps the linearLayout visibility change on the main thread, whatever
        // thread the map view calls back on.
        binding.mapView.initFromBytes(bytes, mUiHandler, robotType, new RobotMapSurfaceView.CallBack() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading) {
                            binding.linearLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.linearLayout.setVisibility(View.GONE);

                        }
                    }
                });

            }

        });
    }

    private void drawPathData(byte[] bytes) {
        binding.mapView.setPathLaserData(bytes);
    }

    /**
     * Any exception while decoding is printed and dropped; areas added before the failure stay on
     * the view.
     */
    private void parseMapData(byte[] data) {
        try {
            drawHistoryMap(binding.mapView, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history_clear_record_detail);
        binding.setLifecycleOwner(this);
        // The ViewModel must exist before initData, which calls its load methods.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HistoryClearRecordDetailViewModel.class);
        viewModel.setContext(this);
        initData();
        initView();
        observeData();

    }

    private void showArea(String value) {
        setSpannedText(binding.primaryMediumText, R.string.history_area_format, value);
    }

    private void showDuration(String value) {
        setSpannedText(binding.secondMediumText, R.string.history_duration_format, value);

    }

    /**
     * The value is shown at full size and the rest of the formatted string at half size, so this
     * relies on the format putting the value first. Example: value "12" spans index 2 to the end.
     * An empty or null value is shown as "0".
     */
    private void setSpannedText(MediumTextView textView, int formatRes, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        String text = UIUtils.getFormattedString(formatRes, value);
        SpannableString spannableString = new SpannableString(text);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
        spannableString.setSpan(relativeSizeSpan, value.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

    }

    private void drawMapList(List<String> paths) {
        // A null or empty list, as when the response had no mapPaths, draws nothing.
        if (paths != null && paths.size() > 0) {
            binding.mapView.initFromPathList(paths, mUiHandler, robotType, new RobotMapSurfaceView.CallBack() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoading) {
                                binding.linearLayout.setVisibility(View.VISIBLE);
                            } else {
                                binding.linearLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // 页面销毁时清理路径状态
        binding.mapView.clearRouteState();
        super.onDestroy();
    }
}
