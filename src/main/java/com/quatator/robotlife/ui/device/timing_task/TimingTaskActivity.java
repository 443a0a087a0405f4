/*
 * Creates or edits one scheduled cleaning timer for a robot and sends it to the device by one of
 * two paths. When SharedPrefs reports the new timer version, initData fills the time text, clean
 * mode, map, suction and room fields from a TimesInfoBean or from defaults, and TimesFuncDialog
 * and the map editor change them. saveTimer then packs every entry of the static timesList into
 * one hex frame published under dp "154". Otherwise the old path gathers dp values from
 * SelectOptionActivity results into dpValues, and submitTimer either sends a rebuilt timer list
 * over WebSocketUtils (productType 4) or adds or updates a single timer through
 * DeviceManagerUtils. Callers set timesList through startWithTimerList before launch, and onCreate
 * must run initData before initView so the wheels start at the loaded time.
 */
package com.quatator.robotlife.ui.device.timing_task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.calverex.smart.sdk.bean.Timer;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDateBean;
import com.quatator.robotlife.bean.DeviceDpValueEnumBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.bean.TimesInfoBean;
import com.quatator.robotlife.bean.TimingTaskInfoBean;
import com.quatator.robotlife.databinding.ActivityTimingTaskBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.dialog.TimesFuncDialog;
import com.quatator.robotlife.ui.device.detail.MapEditCommonActivity;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.uitils.AppUtils;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.DateUtil;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.TimiingTaskUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.LabelView;
import com.quatator.robotlife.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Label taps reach onCallBack through LabelView.CallBack and open SelectOptionActivity with
 * request codes 3000 to 3004. The picked option comes back through onActivityResult, and only
 * result code 40002 is acted on.
 */
public class TimingTaskActivity extends BaseActivity implements LabelView.CallBack {

    private ActivityTimingTaskBinding binding;
    private TimingTaskViewModel viewModel;

    /**
     * drawMapPreview paints map cells with these three colours: floor cells (value 0) outside any
     * room, cells of value 1, and every other cell value.
     */
    private final int defaultCellColor = UIUtils.getColor(R.color.X);
    private final int wallColor = UIUtils.getColor(R.color.n0);
    private final int obstacleColor = UIUtils.getColor(com.quatator.library.R.color.colorRes1);

    //设置时间
    private int hour = 14;
    /**
     * Together with originalMinute, this is a snapshot that only loadTimerFromInfo writes.
     * finish() compares it with the current hour and minute to decide whether to ask before
     * leaving an edited old-version timer.
     */
    private int originalHour = 14;
    private int minute = 30;
    private int originalMinute = 30;
    /**
     * Stays true for creation and for the whole new-version path, so finish() closes directly. It
     * is false only while an old-version timer is being edited, and the update success callbacks
     * set it back to true so their own finish() call is not stopped by the unsaved-changes dialog.
     */
    private boolean isNewTimer = true;

    /**
     * Read once. The value 4 selects the WebSocketUtils timer-list path and the workMode/windLevel
     * mapping in handleSelectResult, loadTimerFromInfo and the apply* helpers.
     */
    private final int productType = SharedPrefs.getInstance().getProductType();
    /**
     * 0 means whole-map cleaning (map label and suction/count label shown). 1 means room cleaning
     * (room label shown), and saveTimer refuses to send in mode 1 while roomCount is 0.
     */
    private int cleanMode = 0;
    private int windLevel = 1;
    //请求对象
    private HashMap dpValues = new HashMap();
    /**
     * devId is replaced by the "dev_id" extra in initData. buildUpdatedTimerList matches it
     * against each timer's mId. thirdDeviceId is the id passed to DeviceManagerUtils and to the
     * map editor.
     */
    private String devId = "ab5116e0-e651-9366-16e5-7c3f4332f0d2", deviceIdCopy, thirdDeviceId;
    //选中的定时任务
    private TimingTaskInfoBean timerInfo;
    //设备型号名称
    private String deviceModel;
    //选中下标
    private int selectedIndex;
    //时区的处理
    int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
    //吸力选项
    private List repeatOptions = new ArrayList();
    //清扫次数选择
    private int cycleCount = 1;

    //地图对象
    private List mapList = new ArrayList();
    /**
     * hourText and minuteText are the two-digit strings written into the frame. mapName must stay
     * "map" followed by a number, because appendTimerBytes and hasDuplicateTimes parse everything
     * after the third character, e.g. "map2" gives 2. savedMapName holds the last accepted map so
     * a map change can reset the rooms. roomId is a hex string with two characters per room.
     */
    private String hourText, savedMapName, mapName, minuteText, roomId = "";
    /**
     * True when the activity was started on an existing entry of timesList. saveTimer then
     * replaces the entry at selectedIndex instead of putting a new entry first.
     */
    private boolean hasExistingTimes;
    private String weekDesc, loops, wallFollowDesc = "";
    /**
     * funcType is the suction level chosen in refreshCleanOptions (1 to 4, default 2). roomCount
     * is the number of rooms picked in the map editor. selectedMapIndex indexes mapList, not the
     * full map list of the device.
     */
    private int funcType, roomCount, selectedMapIndex;

    /**
     * Binding, click wiring, data loading and view setup run in this order. initView sets the
     * wheel positions from hour and minute, so initData must run first to have filled them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r0);
        binding = (ActivityTimingTaskBinding) DataBindingUtil.setContentView(this, R.layout.r0);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TimingTaskViewModel.class);
        binding.setLifecycleOwner(this);
        bindClickListeners();
        initData();
        initView();
    }

    /**
     * Reads the launch extras and then prepares one of the two UIs. The new-version branch returns
     * early once the content layout is shown; any exception inside it drops through to the
     * old-version setup below.
     */
    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        deviceIdCopy = intent.getStringExtra("dev_id");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        // Checked against 1 and against IOTConfig.RobotType.modelTwo to choose which dp keys are
        // written and skipped; -1 when the extra is missing.
        robotType = intent.getIntExtra("robot_type", -1);
        timerInfo = (TimingTaskInfoBean) intent.getSerializableExtra("timer");
        deviceModel = intent.getStringExtra("mDeviceModelName");
        // Defaults to 1. It is the position of the edited entry in timesList, and applyBackupFunc
        // also uses it as an index into the water-gear value list.
        selectedIndex = intent.getIntExtra("selectedIndex", 1);
        timesInfo = (TimesInfoBean) intent.getSerializableExtra("timer_new");
        //新版
        boolean data2spin = SharedPrefs.getInstance().isNewTimerVersion();
        // Only this flag chooses the path; an edit started through startWithTimer still takes the
        // new-version branch when it is set.
        if (data2spin) {
            try {
                // Must run before drawMapPreview below, because calcColumnWidth and calcRowHeight
                // read the screen sizes it stores.
                computeLayoutSizes();
                //数据初始化
                int mapState;
                int suction;
                int num;
                // With mapState 0 the stored map, suction, count, mode and rooms are all replaced
                // by defaults ("map0", suction 2, count 1, mode 0, no rooms). The map loop below
                // treats "map0" as "choose the map in use".
                if (timesInfo != null) {
                    //第二项
                    String data = timesInfo.getTimeDesc();
                    if (!TextUtils.isEmpty(data)) {
                        // E.g. "08:05" gives hourText "08" and minuteText "05". With fewer than
                        // two parts both stay unset.
                        String[] split = data.split(":");
                        if (split.length >= 2) {
                            //设置时间
                            hourText = split[0];//24时制小时
                            minuteText = split[1];//分钟
                        }
                    }
                    //第三项
                    weekDesc = timesInfo.getWeekDesc();//显示描述
                    loops = timesInfo.getLoop();//循环 周日-周六
                    //第四项
                    int mapIndex = timesInfo.getMap();//地图下标
                    mapState = timesInfo.getMapState();//地图状态
                    // E.g. mapState 1 with map index 2 gives "map2", which the loop below matches
                    // against each map's trimmed name.
                    this.mapName = mapState == 0 ? "map0" : "map" + mapIndex; //查找的地图名称
                    //第五项
                    suction = mapState == 0 ? 2 : timesInfo.getSuction();//吸力
                    num = mapState == 0 ? 1 : timesInfo.getNum();//清洁次数
                    //第一项
                    this.cleanMode = mapState == 0 ? 0 : timesInfo.getMode();//mode
                    //第六项
                    this.roomCount = mapState == 0 ? 0 : timesInfo.getRoomCount();//房间数
                    this.roomId = mapState == 0 ? "" : timesInfo.getRoomId();//房间id
                    // Makes saveTimer overwrite this entry in timesList and keep the entry count
                    // unchanged.
                    this.hasExistingTimes = true;
                } else {
                    //新增
                    Calendar calendar = Calendar.getInstance();
                    this.hour = calendar.get(Calendar.HOUR_OF_DAY);
                    this.minute = calendar.get(Calendar.MINUTE);
                    // Zero-padded so the text matches the stored "HH" form that hasDuplicateTimes
                    // compares as strings, e.g. 9:05 becomes "09" and "05".
                    if (hour >= 10) {
                        hourText = String.valueOf(hour);
                    } else {
                        hourText = "0" + hour;
                    }
                    if (minute >= 10) {
                        minuteText = String.valueOf(minute);
                    } else {
                        minuteText = "0" + minute;
                    }
                    cleanMode = 0;
                    weekDesc = UIUtils.getString(R.string.d3);
                    // Seven characters, one 0/1 flag per day; all zeros is treated as a one-shot
                    // timer by buildNewTimerList and buildUpdatedTimerList.
                    loops = "0000000";
                    hasExistingTimes = false;
                    // -1 matches no case in refreshCleanOptions, so the default case selects level
                    // 2.
                    suction = -1;
                    num = 1;
                    mapState = 0;
                }
                //地图
                List<MapEditInfoBean> mapData = TuyaDeviceHandleUtils.getInstance().getMapEditInfoList();
                // Every kept entry is unselected first, so at most the matches below end up
                // selected; when several match, the last one sets selectedMapIndex.
                mapList.clear();
                int index = 0;
                for (MapEditInfoBean mapEditInfoBean : mapData) {
                    // Only maps whose first data byte is 1 are kept. index counts kept maps only,
                    // so selectedMapIndex is a position in mapList.
                    if (mapEditInfoBean.getMapData()[0] == 1) {
                        mapEditInfoBean.setSelect(false);
                        mapList.add(mapEditInfoBean);
                        // With no particular map requested, the map flagged as in use is chosen
                        // and its name replaces mapName. Later maps are then matched by that name
                        // in the else branch.
                        if ((TextUtils.isEmpty(mapName) || "map0".equals(mapName)) && mapEditInfoBean.isUseMap()) {
                            mapName = mapEditInfoBean.getMapName().trim();
                            mapEditInfoBean.setSelect(true);
                            selectedMapIndex = index;
                        } else {
                            if (!TextUtils.isEmpty(mapName) && mapName.equals(mapEditInfoBean.getMapName().trim())) {
                                mapEditInfoBean.setSelect(true);
                                selectedMapIndex = index;
                            }
                        }
                        index++;
                    }
                }
                //地图实例添加
                if (mapList.size() > 0 && cleanMode != 0 && !TextUtils.isEmpty(roomId) && mapState == 1) {
                    // A room preview is drawn only for room mode with rooms saved on a valid map;
                    // whole-map mode shows the plain bitmap further down instead.
                    drawMapPreview(((MapEditInfoBean) mapList.get(selectedMapIndex)).getMapData());
                }
                //第一项时间
                binding.ninthLabel.setDesc(hourText + ":" + minuteText);
                //第二项清扫方式
                updateCleanModeView(cleanMode);
                // If no map matched and mapName is still empty, it falls back to "map0" without
                // changing the label text.
                if (!TextUtils.isEmpty(mapName)) {
                    binding.eighthLabel.setDesc(mapName);
                } else {
                    mapName = "map0";
                }
                // Baseline for the mode 3 dialog callback, which resets rooms and suction only
                // when the chosen map name differs from this.
                savedMapName = mapName;
                //清扫次数
                refreshCleanOptions(suction, num);
                //地图
                if (mapList.size() > 0 && cleanMode == 0) {
                    // In whole-map mode the stored map bitmap is shown as is, with no room
                    // colouring.
                    binding.firstImage.setImageBitmap(((MapEditInfoBean) mapList.get(selectedMapIndex)).getMapBitmap());
                    binding.firstImage.setVisibility(View.VISIBLE);
                }
                //第五项
                binding.secondLabel.setRightViewVisible(mapList.size() > 0);
                // Without any usable map the clean-mode label cannot be tapped, so room mode
                // cannot be chosen.
                binding.secondLabel.setEnabled(mapList.size() > 0);
                // The new layout replaces the wheel layout, and the title's right text (handled by
                // onRightTextClick, which calls saveTimer) takes the place of the right image.
                binding.rootLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.titleView.setRightTextVisible(true);
                binding.titleView.setRightText(getString(com.quatator.robotlife.R.string.p1));
                binding.titleView.setRightImg(0);
                binding.loadingLayout.hide();
                // Skips the old-version setup.
                return;
            } catch (Exception e) {
                // Any failure while loading falls through to the old-version setup below.
                e.printStackTrace();
            }
        }
        //老版
        if (timerInfo == null) {
            LogUtil.logDebugTagged("MainActivityF", "index:");//还没有定时
            isNewTimer = true;
            // T1 takes its default from the water-power gear config and other models from the
            // wind-power gear config; applyFuncFromConfig then adds the default work function.
            if ("T1".equals(deviceModel)) {
                applyBackupFunc();
            } else {
                applyDefaultFunc();
            }
            applyFuncFromConfig();
            // Besides the defaults, one dp is set to true: "1" for modelTwo robots, "104" for P1
            // and C5, and "2" for the others.
            if (robotType == IOTConfig.RobotType.modelTwo) {
                dpValues.put("1", true);
            } else {
                String deviceModelName = SharedPrefs.getInstance().getDeviceModelName();
                if ("P1".equals(deviceModelName) || "C5".equals(deviceModelName)) {
                    dpValues.put("104", true);
                } else {
                    dpValues.put("2", true);
                }
            }
            // A new old-version timer starts as one-shot at the current local time.
            weekDesc = UIUtils.getString(R.string.d3);
            loops = "0000000";
            //获取现在时间
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            //有定时
            isNewTimer = false;
            // Fills descriptions, time, loops and dpValues from the timer passed in and records
            // the originals that finish() compares against.
            loadTimerFromInfo();
        }
        // The old layout uses the wheels and the title image, whose tap goes to onRightClick and
        // submitTimer.
        binding.rootLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.loadingLayout.hide();
        binding.titleView.setRightImg(R.mipmap.m2);

    }


    /**
     * Sets label colours, positions the wheel dividers, builds the wheels, registers label
     * callbacks and title actions, and finally fills the labels from the descriptions loaded in
     * initData.
     */
    private void initView() {
        // 设置描述文字的颜色
        binding.ninthLabel.setDescTextColor(ColorUtils.pickColorByAppType(
                UIUtils.getColor(com.quatator.library.R.color.colorRes3),
                UIUtils.getColor(com.quatator.library.R.color.colorRes4),
                UIUtils.getColor(com.quatator.library.R.color.colorRes5)));
        // Same three-way colour choice as the label above, picked by ColorUtils for the app type.
        binding.sixthLabel.setDescTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.colorRes3),
                UIUtils.getColor(com.quatator.library.R.color.colorRes4),
                UIUtils.getColor(com.quatator.library.R.color.colorRes5)));

        // 设置分隔线位置
        layoutDividers();

        //时间选择器
        initWheelViews();
        //配置字体
        styleWheel(binding.secondWheel);
        // The hour wheel is aligned right and the minute wheel left, so the two read as one
        // centred "HH MM" pair.
        binding.secondWheel.setGravity(Gravity.RIGHT);
        styleWheel(binding.thirdWheel);
        binding.thirdWheel.setGravity(Gravity.LEFT);

        binding.fourthLabel.setOnCallback(this);
        binding.fifthLabel.setOnCallback(this);
        binding.sixthLabel.setOnCallback(this);
        binding.seventhLabel.setOnCallback(this);
        binding.tenthLabel.setOnCallback(this);

        //标题栏点击事件
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                submitTimer();
            }

            @Override
            public void onRightTextClick() {
                // Taps within 2000 ms of the last accepted tap are ignored; lastClickTime starts
                // at 0, so the first tap always passes.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                    // An identical enabled timer blocks saving with a toast instead of sending the
                    // frame.
                    if (!hasDuplicateTimes()) {
                        saveTimer();
                    } else {
                        ToastUtils.showToast(getString(com.quatator.robotlife.R.string.O9));
                    }
                }
            }

            @Override
            public void onTitleClick() {

            }
        });
        refreshDescs();
    }

    /**
     * Draws two 1 px lines around the centre of the view R.id.Mf to frame the selected wheel row.
     * If the item height is under 10 px both lines are hidden.
     */
    private void layoutDividers() {
        float wheelHeight = binding.thirdWheel.getItemHeight();

        if (wheelHeight < 10) {
            binding.secondView.setVisibility(View.GONE);
            binding.firstView.setVisibility(View.GONE);
        } else {
            // 上分隔线：宽全屏，高度1px，上边距为一个条目高度
            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    1);
            // Both lines are constrained top and bottom to the same view so they centre on it; the
            // top margin on one and the bottom margin on the other push them apart in opposite
            // directions by the item height.
            lp1.topMargin = (int) wheelHeight;
            lp1.bottomToBottom = R.id.Mf;
            lp1.topToTop = R.id.Mf;
            binding.secondView.setLayoutParams(lp1);

            // 下分隔线：宽全屏，高度1px，下边距为一个条目高度
            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    1);
            lp2.bottomMargin = (int) wheelHeight;
            lp2.bottomToBottom = R.id.Mf;
            lp2.topToTop = R.id.Mf;
            binding.firstView.setLayoutParams(lp2);
        }
    }

    /**
     * The hour wheel uses adapter argument 1 and the minute wheel argument 2. The listeners store
     * the selected position directly as the hour or minute, so position 0 means 0.
     */
    private void initWheelViews() {
        binding.secondWheel.setAdapter(new TimingTaskDateAdapter(1));
        binding.secondWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                hour = i;
            }
        });
        binding.thirdWheel.setAdapter(new TimingTaskDateAdapter(2));
        binding.thirdWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                minute = i;
            }
        });
        //赋值小时
        binding.secondWheel.setCurrentItem(hour);
        // Uses the hour and minute set by initData, which is why initView must come after it.
        binding.thirdWheel.setCurrentItem(minute);
    }

    /**
     * Labels 1 to 4 open TimesFuncDialog on the time, clean mode, map and suction/count sections;
     * the room label opens the map editor.
     */
    private void bindClickListeners() {
        binding.ninthLabel.setOnClickListener(this::onTimeClick);
        binding.secondLabel.setOnClickListener(this::onCleanModeClick);
        binding.eighthLabel.setOnClickListener(this::onMapClick);
        binding.firstLabel.setOnClickListener(this::onCountClick);
        binding.thirdLabel.setOnClickListener(this::openMapEditor);
    }

    private void onTimeClick(View v) {
        showTimesFuncDialog(1);
    }

    private void onCleanModeClick(View v) {
        showTimesFuncDialog(2);
    }

    private void onMapClick(View v) {
        showTimesFuncDialog(3);
    }

    private void onCountClick(View v) {
        showTimesFuncDialog(4);
    }

    //地图保存
    private void onMapEdited(Bitmap mapBitmap, int newRoomCount, String newRoomId) {
        // Called back by the map editor. An empty room id keeps the previous preview, and the
        // label always shows the new count.
        roomCount = newRoomCount;
        roomId = newRoomId;
        if (!TextUtils.isEmpty(roomId)) {
            drawMapPreview(((MapEditInfoBean) mapList.get(selectedMapIndex)).getMapData());
        }
        binding.thirdLabel.setDesc(String.format(getString(R.string.g9), roomCount));
    }

    private void openMapEditor(View v) {
        // Passes the selected map's raw data, parsed bean and centre offset together with the
        // current roomId, so existing rooms are shown as selected. It needs mapList to hold an
        // entry at selectedMapIndex.
        MapEditCommonActivity.launchWithCallback(
                mContext,
                5,
                ((MapEditInfoBean) mapList.get(selectedMapIndex)).getMapData(),
                new byte[0],
                ((MapEditInfoBean) mapList.get(selectedMapIndex)).getMapDataBean(),
                ((MapEditInfoBean) mapList.get(selectedMapIndex)).getCenterOffsetXY(),
                thirdDeviceId,
                roomId,
                (mapBitmap, count, ids) -> onMapEdited(mapBitmap, count, ids)
        );
    }

    /**
     * After an old-version add or update succeeds, P1 and C5 devices also get dp "199" set to
     * true. The result is only logged, and the activity finishes either way.
     */
    private void sendSpecialDp() {
        //仅P1和C5下发
        String deviceModelName = SharedPrefs.getInstance().getDeviceModelName();
        if (!"P1".equals(deviceModelName) && !"C5".equals(deviceModelName)) {
            return;
        }
        JSONObject dps = new JSONObject();
        dps.put("199", true);
        TuyaDeviceHandleUtils.getInstance().publishDps(dps.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebug("code = " + code + "; error = " + error);
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebug("下发dp成功");
            }
        });
    }

    //定时时间弹窗
    private void showTimesFuncDialog(int funcId) {
        // The dialog returns the section it edited as mode 1 to 4 together with the new values;
        // each branch below updates only the fields of that section.
        TimesFuncDialog dialog = new TimesFuncDialog(mContext);
        dialog.showWithData(funcId, hourText, minuteText, cleanMode, repeatOptions, cycleCount, mapList,
                new TimesFuncDialog.CallBack() {
                    @Override
                    public void onConfirm(int mode, String hour, String minuteText, int newMode, int mapIndex, int suction, int waterLevel) {
                        // Mode 1 keeps the strings exactly as the dialog returns them;
                        // appendTimerBytes later parses them as numbers.
                        if (mode == 1) {
                            binding.ninthLabel.setDesc(hour + ":" + minuteText);
                            TimingTaskActivity.this.hourText = hour;
                            TimingTaskActivity.this.minuteText = minuteText;
                        } else if (mode == 2) {
                            // The view is updated before cleanMode is overwritten, so the
                            // comparison below still sees the old mode. Leaving room mode shows
                            // the whole map; entering it clears any saved room choice.
                            updateCleanModeView(newMode);
                            if (newMode != cleanMode) {
                                if (newMode == 0) {
                                    binding.firstImage.setImageBitmap(((MapEditInfoBean) mapList.get(selectedMapIndex)).getMapBitmap());
                                    binding.firstImage.setVisibility(View.VISIBLE);
                                } else {
                                    roomId = "";
                                    roomCount = 0;
                                    binding.thirdLabel.setDesc(getString(R.string.b9));
                                    binding.firstImage.setVisibility(View.GONE);
                                }
                            }
                            cleanMode = newMode;
                        } else if (mode == 3) {
                            ((MapEditInfoBean) mapList.get(selectedMapIndex)).setSelect(false);
                            // Moves the selection flag from the old map to the new one. A
                            // different name resets rooms and restores suction level 2 with count
                            // 1, because saved rooms belong to a single map.
                            selectedMapIndex = mapIndex;
                            ((MapEditInfoBean) mapList.get(mapIndex)).setSelect(true);
                            mapName = ((MapEditInfoBean) mapList.get(mapIndex)).getMapName().trim();
                            binding.eighthLabel.setDesc(mapName);
                            if (!TextUtils.isEmpty(mapName) && !mapName.equals(savedMapName)) {
                                savedMapName = mapName;
                                roomId = "";
                                roomCount = 0;
                                binding.thirdLabel.setDesc(getString(R.string.b9));
                                binding.firstImage.setVisibility(View.GONE);
                                refreshCleanOptions(-1, 1);
                            }
                            if (cleanMode == 0) {
                                binding.firstImage.setImageBitmap(((MapEditInfoBean) mapList.get(mapIndex)).getMapBitmap());
                                binding.firstImage.setVisibility(View.VISIBLE);
                            }
                        } else if (mode == 4) {
                            // The dialog's suction index is zero-based, while refreshCleanOptions
                            // uses 1 to 4, e.g. index 2 selects case 3. Its last value becomes the
                            // cleaning count.
                            refreshCleanOptions(suction + 1, waterLevel);
                        }
                    }
                });
    }

    //修改清扫方式view
    private void updateCleanModeView(int newMode) {
        // Mode 0 shows the map label (only when maps exist) and the suction/count label and hides
        // the room label. Mode 1 does the reverse and shows the room count or the placeholder
        // text; other values change nothing.
        if (newMode == 0) {
            binding.secondLabel.setDesc(getString(R.string.J5));
            binding.eighthLabel.setVisibility(mapList.size() > 0 ? View.VISIBLE : View.GONE);
            binding.firstLabel.setVisibility(View.VISIBLE);
            binding.thirdLabel.setVisibility(View.GONE);
        } else if (newMode == 1) {
            binding.secondLabel.setDesc(getString(R.string.j1));
            binding.firstLabel.setVisibility(View.GONE);
            binding.thirdLabel.setVisibility(View.VISIBLE);
            binding.thirdLabel.setDesc(roomCount > 0 ? String.format(getString(R.string.g9), roomCount) : getString(R.string.b9));
        }
    }

    //下发定时信息
    private void sendTimerDp(String state) {
        // The whole frame is the value of dp "154". On success the activity finishes after 1000 ms
        // on the main looper when timesList is empty, and at once otherwise; failure only shows a
        // toast and stays open.
        JSONObject m = new JSONObject();
        m.put("154", state);
        TuyaDeviceHandleUtils.getInstance().publishDps(m.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(UIUtils.getString(R.string.b2));
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(UIUtils.getString(R.string.U8));
                if (timesList.isEmpty()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    finish();
                }
            }
        });
    }

    //下发定时列表
    private void sendTimerList(List timerList, boolean isRepeat) {
        // Sends the complete list, not just the changed timer. On success the list screen is told
        // through the "action_update_device_timing_task_list" event; an update also sets
        // isNewTimer so the finish() override closes without the unsaved-changes dialog.
        WebSocketUtils.getInstance().sendTimers(timerList, new WebSocketUtils.ResultCallback() {
            @Override
            public void onError(String msg) {
                ToastUtils.showToast(UIUtils.getString(com.quatator.robotlife.R.string.b2));
            }

            @Override
            public void onSuccess() {
                if (isRepeat) isNewTimer = true;
                EventBus.getDefault().post(new EventBusBean("action_update_device_timing_task_list"));
                finish();
            }
        });
    }

    /**
     * Old-version save. It does nothing unless the mode, week and function descriptions are all
     * set, then builds {"dps": {...}, "time": "H:MM"} and sends it as a new or changed timer.
     * Duplicate checks come before sending, and a duplicate only shows a toast.
     */
    private void submitTimer() {
        if (!isFormValid()) return;
        String deviceModelName = SharedPrefs.getInstance().getDeviceModelName();//设备型号
        JSONObject json = new JSONObject();
        JSONObject dpsObject = new JSONObject();
        if (dpValues.size() > 0) {
            //选择框
            boolean needDp2 = false;
            // For P1 and C5, "104" is copied only if key "3" holding "smart" was visited earlier
            // in the key iteration; every other key is copied as is.
            for (String key : (Set<String>) dpValues.keySet()) {
                if ("P1".equals(deviceModelName) || "C5".equals(deviceModelName)) {
                    if ("3".equals(key)) {
                        if ("smart".equals(dpValues.get(key))) {
                            needDp2 = true;
                        }
                        dpsObject.put(key, dpValues.get(key));
                    } else if ("104".equals(key)) {
                        if (needDp2) {
                            dpsObject.put(key, dpValues.get(key));
                        }
                    } else {
                        dpsObject.put(key, dpValues.get(key));
                    }
                } else {
                    // For robot type 1 with the wall-follow function chosen, the wind-gear dp
                    // (funcDpId) is left out of the dps.
                    if (robotType == 1 && isWallFollow) {
                        if (!funcDpId.equals(key)) {
                            dpsObject.put(key, dpValues.get(key));
                        }
                    } else {
                        dpsObject.put(key, dpValues.get(key));
                    }
                }
            }
        }
        //设置定时
        json.put("dps", dpsObject);
        // Only the minute is padded, e.g. 9:05 becomes "9:05" and 14:30 stays "14:30".
        if (minute < 10) {
            json.put("time", hour + ":0" + minute);
        } else {
            json.put("time", hour + ":" + minute);
        }

        String dps = json.toJSONString();
        LogUtil.logDebugTagged(TAG, "devId:" + thirdDeviceId + "--dps:" + dps + "--loop:" + loops);
        if (isNewTimer) {
            //新增
            if (productType == 4) {
                List timerList = buildNewTimerList();
                if (timerList.isEmpty()) {
                    ToastUtils.showToast(UIUtils.getString(R.string.O9));
                    return;
                }
                sendTimerList(timerList, false);
            } else {
                //1.判断时间是否重复
                if (hasDuplicateTimer(dpsObject.toJSONString())) {
                    // For non-4 products a timer with the same dps string, loops and time is
                    // refused before the request is made.
                    ToastUtils.showToast(UIUtils.getString(R.string.O9));
                    return;
                }
                addTimerTask(dps);
            }

        } else {
            //修改
            if (productType == 4) {
                List timerList = buildUpdatedTimerList();
                if (timerList.isEmpty()) {
                    ToastUtils.showToast(UIUtils.getString(R.string.O9));
                    return;
                }
                sendTimerList(timerList, true);
            } else {
                //1.判断时间是否重复
                if (hasDuplicateTimer(dpsObject.toJSONString())) {
                    ToastUtils.showToast(UIUtils.getString(R.string.O9));
                    return;
                }
                updateTimerTask(dps);
            }
        }
    }

    //新增定时
    private void addTimerTask(String dps) {
        // thirdDeviceId identifies the device; dps carries both the dp values and the "time"
        // field, and loops the repeat days.
        DeviceManagerUtils.addTimer(thirdDeviceId, dps, loops,
                new DeviceManagerUtils.DeviceAddTimingTaskCallBack() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(UIUtils.getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        sendSpecialDp();
                        EventBus.getDefault().post(new EventBusBean("action_update_device_timing_task_list"));
                        finish();
                    }
                });
    }

    //修改定时
    private void updateTimerTask(String dps) {
        // Keeps the timer's current status and id, so only the dps, time and loops change.
        int status = timerInfo.getStatus();
        DeviceManagerUtils.updateTimer(thirdDeviceId, timerInfo.getId(), status, dps, loops,
                new DeviceManagerUtils.DeviceUpdateTimingTaskCallBack() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(UIUtils.getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        sendSpecialDp();
                        EventBus.getDefault().post(new EventBusBean("action_update_device_timing_task_list"));
                        isNewTimer = true;
                        finish();
                    }
                });
    }

    /**
     * Appends one 10-byte entry as 20 hex characters: 01, week mask, hour, minute, map number,
     * cycleCount, funcType, 00, cleanMode, 01. This is the same order saveTimer writes for stored
     * entries (state, week, hour, min, map, num, suction, waterLevel, mode, mapState), so state
     * and mapState are always 1 for this entry.
     */
    private void appendTimerBytes(StringBuilder data) {
        //按时区换算小时
        int time = Integer.parseInt(hourText) - timeZoneOffset;
        // Converting the hour can cross midnight, so the week mask is rotated by one day. E.g.
        // hourText "03" with offset 8 gives -5, which becomes 19 and marks an underflow; loops
        // "0100000" rotates left to "1000000", which parses as binary 64 and is written as "40".
        boolean isDayOverflow = false;
        boolean isDayUnderflow = false;
        if (time >= 24) {
            time -= 24;
            isDayOverflow = true;
        } else if (time < 0) {
            time += 24;
            isDayUnderflow = true;
        }
        String res;
        if (isDayUnderflow) {
            res = shiftLoopByOffset(-1);
        } else if (isDayOverflow) {
            res = shiftLoopByOffset(1);
        } else {
            res = shiftLoopByOffset(0);
        }
        byte[] bytes = new byte[1];
        bytes[0] = (byte) (Integer.parseInt(res, 2) & 0xff);
        data.append("01");
        data.append(bytesToHex(bytes));
        bytes[0] = (byte) (time & 0xff);
        data.append(bytesToHex(bytes));
        bytes[0] = (byte) (Integer.parseInt(minuteText) & 0xff);
        data.append(bytesToHex(bytes));
        bytes[0] = (byte) (Integer.parseInt(mapName.substring(3).trim()) & 0xff);
        data.append(bytesToHex(bytes));
        bytes[0] = (byte) (cycleCount & 0xff);
        data.append(bytesToHex(bytes));
        bytes[0] = (byte) (funcType & 0xff);
        data.append(bytesToHex(bytes));
        data.append("00");
        bytes[0] = (byte) (cleanMode & 0xff);
        data.append(bytesToHex(bytes));
        data.append("01");
    }

    //新版定时：组装全部定时数据并下发
    private void saveTimer() {
        StringBuilder data = new StringBuilder();
        int count;
        int length;
        if (hasExistingTimes) {
            count = timesList.size();
            length = 3;
        } else {
            count = timesList.size() + 1;
            appendTimerBytes(data);
            if (cleanMode == 1) {
                if (roomCount == 0) {
                    ToastUtils.showToast(getString(R.string.J7));
                    return;
                }
                data.append(bytesToHex(new byte[]{(byte) (roomCount & 0xff)}));
                data.append(roomId);
            }
            if (cleanMode == 1 && roomCount > 0) {
                length = roomCount + 1;
            } else {
                length = 0;
            }
            length += 13;
        }
        // Every stored entry is written again in list order; only the one at selectedIndex is
        // replaced by the current fields, and only when editing. A room-mode entry is followed by
        // its room count byte and its room id hex.
        for (int i = 0; i < timesList.size(); i++) {
            TimesInfoBean bean = (TimesInfoBean) timesList.get(i);
            int mode;
            // Room mode without rooms stops the whole save with a toast, so nothing is sent.
            if (hasExistingTimes && selectedIndex == i) {
                //当前编辑的定时
                mode = cleanMode;
                if (mode == 1 && roomCount == 0) {
                    ToastUtils.showToast(getString(R.string.J7));
                    return;
                }
                appendTimerBytes(data);
            } else {
                mode = bean.getMode();
                data.append(bytesToHex(new byte[]{(byte) (bean.getState() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getWeek() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getHour() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getMin() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getMap() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getNum() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getSuction() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getWaterLevel() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getMode() & 0xff)}));
                data.append(bytesToHex(new byte[]{(byte) (bean.getMapState() & 0xff)}));
            }
            // Room-mode entries carry a count byte plus one byte per room, which the length below
            // accounts for.
            if (mode == 1) {
                if (hasExistingTimes && selectedIndex == i) {
                    data.append(bytesToHex(new byte[]{(byte) (roomCount & 0xff)}));
                    data.append(roomId);
                } else {
                    data.append(bytesToHex(new byte[]{(byte) (bean.getRoomCount() & 0xff)}));
                    data.append(bean.getRoomId());
                }
                // Length bookkeeping: the start value 3, plus 10 per entry, plus room count + 1
                // for each room-mode entry. E.g. editing entry 0 of two with 3 rooms gives 3 + 4 +
                // 10 + 10 = 27, written as "1b".
                length += (hasExistingTimes && selectedIndex == i ? roomCount : bean.getRoomCount()) + 1;
            }
            length += 10;
        }
        // The body is "0000", then the entry count byte, then the entries; ByteDataUtils computes
        // the checksum over the body bytes, and the frame is "AA00", length byte, body and
        // checksum. Count and length are masked to one byte, so values above 255 wrap.
        String body = "0000" + bytesToHex(new byte[]{(byte) (count & 0xff)}) + data.toString().trim();
        String checkSum = ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(body));
        sendTimerDp("AA00" + bytesToHex(new byte[]{(byte) (length & 0xff)}) + body + checkSum);
    }


    /**
     * 新增定时规则组装
     */
    private List buildNewTimerList() {
        // Builds the list for productType 4 when creating a timer: the new timer first, then every
        // existing one. An empty list means an identical timer already exists, and the caller
        // shows a toast.
        List finalList = new ArrayList();

        // A fresh random id per new timer, so it never matches an existing mId.
        String uuid = UUID.randomUUID().toString();
        DeviceInfoCoolkitBean.Timers timerAdd = new DeviceInfoCoolkitBean.Timers();
        DeviceInfoCoolkitBean.DoParams doParams = new DeviceInfoCoolkitBean.DoParams();
        doParams.setSweep(1);
        doParams.setMode(workMode);
        doParams.setWind(windLevel);
        timerAdd.setmId(uuid);
        // All-zero loops means a one-shot timer whose time DateUtil converts for the current hour
        // and minute.
        if ("0000000".equals(loops)) {
            //一次定时
            timerAdd.setType("once");
            timerAdd.setAt(DateUtil.getUtcTimeForHourMinute(hour, minute));
            timerAdd.setCoolkit_timer_type("once");
        } else {
            //重复定时
            timerAdd.setType("repeat");
            // Repeat timers use five space-separated fields: minute, hour, two asterisks, and
            // comma-separated day indexes. at holds the offset-converted hour with days shifted to
            // match; localAt keeps the local hour and the original days.
            if (!TextUtils.isEmpty(loops) && loops.length() >= 7) {
                int time = hour - timeZoneOffset;
                //下发
                boolean isUnderflow = false;
                boolean isOverflow = false;
                if (time >= 24) {
                    time -= 24;
                    isOverflow = true;
                } else if (time < 0) {
                    time += 24;
                    isUnderflow = true;
                }
                int shift = isUnderflow ? -1 : (isOverflow ? 1 : 0);
                String week = buildShiftedDayList(loops, shift);
                // E.g. local 3:30, offset 8 and loops "0100000" give at "30 19 * * 0" and localAt
                // "30 3 * * 1".
                timerAdd.setAt(minute + " " + time + " " + "*" + " " + "*" + " " + week);
                //本地时间的定时
                timerAdd.setLocalAt(minute + " " + hour + " " + "*" + " " + "*" + " " + buildDayList(loops));
            }
            timerAdd.setCoolkit_timer_type("repeat");
        }
        //开启
        timerAdd.setEnabled(1);
        // New timers are always enabled, with sweep 1 and the current workMode and windLevel.
        timerAdd.setDoParams(doParams);
        finalList.add(timerAdd);
        //老定时
        List oldList = TuyaDeviceHandleUtils.getInstance().getTimerList();
        // A timer matching on at, type, mode and wind makes the whole result empty instead of
        // adding a copy.
        if (oldList != null) {
            for (DeviceInfoCoolkitBean.Timers newTimer : (List<DeviceInfoCoolkitBean.Timers>) oldList) {
                if (timerAdd.getAt().equals(newTimer.getAt())
                        && timerAdd.getType().equals(newTimer.getType())
                        && newTimer.getDoParams().getMode() == workMode
                        && newTimer.getDoParams().getWind() == windLevel
                ) {
                    return new ArrayList();
                }
            }
            finalList.addAll(oldList);
        }
        return finalList;
    }

    /**
     * 修改定时
     */
    private List buildUpdatedTimerList() {
        // Used for productType 4 when editing. It finds the timer whose mId equals devId, rewrites
        // its type, at, localAt, enabled flag and doParams in place, and returns the whole list.
        // An empty list means a conflict or no timers at all.
        List list = TuyaDeviceHandleUtils.getInstance().getTimerList();
        if (list == null || list.isEmpty()) return new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String mId = ((DeviceInfoCoolkitBean.Timers) list.get(i)).getmId();

            // If no mId matches, the list comes back unchanged and is sent as is.
            if (devId.equals(mId)) {
                String type = "";
                String at = "";
                // The times and days are computed the same way as in buildNewTimerList, so the two
                // paths produce comparable at strings for the duplicate check.
                if ("0000000".equals(loops)) {
                    //一次定时
                    ((DeviceInfoCoolkitBean.Timers) list.get(i)).setAt(DateUtil.getUtcTimeForHourMinute(hour, minute));
                    ((DeviceInfoCoolkitBean.Timers) list.get(i)).setCoolkit_timer_type("once");
                    type = "once";
                    at = DateUtil.getUtcTimeForHourMinute(hour, minute);
                } else {
                    //重复定时
                    if (!TextUtils.isEmpty(loops) && loops.length() >= 7) {
                        int time = hour - timeZoneOffset;
                        boolean isUnderflow = false;
                        boolean isOverflow = false;
                        //下发
                        if (time >= 24) {
                            time -= 24;
                            isOverflow = true;
                        } else if (time < 0) {
                            time += 24;
                            isUnderflow = true;
                        }
                        //本地时间的定时
                        ((DeviceInfoCoolkitBean.Timers) list.get(i)).setLocalAt(minute + " " + hour + " " + "*" + " " + "*" + " " + buildDayList(loops));
                        int shift = isUnderflow ? -1 : (isOverflow ? 1 : 0);
                        String week = buildShiftedDayList(loops, shift);
                        at = minute + " " + time + " " + "*" + " " + "*" + " " + week;
                    }
                    ((DeviceInfoCoolkitBean.Timers) list.get(i)).setCoolkit_timer_type("repeat");
                    type = "repeat";
                }
                //判断重复
                boolean isUniq = false;
                // The timer being edited is skipped, so keeping the same time and settings is not
                // a conflict with itself.
                for (DeviceInfoCoolkitBean.Timers newTimer : (List<DeviceInfoCoolkitBean.Timers>) list) {
                    if (!newTimer.getmId().equals(devId)
                            && at.equals(newTimer.getAt())
                            && type.equals(newTimer.getType())
                            && newTimer.getDoParams().getMode() == workMode
                            && newTimer.getDoParams().getWind() == windLevel) {
                        isUniq = true;
                        break;
                    }
                }
                // A match with another timer aborts with an empty list, so no changes are sent.
                if (isUniq) return new ArrayList();
                ((DeviceInfoCoolkitBean.Timers) list.get(i)).setType(type);
                ((DeviceInfoCoolkitBean.Timers) list.get(i)).setAt(at);
                ((DeviceInfoCoolkitBean.Timers) list.get(i)).setEnabled(1);
                ((DeviceInfoCoolkitBean.Timers) list.get(i)).getDoParams().setSweep(1);
                ((DeviceInfoCoolkitBean.Timers) list.get(i)).getDoParams().setMode(workMode);
                ((DeviceInfoCoolkitBean.Timers) list.get(i)).getDoParams().setWind(windLevel);
            }
        }
        // Returns the list object obtained from the helper with the edited entry changed in place.
        return list;
    }

    /**
     * Two lower-case hex digits per byte, e.g. -1 becomes 255 and "ff", and 10 becomes "0a".
     */
    public String bytesToHex(byte[] bytes) {
        String res = "";
        StringBuilder sb = new StringBuilder("");
        // byte转int，高位补0，保证不超出0xff
        for (byte aByte : bytes) {
            int aInt = aByte & 0xff;
            String hex = Integer.toHexString(aInt);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        res = sb.toString().trim();
        return res;
    }


    /**
     * All three descriptions must be non-empty; otherwise submitTimer returns without any message.
     */
    private boolean isFormValid() {
        return !TextUtils.isEmpty(weekDesc) && !TextUtils.isEmpty(funcDesc) && !TextUtils.isEmpty(modeDesc);
    }

    //数据填充
    private void refreshDescs() {
        // Empty descriptions show the placeholder F7, except that the sixth label falls back to
        // d3.
        if (!TextUtils.isEmpty(modeDesc)) {
            binding.fourthLabel.setDesc(modeDesc);
        } else {
            binding.fourthLabel.setDesc(UIUtils.getString(com.quatator.robotlife.R.string.F7));
        }

        if (!TextUtils.isEmpty(weekDesc)) {
            binding.fifthLabel.setDesc(weekDesc);
            binding.sixthLabel.setDesc(weekDesc);
        } else {
            binding.fifthLabel.setDesc(UIUtils.getString(com.quatator.robotlife.R.string.F7));
            binding.sixthLabel.setDesc(UIUtils.getString(R.string.d3));
        }
        if (!TextUtils.isEmpty(funcDesc)) {
            binding.seventhLabel.setDesc(funcDesc);
        } else {
            binding.seventhLabel.setDesc(UIUtils.getString(com.quatator.robotlife.R.string.F7));
        }
        if (!TextUtils.isEmpty(clearWay)) {
            binding.tenthLabel.setDesc(clearWay);
        } else {
            binding.tenthLabel.setDesc(UIUtils.getString(com.quatator.robotlife.R.string.F7));
        }
    }

    /**
     * Opens the picker with a request code for each label: 3000 (T1) or 3001 for the mode label,
     * 3002 for both week labels, 3004 for the function label and 3003 for the clear-way label. The
     * current value is passed so the picker can preselect it.
     */
    @Override
    public void onCallBack(View v) {
        if (v.getId() == R.id.B7) {
            if ("T1".equals(deviceModel)) {
                SelectOptionActivity.start(mContext, 3000, robotType, modeDesc);
            } else {
                SelectOptionActivity.start(mContext, 3001, robotType, modeDesc);
            }
        } else if (v.getId() == R.id.D7
                || v.getId() == R.id.E7) {
            SelectOptionActivity.start(mContext, 3002, robotType,
                    loops);
        } else if (v.getId() == R.id.K7) {
            SelectOptionActivity.start(mContext, 3004, robotType, funcDesc);
        } else if (v.getId() == R.id.l8) {
            SelectOptionActivity.start(mContext, 3003, robotType, clearWay);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 40002 counts; which label was edited comes from the "type" extra in
        // handleSelectResult, not from requestCode.
        if (resultCode == 40002) {
            handleSelectResult(data);
        }
    }

    /**
     * Stores the chosen description for the label, maps it to workMode or windLevel for
     * productType 4, and records the option's key and param as a dp value before refreshing the
     * labels.
     */
    private void handleSelectResult(Intent data) {
        SelectOptionBean option = (SelectOptionBean) data.getSerializableExtra("data");
        // The "type" extra carries the code the picker was opened with, so -1 (extra missing)
        // matches no case.
        int requestCode = data.getIntExtra("type", -1);
        if (option != null) {
            switch (requestCode) {
                case 3000:
                    modeDesc = option.getValue();
                    break;
                case 3001:
                    modeDesc = option.getValue();
                    break;
                case 3002:
                    // The week picker returns the seven-flag loop string as its param, and the
                    // description is derived from it.
                    loops = option.getParam();
                    weekDesc = TimiingTaskUtils.getStatusDescription(loops);
                    break;
                case 3003:
                    clearWay = option.getValue();
                    break;
                case 3004:
                    funcDesc = option.getValue();
                    // Wall-follow is detected by comparing description text with wallFollowDesc
                    // from applyFuncFromConfig, and it hides the mode label except for productType
                    // 4, which the block below handles.
                    if (robotType == 1) {
                        boolean wallFollow = wallFollowDesc.equals(funcDesc);
                        isWallFollow = wallFollow;
                        if (productType != 4) {
                            binding.fourthLabel.setVisibility(wallFollow ? View.GONE : View.VISIBLE);
                        }
                    }
                    break;
            }

            String paramKey = option.getKey();
            String paramValue = option.getParam();
            // Key "3" maps smart/random/wall_follow to workMode 1/3/4, and key "101" maps "0" to
            // "3" onto windLevel. Any other value leaves the previous one.
            if (productType == 4) {
                if ("3".equals(paramKey)) {
                    if ("smart".equals(paramValue)) {
                        workMode = 1;
                    } else if ("random".equals(paramValue)) {
                        workMode = 3;
                    } else if ("wall_follow".equals(paramValue)) {
                        workMode = 4;
                    }
                    binding.fourthLabel.setVisibility(workMode == 4 ? View.GONE : View.VISIBLE);
                } else if ("101".equals(paramKey)) {
                    if ("0".equals(paramValue)) {
                        windLevel = 0;
                    } else if ("1".equals(paramValue)) {
                        windLevel = 1;
                    } else if ("2".equals(paramValue)) {
                        windLevel = 2;
                    } else if ("3".equals(paramValue)) {
                        windLevel = 3;
                    }
                }
            }
            // An option without both key and param updates only the labels and never reaches
            // dpValues.
            if (TextUtils.isEmpty(paramKey) || TextUtils.isEmpty(paramValue)) {
                refreshDescs();
                return;
            }
            // A later choice for the same dp key replaces the earlier one.
            dpValues.put(paramKey, paramValue);
            refreshDescs();
        }

    }

    //循环转为星期下标
    private String buildDayList(String loops) {
        // Turns the seven 0/1 flags into comma-separated indexes of the set days, e.g. "0100010"
        // becomes "1,5" and all zeros become "". loops must have at least seven characters; both
        // callers check this first.
        StringBuilder weekStr = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            String day = loops.substring(i, i + 1);
            if ("1".equals(day)) {
                weekStr.append(i).append(",");
            }
        }
        String week = weekStr.toString();
        // With at least one day the text ends in "," and is two or more characters long, so only
        // that trailing comma is removed.
        if (week.length() > 1) {
            week = week.substring(0, week.length() - 1);
        }
        return week;
    }

    /**
     * Like buildDayList, but each index is moved by shift and wrapped into 0 to 6, e.g. "1000001"
     * with shift 1 gives "1,0". Output follows the original day order and is not sorted.
     */
    private String buildShiftedDayList(String loops, int shift) {
        StringBuilder weekStr = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            String day = loops.substring(i, i + 1);
            if ("1".equals(day)) {
                // shift is only -1, 0 or 1, so one wrap is enough.
                int index = i + shift;
                if (index >= 7) index -= 7;
                else if (index < 0) index += 7;
                weekStr.append(index).append(",");
            }
        }
        String week = weekStr.toString();
        if (week.length() > 1) {
            week = week.substring(0, week.length() - 1);
        }
        return week;
    }

    /**
     * Old-version duplicate test for non-4 products: true when any stored Timer has the same dps
     * string, the same non-empty loops and the same zero-padded "HH:MM" time. A null or empty list
     * gives false.
     */
    private boolean hasDuplicateTimer(String dps) {
        List timers = TuyaDeviceHandleUtils.getInstance().getTimerList();
        if (timers != null && !timers.isEmpty()) {
            Iterator iterator = timers.iterator();

            String timerDps;
            String loops;
            String time;
            String hour;
            // The locals hour and loops shadow the fields, so the fields are read through this;
            // the loop runs until a full match or the end of the list.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                Timer timer = (Timer) iterator.next();
                timerDps = timer.getValue();
                loops = timer.getLoops();
                time = timer.getTime();
                // Padded to "HH:MM", e.g. 9:05 becomes "09:05", before comparing with the stored
                // time.
                StringBuilder timeBuilder = (new StringBuilder()).append(this.hour >= 10 ? String.valueOf(this.hour) : "0" + this.hour).append(":");
                String minuteStr = this.minute >= 10 ? String.valueOf(this.minute) : "0" + this.minute;
                hour = timeBuilder.append(minuteStr).toString();
            } while (!dps.equals(timerDps) || TextUtils.isEmpty(this.loops) || !this.loops.equals(loops) || !hour.equals(time));

            // The loop only ends here after every field has matched.
            return true;
        } else {
            return false;
        }
    }

    /**
     * New-version duplicate test: true when an enabled entry (state 1 with mapState 1) has the
     * same mode, map number, suction, count, loops, hour and minute text, and room ids. Hour and
     * minute are compared as strings, so "09" and "9" differ.
     */
    private boolean hasDuplicateTimes() {
        try {
            List timers = TuyaDeviceHandleUtils.getInstance().getInfoList();
            if (!timers.isEmpty()) {
                Iterator iterator = timers.iterator();

                while (iterator.hasNext()) {
                    TimesInfoBean timer = (TimesInfoBean) iterator.next();
                    String time = timer.getTimeDesc();
                    int state = timer.getState();
                    int mode = timer.getMode();
                    int suction = timer.getSuction();
                    String loop = timer.getLoop();
                    // Stored times are "HH:MM"; a missing minute part throws and is reported as no
                    // duplicate.
                    String hour = time.split(":")[0];
                    String minute = time.split(":")[1];
                    String roomId = timer.getRoomId();
                    int mapState = timer.getMapState();
                    int mapIndex = timer.getMap();
                    // Parses the digits after "map", e.g. "map2" gives 2; a name without a number
                    // also ends in the catch.
                    int map = Integer.parseInt(mapName.substring(3).trim());
                    if (state == 1
                            && cleanMode == mode
                            && map == mapIndex
                            && mapState == 1
                            && suction == funcType
                            && timer.getNum() == cycleCount
                            && loop.equals(loops)
                            && hour.equals(hourText)
                            && minute.equals(minuteText)
                            && roomId.equals(this.roomId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null list, counts as no duplicate, so saving goes ahead.
            return false;
        }
        return false;
    }

    /**
     * Creating closes at once. Editing closes at once only if the mode, week and function
     * descriptions and the hour and minute still equal the values loadTimerFromInfo recorded;
     * otherwise it asks first.
     */
    @Override
    public void finish() {
        if (isNewTimer) {
            super.finish();
        } else {
            if (originalModeDesc.equals(modeDesc) && loopDesc.equals(weekDesc) && originalFuncDesc.equals(funcDesc) && originalHour == hour && originalMinute == minute) {
                super.finish();
            } else {
                // Confirming submits the timer, and the success callbacks then finish; declining
                // closes without saving.
                NewConfimDialog confimDialog = new NewConfimDialog(mContext);
                confimDialog.setButtonStyle(com.quatator.robotlife.R.drawable.G, Color.BLACK);
                confimDialog.showDialog(UIUtils.getString(R.string.I4),
                        UIUtils.getString(R.string.S8),
                        UIUtils.getString(com.quatator.library.R.string.stringRes8), "",
                        (result) -> onConfirmLeave(result));
            }
        }
    }

    /**
     * super.finish() bypasses the override so declining cannot reopen the dialog.
     */
    private void onConfirmLeave(boolean result) {
        if (result) {
            submitTimer();
        } else {
            super.finish();
        }
    }

    /**
     * Rotates the seven-day loop string by one place. Shift 1 moves the last flag to the front
     * ("0000001" to "1000000"), and shift -1 moves the first flag to the end ("1000000" to
     * "0000001"). Shift 0 leaves the builder empty and returns loops unchanged; empty loops give
     * all zeros.
     */
    private String shiftLoopByOffset(int shift) {
        if (TextUtils.isEmpty(loops)) return "0000000";
        StringBuilder sb = new StringBuilder();

        if (shift == 1) {
            //循环右移一天
            String s = "1";
            String substring = loops.substring(6, 7);
            if (s.equals(substring)) {
                sb.append("1");
            } else {
                sb.append("0");
            }
            sb.append(loops.substring(0, 6));
        } else if (shift == -1) {
            //循环左移一天
            sb.append(loops.substring(1, 7));
            String s = "1";
            String substring = loops.substring(0, 1);
            if (s.equals(substring)) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return TextUtils.isEmpty(sb) ? loops : sb.toString();
    }


    /**
     * Old-version launcher; the extra keys match the ones initData reads, and the timer is passed
     * as a Serializable.
     */
    public static void startWithTimer(Context context, String devId,
                                      String thirdDeviceId, int robotType, String mDeviceModelName, int index, TimingTaskInfoBean timerInfo) {
        Intent intent = new Intent(context, TimingTaskActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("timer", timerInfo);
        intent.putExtra("mDeviceModelName", mDeviceModelName);
        intent.putExtra("selectedIndex", index);
        context.startActivity(intent);
    }

    /**
     * Set from the "timer_new" extra; non-null means an existing new-version entry is being
     * edited.
     */
    private TimesInfoBean timesInfo;


    /**
     * The width of 601 is only read by calcColumnWidth; the screen values are filled by
     * computeLayoutSizes.
     */
    private int mapWidth = 601, mapHeight = 601, screenWidth, screenHeight, halfWidth, mapLeft, mapTop, centerX;
    private long lastClickTime;
    /**
     * Static, so it is shared with the launcher and keeps its contents across instances until
     * startWithTimerList replaces it. saveTimer writes every entry back to the device.
     */
    public static List timesList = new ArrayList<>();

    /**
     * New-version launcher. index -1 passes no entry and opens a blank new timer, and any other
     * index passes that entry of the list for editing.
     */
    public static void startWithTimerList(Context context, String devId,
                                          String thirdDeviceId, int robotType, List timesList, int index) {
        // Must be assigned before startActivity, since initData and saveTimer read the list and
        // not an extra.
        TimingTaskActivity.timesList = timesList;
        Intent intent = new Intent(context, TimingTaskActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("selectedIndex", index);
        intent.putExtra("timer_new", index != -1 ? (Serializable) timesList.get(index) : null);
        context.startActivity(intent);
    }
    //绘制地图--------------------------------------------------------------------------------------------------------------------------------

    private float calcColumnWidth(int mapWidth) {
        // Per-cell width in pixels. The base is screenWidth / 601 + 2.2; a span at least as wide
        // as the available width divided by that base is scaled down to fit. E.g. width 1080 with
        // 40 dp = 120 px gives a base of 3.997 and a limit of about 240, so a span of 300 gets 960
        // / 300 = 3.2 and a span of 100 keeps 3.997.
        int w = screenWidth - UIUtils.dp2px(40);
        float wDp = UIUtils.roundDoubleToFloat(screenWidth / (this.mapWidth * 1.0) + 2.2, 3);
        float maxW = UIUtils.roundFloat((screenWidth - UIUtils.dp2px(40)) / wDp, 3);
        return mapWidth >= maxW ? UIUtils.roundFloat((float) w * 1f / (float) mapWidth, 3) : wDp;
    }

    /**
     * Fits the span into the screen height minus 176 dp; spans of 10 or fewer return 0.
     */
    private float calcRowHeight(int mapHeight) {
        int h = screenHeight - UIUtils.dp2px(156) - UIUtils.dp2px(20);
        return mapHeight > 10 ? UIUtils.roundFloat((float) h * 1f / (float) mapHeight, 3) : 0;
    }

    /**
     * Stores the screen size and half width. mapLeft and mapTop are half of the height left after
     * 156 dp, the status bar and the navigation bar, plus 56 dp.
     */
    private void computeLayoutSizes() {
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        screenHeight = ScreenUtils.getScreenHeight(mContext);
        halfWidth = screenWidth / 2;

        int statusBarHeight = AppUtils.getStatusBarHeight(mContext);
        int navigationBarHeight = AppUtils.getNavigationBarHeight(mContext);
        mapLeft = mapTop = (screenHeight - UIUtils.dp2px(156) - statusBarHeight - navigationBarHeight) / 2 + UIUtils.dp2px(56);
        centerX = halfWidth;
    }

    //地图颜色
    final int[] mapColors = {
            UIUtils.getColor(R.color.L),
            UIUtils.getColor(R.color.P),
            UIUtils.getColor(R.color.Q),
            UIUtils.getColor(R.color.R),
            UIUtils.getColor(R.color.S),
            UIUtils.getColor(R.color.T),
            UIUtils.getColor(R.color.U),
            UIUtils.getColor(R.color.V),
            UIUtils.getColor(R.color.W),
            UIUtils.getColor(R.color.M),
            UIUtils.getColor(R.color.N),
            UIUtils.getColor(R.color.O),
    };
    //房间颜色
    final int[] roomColors = {
            UIUtils.getColor(R.color.z),
            UIUtils.getColor(R.color.D),
            UIUtils.getColor(R.color.E),
            UIUtils.getColor(R.color.F),
            UIUtils.getColor(R.color.G),
            UIUtils.getColor(R.color.H),
            UIUtils.getColor(R.color.I),
            UIUtils.getColor(R.color.J),
            UIUtils.getColor(R.color.K),
            UIUtils.getColor(R.color.A),
            UIUtils.getColor(R.color.B),
            UIUtils.getColor(R.color.C),
    };

    /**
     * Decodes a map record and shows a cropped bitmap in which the rooms listed in roomId get one
     * colour set and all other rooms the other. Room colours come from the twelve-entry mapColors
     * and roomColors arrays, indexed by room value mod 12.
     */
    public void drawMapPreview(byte[] data) {
        //选中的房间
        List<Integer> mapRoomIds = new ArrayList<>();
        // roomId is read two hex characters at a time, each reduced mod 12, e.g. "0a0d" gives 10
        // and 1. Bad hex is caught and leaves the list partly filled.
        try {
            if (!TextUtils.isEmpty(roomId)) {
                for (int i = 0; i < (roomId.length() / 2); i++) {
                    int roomIdTemp = Integer.parseInt(roomId.substring(i * 2, ((i + 1) * 2)), 16);
                    mapRoomIds.add(roomIdTemp % 12);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Byte 0 chooses the cell packing: 1 means one byte per cell, anything else four cells per
        // byte.
        boolean isWifiVersion = data[0] == 0x01;
        // 解析地图数据
        int mapWidth = (data[4] << 8 & 0x0000FF00) + (data[5] & 0xFF);
        // Width and height are big-endian 16-bit values from bytes 4 to 5 and 6 to 7, e.g. 0x01
        // 0x2C gives 300.
        int mapHeight = (data[6] << 8 & 0x0000FF00) + (data[7] & 0xFF);

        // 解压地图数据
        byte[] compressed = new byte[data.length - 24];
        // Everything after the 24-byte header is the compressed cell data.
        System.arraycopy(data, 24, compressed, 0, compressed.length);
        // Lz4Util decompresses the payload, with 500000 passed as the size argument.
        byte[] mapData = Lz4Util.safeDecompressorByte(compressed, 500000);

        // 创建像素数组
        int[] pixels = new int[mapWidth * mapHeight];
        // Arrays are row-major, so cell i is at x = i % width and y = i / width, which is the
        // layout Bitmap.createBitmap expects.
        byte[] mapArray = new byte[mapWidth * mapHeight];
        int[] roomIdArray = new int[mapWidth * mapHeight];

        if (isWifiVersion) {
            // 一个字节一个像素
            for (int i = 0; i < pixels.length; i++) {
                // In one-byte form the low two bits are the cell type and the upper six bits the
                // room value; cells beyond the decompressed data stay 0.
                if (i < mapData.length) {
                    mapArray[i] = (byte) (mapData[i] & 0x03);
                    roomIdArray[i] = (mapData[i] & 0xfc) >> 2;
                }
            }
        } else {
            // 一个字节四个像素
            int bytePixelCount = (pixels.length + 3) / 4;
            for (int i = 0; i < bytePixelCount; i++) {
                int values = mapData[i] & 0xFF;
                int value1 = (values & 0xC0) >> 6;
                int value2 = (values & 0x30) >> 4;
                int value3 = (values & 0x0C) >> 2;
                int value4 = values & 0x03;
                if (i != bytePixelCount - 1) {
                    mapArray[i * 4 + 0] = (byte) value1;
                    mapArray[i * 4 + 1] = (byte) value2;
                    mapArray[i * 4 + 2] = (byte) value3;
                    mapArray[i * 4 + 3] = (byte) value4;
                } else {
                    mapArray[i * 4 + 0] = (byte) value1;
                    if (i * 4 + 1 < mapArray.length) mapArray[i * 4 + 1] = (byte) value2;
                    if (i * 4 + 2 < mapArray.length) mapArray[i * 4 + 2] = (byte) value3;
                    if (i * 4 + 3 < mapArray.length) mapArray[i * 4 + 3] = (byte) value4;
                }
            }
        }

        // 计算有效区域和生成像素数据
        int minX = mapWidth - 1, maxX = 0, minY = mapHeight - 1, maxY = 0;
        // The bounding box covers only cells of type 0 or 1, and the colour of every cell is
        // chosen in the same pass.
        for (int i = 0; i < mapArray.length; i++) {
            byte mapValue = mapArray[i];
            if (mapValue == 0 || mapValue == 1) {
                int x = i % mapWidth;
                int y = i / mapWidth;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
            if (mapValue == 0) {
                int pixelColor = defaultCellColor;
                int roomValue = roomIdArray[i];
                // Room values 1 to 31 are coloured by value mod 12; rooms listed in roomId use
                // mapColors and the rest roomColors.
                if (roomValue > 0 && roomValue < 32) {
                    roomValue = roomValue % 12;
                    pixelColor = mapRoomIds.contains(roomValue) ? mapColors[roomValue] : roomColors[roomValue];
                }
                pixels[i] = pixelColor;
            } else if (mapValue == 1) {
                pixels[i] = wallColor;
            } else {
                pixels[i] = obstacleColor;
            }
        }

        float x_degree, y_degree, degree;

        // If no type 0 or 1 cell was found, the bounds keep their start values (minX = width - 1,
        // maxX = 0), and such an axis gets scale 0.
        if (maxX == 0 || minX == mapWidth - 1 || minX == maxX) {
            x_degree = 0;
        } else {
            x_degree = calcColumnWidth(maxX - minX);
        }

        if (maxY == 0 || minY == mapHeight || minY == maxY) {
            y_degree = 0;
        } else {
            y_degree = calcRowHeight(maxY - minY);
        }

        if (y_degree != 0 && x_degree != 0) {
            degree = Math.min(y_degree, x_degree);
        }

        // Order is minX, maxX, minY, maxY.
        int[] screenPoint = {minX, maxX, minY, maxY};

        // The crop starts 5 cells before the box, clipped at 0.
        int left = Math.max(screenPoint[0] - 5, 0);
        int top = Math.max(screenPoint[2] - 5, 0);
        int width = 0;
        int height = 0;

        // The width covers the span plus 10 cells while that stays inside a 600-cell frame; if
        // neither case applies, the width stays 0.
        if (600 - (screenPoint[1] - screenPoint[0]) - left >= 10) {
            width = (screenPoint[1] - screenPoint[0]) + 10;
        } else if ((screenPoint[1] - screenPoint[0]) + left == 0) {
            width = screenPoint[0];
        }

        if (600 - (screenPoint[3] - screenPoint[2]) - top >= 10) {
            height = (screenPoint[3] - screenPoint[2]) + 10;
        } else if ((screenPoint[3] - screenPoint[2]) + top == 0) {
            height = screenPoint[2];
        }

        // 创建地图位图
        Bitmap originalMapBitmap = null;
        // A zero or out-of-range crop makes createBitmap throw; the catch then sets the image to
        // null, and the view is still shown.
        try {
            // The full map image uses the computed ARGB colour per cell.
            originalMapBitmap = Bitmap.createBitmap(pixels, mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
            originalMapBitmap = Bitmap.createBitmap(originalMapBitmap, left, top, width, height);
        } catch (Exception e) {
            // Only logged, so the preview is left empty rather than stopping the screen.
            LogUtil.logDebugTagged("createBitmap", "error msg = " + e.toString());
            originalMapBitmap = null;
        }
        binding.firstImage.setImageBitmap(originalMapBitmap);
        binding.firstImage.setVisibility(View.VISIBLE);
    }

    /**
     * Five visible rows, 24-size text, and separate colours for the centre row and the outer rows.
     */
    private void styleWheel(WheelView wheel) {
        wheel.setDividerColor(UIUtils.getColor(com.quatator.library.R.color.colorRes10));
        wheel.setItemsVisibleCount(5);
        wheel.setTextSize(24f);
        wheel.setTextColorOut(UIUtils.getColor(R.color.q0));
        wheel.setTextColorCenter(UIUtils.getColor(R.color.n0));
        // The font is loaded from the app assets on every call, i.e. once per wheel.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf");
        wheel.setTypeface(font);
    }

    //吸力选项合集

    /**
     * @param suctionPower 吸尘强度
     * @param cleanCount   清扫次数
     */
    private void refreshCleanOptions(int suctionPower, int cleanCount) {
        // Rebuilds the suction choices for TimesFuncDialog, marks the selected one, and stores the
        // level in funcType and the count in cycleCount. Values other than 1, 3 and 4 are treated
        // as 2.
        repeatOptions.clear();
        DeviceDateBean option1;
        DeviceDateBean option2;
        DeviceDateBean option3;
        DeviceDateBean option4;
        // The wind-gear config decides how many levels exist; without it three are offered.
        DeviceFunConfigBean configBean = SharePrefsUtils.getInstance().getWindPowerGear();
        int enableCount = 3;
        if (configBean != null) {
            enableCount = configBean.getFunc_dp_value_enum_list().size();
        }

        option1 = new DeviceDateBean(getString(com.quatator.robotlife.R.string.d2), "0", R.mipmap.k3);
        option2 = new DeviceDateBean(getString(com.quatator.robotlife.R.string.e2), "0", R.mipmap.n3);
        option3 = new DeviceDateBean(getString(R.string.c2), "0", R.mipmap.h3);
        //超过3项时展示第四项
        if (enableCount <= 3) {
            // A fourth option exists only when the config lists more than three values.
            option4 = null;
        } else {
            option4 = new DeviceDateBean(getString(R.string.f2), "0", R.mipmap.q3);
        }

        String suctionPowerText;
        switch (suctionPower) {
            case 1:
                suctionPowerText = getString(R.string.d2);
                option1.setIsSelect("1");
                option1.setImageRes(ColorUtils.pickResIdByAppType(R.mipmap.l3, R.mipmap.m3, R.mipmap.m3));
                break;
            case 3:
                suctionPowerText = getString(R.string.c2);
                option3.setIsSelect("1");
                option3.setImageRes(ColorUtils.pickResIdByAppType(R.mipmap.i3, R.mipmap.j3, R.mipmap.j3));
                break;
            // With only three options the text still shows level 4, but no option is marked and
            // funcType stays 4.
            case 4:
                suctionPowerText = getString(R.string.f2);
                if (option4 != null) {
                    option4.setIsSelect("1");
                    option4.setImageRes(ColorUtils.pickResIdByAppType(R.mipmap.r3, R.mipmap.s3, R.mipmap.s3));
                }
                break;
            case 2:
            default:
                suctionPowerText = getString(R.string.e2);
                option2.setIsSelect("1");
                option2.setImageRes(ColorUtils.pickResIdByAppType(R.mipmap.o3, R.mipmap.p3, R.mipmap.p3));
                // Normalises unknown values such as -1 so funcType holds a real level.
                suctionPower = 2;
                break;
        }
        repeatOptions.add(option1);
        repeatOptions.add(option2);
        repeatOptions.add(option3);
        if (option4 != null) {
            repeatOptions.add(option4);
        }
        funcType = suctionPower;
        cycleCount = cleanCount;

        // The label reads the suction text, a comma, and the count formatted into string p5.
        binding.firstLabel.setDesc(suctionPowerText + "，" + String.format(getString(R.string.p5), cleanCount + ""));
    }

    //老版本参数-----------------------------------------
    private String modeDesc, loopDesc, funcDesc, originalFuncDesc, originalModeDesc, clearWay, originalClearWay;
    /**
     * Set when the chosen function description equals wallFollowDesc; submitTimer then leaves out
     * the wind-gear dp.
     */
    private boolean isWallFollow;
    private int robotType;
    /**
     * Maps to work mode values 1 for smart, 3 for random and 4 for wall_follow, and is sent in the
     * doParams of productType 4 timers.
     */
    private int workMode = 1;
    /**
     * dp id of the wind-power gear, set by applyDefaultFunc; empty until that config is loaded.
     */
    private String funcDpId = "";

    //回显的时候使用的是json的解析，选中的时候使用的是实体类
    private void loadTimerFromInfo() {
        // Fills the old-version fields from an existing timer and records the original
        // descriptions and time for finish(). productType 4 reads a "function | mode" text pair
        // from dps; other products parse dps as JSON into dpValues.
        String dps = timerInfo.getDps();
        String smartFunDesc = "";
        String suctionModeDesc = "";
        // Mode and wind are parsed from the timer's strings, so non-numeric values throw.
        if (!TextUtils.isEmpty(dps) && productType == 4) {
            // The "|" is escaped because split takes a regular expression.
            String[] split = dps.split("\\|");
            if (split.length >= 2) {
                smartFunDesc = split[0].trim();
                suctionModeDesc = split[1].trim();
                workMode = Integer.parseInt(timerInfo.getMode());
                windLevel = Integer.parseInt(timerInfo.getWind());
            }
            // Mode "4" is wall-follow here, and it hides the mode label.
            binding.fourthLabel.setVisibility("4".equals(timerInfo.getMode()) ? View.GONE : View.VISIBLE);
        }
        //第一项 DPS
        if ("T1".equals(deviceModel)) {
            // T1 describes the dps by water power, other models by wind power.
            modeDesc = TimiingTaskUtils.getWaterPowerDesc(robotType, dps);
            originalModeDesc = modeDesc;
        } else if (productType == 4) {
            originalModeDesc = suctionModeDesc;
            modeDesc = suctionModeDesc;
        } else {
            // Robot type 1 first loads the wind-gear config so funcDpId is known.
            if (robotType == 1) {
                applyDefaultFunc();
            }
            modeDesc = TimiingTaskUtils.getWindPowerDesc(robotType, dps);
            originalModeDesc = modeDesc;
        }
        //第三项
        weekDesc = TimiingTaskUtils.getStatusDescription(timerInfo.getLoops());
        loopDesc = weekDesc;

        //第四项
        if (productType == 4) {
            originalFuncDesc = smartFunDesc;
            funcDesc = smartFunDesc;
        } else {
            if (robotType == 1) {
                applyFuncFromConfig();
            }
            // For robot type 1 the config call before only records wallFollowDesc, because it
            // returns early when a timer is present.
            funcDesc = TimiingTaskUtils.getWorkModelDesc(robotType, dps);
            originalFuncDesc = funcDesc;
            if (robotType == 1) {
                boolean wallFollow = wallFollowDesc.equals(funcDesc);
                isWallFollow = wallFollow;
                binding.fourthLabel.setVisibility(wallFollow ? View.GONE : View.VISIBLE);
            }
        }

        //第十个
        clearWay = timerInfo.getClearWay();
        originalClearWay = clearWay;

        //第九项
        String time = timerInfo.getTime();
        // Accepts "H:MM" or "HH:MM"; any other form keeps the 14:30 defaults and their originals.
        if (!TextUtils.isEmpty(time) && time.split(":").length == 2) {
            String[] times = time.split(":");
            hour = Integer.parseInt(times[0]);
            originalHour = hour;
            minute = Integer.parseInt(times[1]);
            originalMinute = minute;
        }

        loops = timerInfo.getLoops();
        // The stored dps replace every default placed in dpValues earlier.
        if (productType != 4) {
            Map dpsMap = JSON.parseObject(dps, Map.class);
            dpValues.clear();
            dpValues.putAll(dpsMap);
            // For wall-follow the wind-gear default is put back, and submitTimer then removes it
            // again for robot type 1.
            if (isWallFollow) {
                applyDefaultFunc();
            }
        }
    }

    /**
     * 使用默认功能
     */
    private void applyDefaultFunc() {
        // Chooses the default wind-gear value: the second entry when there are two or more,
        // otherwise the only one, e.g. ["0","1","2"] gives "1". It stores that value under
        // funcDpId and uses its description as modeDesc.
        DeviceFunConfigBean mFunBean = SharePrefsUtils.getInstance().getWindPowerGear();
        if (mFunBean == null) return;
        funcDpId = String.valueOf(mFunBean.getFunc_dp_id());
        DeviceDpValueEnumBean outBean = null;
        List<DeviceDpValueEnumBean> enumList = mFunBean.getFunc_dp_value_enum_list();
        // An empty or missing list leaves dpValues and modeDesc unchanged.
        if (enumList != null && enumList.size() != 0) {
            if (enumList.size() == 1) {
                outBean = enumList.get(0);
            } else {
                outBean = enumList.get(1);
            }
        }
        if (outBean != null) {
            dpValues.put(funcDpId, outBean.getFunc_id_enum());
            modeDesc = outBean.getFunc_id_enum_desc();
            // For productType 4 the values "0" to "3" become windLevel directly; others leave it
            // unchanged.
            if (productType == 4) {
                if ("0".equals(outBean.getFunc_id_enum())) {
                    windLevel = 0;
                } else if ("1".equals(outBean.getFunc_id_enum())) {
                    windLevel = 1;
                } else if ("2".equals(outBean.getFunc_id_enum())) {
                    windLevel = 2;
                } else if ("3".equals(outBean.getFunc_id_enum())) {
                    windLevel = 3;
                }
            }
        }
    }

    /**
     * T1 使用的默认功能
     */
    private void applyBackupFunc() {
        // The T1 variant uses the water-power gear config and prefers the entry at selectedIndex
        // when it is in range, otherwise the same second-or-only rule as applyDefaultFunc.
        DeviceFunConfigBean mFunBean = SharePrefsUtils.getInstance().getWaterPowerGear();
        if (mFunBean == null) return;
        String dpId = String.valueOf(mFunBean.getFunc_dp_id());
        DeviceDpValueEnumBean outBean = null;
        List<DeviceDpValueEnumBean> enumList = mFunBean.getFunc_dp_value_enum_list();
        // selectedIndex defaults to 1, so without the extra this picks the second entry.
        if (enumList != null && enumList.size() > selectedIndex) {
            outBean = enumList.get(selectedIndex);
        } else if (enumList != null && enumList.size() != 0) {
            if (enumList.size() == 1) {
                outBean = enumList.get(0);
            } else {
                outBean = enumList.get(1);
            }
        }
        if (outBean != null) {
            dpValues.put(dpId, outBean.getFunc_id_enum());
            modeDesc = outBean.getFunc_id_enum_desc();
        }
    }

    //其他的函数
    private void applyFuncFromConfig() {
        // Reads the work-model config. For robot type 1 it records the wall_follow description,
        // then, unless editing a robot type 1 timer, sets the first entry as the default function.
        DeviceFunConfigBean mAllFunBean = SharePrefsUtils.getInstance().getWorkModel();
        if (mAllFunBean == null) return;
        String allFuncDpid = String.valueOf(mAllFunBean.getFunc_dp_id());
        List<DeviceDpValueEnumBean> allFunclist = mAllFunBean.getFunc_dp_value_enum_list();
        // Only the first wall_follow entry is used, and its text is what later comparisons match
        // against.
        if (robotType == 1) {
            for (int i = 0; i < allFunclist.size(); i++) {
                DeviceDpValueEnumBean bean = allFunclist.get(i);
                if ("wall_follow".equals(bean.getFunc_id_enum())) {
                    wallFollowDesc = allFunclist.get(i).getFunc_id_enum_desc();
                    break;
                }
            }
        }
        // Editing a robot type 1 timer keeps the function stored in its dps.
        if (robotType == 1 && timerInfo != null) {
            return;
        }
        DeviceDpValueEnumBean outBeanAll = null;
        if (allFunclist != null && allFunclist.size() > 0) {
            if (allFunclist.size() > 0) {
                // The first listed function is the default for a new timer.
                outBeanAll = allFunclist.get(0);
                dpValues.put(allFuncDpid, outBeanAll.getFunc_id_enum());
                funcDesc = outBeanAll.getFunc_id_enum_desc();
                // For productType 4 the value also sets workMode, and wall-follow (4) hides the
                // mode label.
                if (productType == 4) {
                    if ("smart".equals(outBeanAll.getFunc_id_enum())) {
                        workMode = 1;
                    } else if ("random".equals(outBeanAll.getFunc_id_enum())) {
                        workMode = 3;
                    } else if ("wall_follow".equals(outBeanAll.getFunc_id_enum())) {
                        workMode = 4;
                    }
                    binding.fourthLabel.setVisibility(workMode == 4 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
}
