/*
 * Shows the detail of one past cleaning record. It reads the device ids, robot type, model name
 * and a JSON record from the launching Intent, hands the parsed record to the view model, and
 * draws what the view model publishes onto the map view and the text views. For one robot type the
 * record arrives as a list of strings passed to startWithHistory. For the other, downloaded bytes
 * arrive as separate map, path and extra arrays, and the extra array is decoded into rectangles by
 * one of three static decoders chosen by model name. The loading layout stays up until the time
 * text arrives, and onDestroy stops the map view's refresh.
 */
package com.quatator.robotlife.ui.device.history_clear_record_detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.clj.fastble.utils.HexUtil;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.databinding.ActivityHistoryMopFloorRecordDetailBinding;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryMopFloorRecordDetailActivity extends BaseActivity {
    public ActivityHistoryMopFloorRecordDetailBinding binding;
    public HistoryMopFloorRecordDetailViewModel viewModel;
    /**
     * deviceModel's "T1" default only lasts until initData, which overwrites it with the Intent
     * extra; a missing extra leaves it null, which handleMapBytes sends to drawDefaultMap.
     */
    public String devId, thirdDeviceId, deviceModel = "T1";
    public int robotType;
    public HistoryClearListBean.DatasEntity clearListEntity;
    public SweeperHistoryBean historyBean;

    /**
     * All values travel as Intent extras. data must be the JSON of
     * HistoryClearListBean.DatasEntity or SweeperHistoryBean, matching robotType, because initData
     * parses it by that type.
     */
    public static void start(Context context, String devId, String thirdDeviceId, int robotType, String deviceModelName, String data) {
        Intent intent = new Intent(context, HistoryMopFloorRecordDetailActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("data", data);
        intent.putExtra("deviceModelName", deviceModelName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_mop_floor_record_detail);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history_mop_floor_record_detail);
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the view model with its no-argument constructor, so the
        // context must be set by hand before any loading starts.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HistoryMopFloorRecordDetailViewModel.class);
        viewModel.setContext(this);
        // Loading starts before the observers are registered. LiveData still hands each observer
        // its latest value once the activity is started, but only the last value per LiveData.
        initData();
        initView();
        observeViewModel();
    }

    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        // robotType defaults to 0. A type that matches neither branch loads nothing, so the
        // loading view is never replaced.
        robotType = intent.getIntExtra("robot_type", 0);
        deviceModel = intent.getStringExtra("deviceModelName");
        String data = intent.getStringExtra("data");
        if (robotType == IOTConfig.RobotType.modelOne) {
            clearListEntity = JSON.parseObject(data, HistoryClearListBean.DatasEntity.class);
            viewModel.loadRecordFromEntity(thirdDeviceId, clearListEntity);
        } else if (robotType == IOTConfig.RobotType.modelTwo) {
            historyBean = JSON.parseObject(data, SweeperHistoryBean.class);
            viewModel.loadByCloudConfig(thirdDeviceId, historyBean);
        }
    }

    private void initView() {
        int color1 = getResources().getColor(com.quatator.library.R.color.colorRes3);
        int color2 = getResources().getColor(com.quatator.library.R.color.colorRes4);
        int color3 = getResources().getColor(com.quatator.library.R.color.colorRes5);
        // The spinner tint is one of three library colours, picked by app type.
        binding.progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.pickColorByAppType(color1,color2,color3)));
        binding.loadingLayout.showLoading();
    }

    private void observeViewModel() {
        // History mode is set on the map view before any observer can feed it data.
        binding.mapView.setIsHistoryMap(true);
        // The durationValue LiveData feeds the primary text through setAreaText and areaValue
        // feeds the secondary text through setDurationText. pathBytes has two observers, and both
        // pass the same array to setPathLaserData.
        viewModel.dataListLive.observe(this,this::showMopList);
        viewModel.durationValue.observe(this, this::setAreaText);
        viewModel.areaValue.observe(this, this::setDurationText);
        viewModel.timeText.observe(this, this::setTimeText);
        viewModel.pathBytes.observe(this, this::feedPathBytes);
        viewModel.mapBytes.observe(this, this::feedMapBytes);
        viewModel.pathBytes.observe(this, this::feedPathBytesAgain);
        viewModel.extraBytes.observe(this, this::handleMapBytes);
    }

    /**
     * A null or empty list leaves the map untouched. The map view's callback is moved onto the UI
     * thread, and the linear layout is shown only when it reports isOneBlocks.
     */
    private void showMopList(List<String>list){
        if (list != null && list.size() > 0) {
            binding.mapView.startWithHistory(list, mUiHandler, robotType, new RobotMopMapSurfaceView.CallBack() {
                @Override
                public void onFinished(boolean isOneBlocks) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOneBlocks){
                                getBinding(HistoryMopFloorRecordDetailActivity.this).linearLayout.setVisibility(View.VISIBLE);
                            }else {
                                getBinding(HistoryMopFloorRecordDetailActivity.this).linearLayout.setVisibility(View.GONE);
                            }

                        }
                    });
                }
        });
        }
    }

    private void setAreaText(String areaValue) {
        setSpannableText(binding.primaryMediumText, R.string.clean_area_format, areaValue);
    }

    private void setDurationText(String durationValue) {
        setSpannableText(binding.secondMediumText, R.string.clean_duration_format, durationValue);
    }

    /**
     * Only the time text switches the loading layout to content, so a record whose time never
     * arrives stays on the spinner.
     */
    private void setTimeText(String timeText) {
        binding.loadingLayout.showContent();
        binding.secondText.setText(timeText);
    }

    private void feedPathBytes(byte[] bytes) {
        binding.mapView.setPathLaserData(bytes);
    }

    /**
     * Same visibility rule as showMopList, but the map view also receives the model name and robot
     * type so it can render the raw map bytes.
     */
    private void feedMapBytes(byte[] bytes) {
        binding.mapView.startWithMapData(bytes, deviceModel, mUiHandler, robotType,new RobotMopMapSurfaceView.CallBack() {
            @Override
            public void onFinished(boolean isOneBlocks) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOneBlocks){
                            getBinding(HistoryMopFloorRecordDetailActivity.this).linearLayout.setVisibility(View.VISIBLE);
                        }else {
                            getBinding(HistoryMopFloorRecordDetailActivity.this).linearLayout.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }

    private void feedPathBytesAgain(byte[] bytes) {
        binding.mapView.setPathLaserData(bytes);
    }

    /**
     * Static accessor used by the anonymous callbacks to reach the binding of the given activity.
     */
    public static ActivityHistoryMopFloorRecordDetailBinding getBinding(HistoryMopFloorRecordDetailActivity historyMopFloorRecordDetailActivity) {
        return historyMopFloorRecordDetailActivity.binding;

    }

    @Override
    public void onDestroy() {
        // Map refresh is stopped before the base class tears the activity down.
        binding.mapView.stopRefresh();
        super.onDestroy();
    }

    /**
     * Shrinks everything after the value to half size, assuming the formatted string starts with
     * the value. For example, value "12" in "12m²" leaves "12" full size and shrinks "m²". A null
     * or empty value is shown as "0".
     */
    private void setSpannableText(MediumTextView view, int stringResId, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        String text = UIUtils.getFormattedString(stringResId, value);
        Spannable spannable = new SpannableString(text);
        RelativeSizeSpan span = new RelativeSizeSpan(0.5F);
        spannable.setSpan(span, value.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    /**
     * Chooses a decoder by model. "M1" goes to the L1 decoder only when the sub-model is empty;
     * otherwise it falls to the default decoder. Any exception, such as an index out of range on
     * short data, is caught and printed, and whatever was drawn before it stays drawn.
     */
    public final void handleMapBytes(byte[] dataBytes) {
        try {
            if ("T1".equals(deviceModel)) {
                drawT1Map(binding.mapView, dataBytes);
            }else if (("M1".equals(deviceModel) &&  TextUtils.isEmpty(TuyaDeviceHandleUtils.getInstance().getSubModel())) ||  "L1".equals(deviceModel)|| "LS1".equals(deviceModel)) {
                drawL1Map(binding.mapView, dataBytes);
            } else {
                drawDefaultMap(binding.mapView,dataBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outer packet needs more than 6 bytes and must start 0xAA 0x00. The inner packet starts
     * at 4 plus the unsigned value of byte 2, and the last byte is dropped. For example, byte 2 =
     * 3 makes the inner data start at index 7.
     */
    public static void drawT1Map(RobotMopMapSurfaceView view, byte[] nowMapData) {
        int mPreviousScreenX;
        int mPreviousScreenY;
        List<List<int[]>> allRobotLocationList = new ArrayList<>();
        if (nowMapData.length>6&&nowMapData[0] == (byte) 0xAA && nowMapData[1] == 0x00 ) {
            //跳过外层包头，取出内层数据包
            byte[] dataBytes = Arrays.copyOfRange(nowMapData,4+ByteDataUtils.toUnsignedInt(nowMapData[2]),nowMapData.length-1);
            // The inner packet must start 0xAA 0x00 with 25 at index 3. Characters 4–6 of its hex
            // string, read in base 16, must be at least 18 before anything is cleared or drawn.
            if (dataBytes.length > 5 && dataBytes[0] == (byte) 0xAA && dataBytes[1] == 0x00 && dataBytes[3] == 25){
                int allLen=Integer.valueOf(ByteDataUtils.bytesToHex(dataBytes).substring(4,6),16);
                if (allLen >= 18) {
                    view.clearForbidSquares();
                    view.setShowForbidSquare(true);
                    LogUtil.logDebugTagged("MainActivityG","allRobotLocationList.size()>18:");
                    // Characters 8–10 give the rectangle count, and everything from character 10
                    // is rectangle data. The count must match that data exactly, or nothing is
                    // drawn, although the squares have already been cleared. For example, a count
                    // of 2 needs exactly 64 characters.
                    int oneBegin=Integer.valueOf(ByteDataUtils.bytesToHex(dataBytes).substring(8,10),16);
                    String oneJuXing=ByteDataUtils.bytesToHex(dataBytes).substring(10);
                    LogUtil.logDebugTagged("MainActivityG","oneJuXing:"+oneJuXing);
                    List<int[]> oneList;
                    //每个矩形占 32 个十六进制字符，每个点占 8 个
                    if (oneJuXing.length() == oneBegin*32){
                        for (int i = 0; i < oneBegin; i++) {
                            oneList = new ArrayList<>();
                            String point=oneJuXing.substring(i*32,(i+1)*32);
                            for (int j = 0; j < point.length()/8; j++) {
                                String point1 = point.substring((j)*8,(j+1)*8);
                                oneList.add(TuyaDeviceHandleUtils.parseLocation(point1));
                            }
                            allRobotLocationList.add(oneList);
                        }

                    }
                    //1.4 ----> 画轮廓线
                    for (int i = 0; i < allRobotLocationList.size(); i++) {
                        // Of each rectangle's four points, only the first (j == 0) and the third
                        // (j == 2) are used, as opposite corners. The second and fourth points are
                        // read but ignored. The start corner is reset for each rectangle.
                        List<int[]> oneLineList = allRobotLocationList.get(i);
                        mPreviousScreenX = 0;
                        mPreviousScreenY = 0;
                        for (int j = 0; j < oneLineList.size(); j++) {
                            int[] previousPoint;
                            int[] currentPoint;
                            if (j == 0){
                                //上一个点--->起始点
                                previousPoint = oneLineList.get(j);
                                int[] screenStartPoint = view.toRealCoordinates(previousPoint[0], previousPoint[1]);
                                mPreviousScreenX = screenStartPoint[0];
                                mPreviousScreenY = screenStartPoint[1];
                            }
                            //以第 1 个点和第 3 个点为对角绘制
                            if (j == 2) {
                                //到达点
                                currentPoint = oneLineList.get(j);
                                //当前点
                                int[] screenCurrentPoint = view.toRealCoordinates(currentPoint[0], currentPoint[1]);

                                view.addForbidSquare(mPreviousScreenX, mPreviousScreenY, screenCurrentPoint[0], screenCurrentPoint[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void drawL1Map(RobotMopMapSurfaceView view, byte[] nowMapData){
        // 1.1 ----> 判断格式是否符合要求
        if (nowMapData.length < 5 || nowMapData[0] != (byte) 0xAA || nowMapData[1] != (byte) 0x00 ||  nowMapData[3] != (byte) 0x1B) {
            // The packet is rejected unless it has at least 5 bytes, starts 0xAA 0x00 and has 0x1B
            // at index 3. A rejected packet leaves the existing squares in place.
            return;
        }

        // 1.2 ---> 指令体长度
        byte allDataLen = nowMapData[2];

        // Squares are cleared before the body length is checked, so a body that is not a multiple
        // of 18 bytes ends up showing no squares.
        view.clearForbidSquares();
        view.setShowForbidSquare(true);

        // 1.3 ----> 截取数据字节，去掉前 5 字节与末尾 1 字节
        byte  mapDatalen = nowMapData[4];
        // The body is bytes 5 to the second-to-last byte.
        byte[] dataBytes = Arrays.copyOfRange(nowMapData, 5, nowMapData.length-1);
        // 1.4 ----> 画轮廓线，每 18 字节一组
        if (dataBytes.length % 18 == 0){
            // Each 18-byte group is drawn only when its second byte is 0x04. The corners come from
            // bytes i+2..i+5 and i+10..i+13. For example, the group at i = 18 uses bytes 20–23 and
            // 28–31.
            int mPreviousScreenX;
            int mPreviousScreenY;
            for (int i = 0; i < dataBytes.length; i = i + 18) {
                if (dataBytes[i + 1] ==  (byte) 0x04) {
                    mPreviousScreenX = 0;
                    mPreviousScreenY = 0;

                    //上一个点--->起始点
                    int[] previousPoint = TuyaDeviceHandleUtils.parseLocation(HexUtil.formatHexString(Arrays.copyOfRange(dataBytes, i + 2, i + 6)));
                    //到达点
                    int[] currentPoint = TuyaDeviceHandleUtils.parseLocation(HexUtil.formatHexString(Arrays.copyOfRange(dataBytes, i + 10, i + 14)));

                    //任一点解析失败则跳过
                    if (currentPoint == null || previousPoint == null) {
                        continue;
                    }
                    int[] screenStartPoint = view.toRealCoordinates(previousPoint[0], previousPoint[1]);

                    mPreviousScreenX = screenStartPoint[0];
                    mPreviousScreenY = screenStartPoint[1];
                    int[] screenCurrentPoint = view.toRealCoordinates(currentPoint[0], currentPoint[1]);

                    view.addForbidSquare(mPreviousScreenX, mPreviousScreenY, screenCurrentPoint[0], screenCurrentPoint[1]);
                }
            }
        }
    }

    /**
     * No header is checked and nothing is cleared here, so these squares are added to any already
     * shown. Every 32 hex characters form one rectangle, with corners at characters 0–8 and 16–24.
     * For example, rectangle 1 uses characters 32–40 and 48–56. Data whose hex length is not a
     * multiple of 32 draws nothing, and a corner that fails to parse skips only its own rectangle.
     */
    public static void drawDefaultMap(RobotMopMapSurfaceView view, byte[] nowMapData){
        view.setShowForbidSquare(true);
        String mopMapData = UIUtils.bytesToHex(nowMapData);
        if (!TextUtils.isEmpty(mopMapData)&&mopMapData.length()%32==0){
            for (int i = 0; i < mopMapData.length() / 32; i++) {
                String point=mopMapData.substring(i*32,i*32+8);
                String face=mopMapData.substring(i*32+16,i*32+24);
                int [] pointInts=TuyaDeviceHandleUtils.parseLocation(point);
                int [] faceInts=TuyaDeviceHandleUtils.parseLocation(face);
                if (pointInts == null||faceInts==null) continue;
                int[] screenStartPoint = view.toRealCoordinates(pointInts[0], pointInts[1]);
                int mPreviousScreenX =screenStartPoint[0];
                int mPreviousScreenY = screenStartPoint[1];
                int[] screenCurrentPoint = view.toRealCoordinates(faceInts[0], faceInts[1]);
                view.addForbidSquare(mPreviousScreenX, mPreviousScreenY, screenCurrentPoint[0], screenCurrentPoint[1]);
            }
        }

    }
}
