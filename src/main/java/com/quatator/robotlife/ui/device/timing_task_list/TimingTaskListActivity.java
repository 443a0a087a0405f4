/*
 * Shows a device's scheduled cleaning timers, either as cloud Timer objects or as records decoded
 * from a hex report the device sends, with the path picked by SharedPrefs.isSupportTimesNew(). On
 * the old path the ViewModel loads Timer lists into timersLiveData and TimingTaskListAdapter shows
 * them. On the new path the device-handle singleton's dp154Live string is decoded by
 * onDeviceDataChanged and parseTimesInfo into timesInfos for TimingTaskListAdapterNew. loadTimers
 * packs any cloud timers into the device's record format and publishes one frame on data point
 * "154"; the packed cloud timers are deleted only on the next device report. Edit mode, toggled
 * from the title's right button, is shared by both adapters and by the add button.
 */
package com.quatator.robotlife.ui.device.timing_task_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.calverex.smart.sdk.bean.Timer;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDpValueEnumBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.TimesInfoBean;
import com.quatator.robotlife.bean.TimingTaskInfoBean;
import com.quatator.robotlife.databinding.ActivityTimingTaskListBinding;
import com.quatator.robotlife.dialog.MapEditTipDialog;
import com.quatator.robotlife.ui.device.timing_task.TimingTaskActivity;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.TimiingTaskUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.widget.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 定时任务列表页面
 * 使用 ViewModel + LiveData + DataBinding
 */
public class TimingTaskListActivity extends BaseActivity {

    // 编辑模式状态
    public boolean mIsEditMode = false;
    
    // 参数
    public String devId;
    public String thirdDeviceId;
    public int robotType;
    public String deviceModelName;
    public int selectIndex;
    public boolean needRefresh;
    public TimingTaskListAdapter adapter;
    public TimingTaskListAdapterNew adapterNew;
    /**
     * Old-path count, set from the size of each timersLiveData emission; onAddClick checks it
     * against 8 on platform 4 and against 25 on every platform.
     */
    public int localTimerCount;
    public TimingTaskListViewModel viewModel;
    /**
     * Used only as the number shown in the platform 4 limit toast.
     */
    private static final int MAX_TIMER_COUNT = 8;
    /**
     * Whole hours only, because integer division drops the remainder: at UTC+5:30 the offset is
     * 19800000 ms, and 19800000 / 3600000 gives 5. It is computed once, at the current instant,
     * when the activity is created.
     */
    public int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60); // 时区偏移（小时）
    /**
     * adapterNew and the device-handle singleton hold this same list, so parseTimesInfo clears and
     * refills it in place rather than replacing it.
     */
    public List<TimesInfoBean> timesInfos = new ArrayList<>();
    public String ownerId = TuyaDeviceHandleUtils.getInstance().getOwnerId();
    /**
     * Timer count byte from the latest device report; limits adding on the new path and caps how
     * many cloud timers loadTimers packs.
     */
    public int remoteTimerCount;
    /**
     * Latest non-empty device report with chars 8 to 19 removed: the count byte sits at chars 10
     * to 11 and the records start at char 12.
     */
    public String cachedHeader;
    public ActivityTimingTaskListBinding binding;
    /**
     * When true, the next device report deletes the timer ids in pendingTimers from the cloud.
     */
    public boolean pendingUpload;
    public List pendingTimers = new ArrayList<>();

    /**
     * 启动定时任务列表页面
     */
    public static void launch(Context context, String devId, String thirdDeviceId, 
                            String deviceModelName, int index, int robotType) {
        // The extra keys must match those read back in initData, where a missing robot_type
        // becomes -1 and a missing selectIndex becomes 1.
        Intent intent = new Intent(context, TimingTaskListActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("robot_type", robotType);
        intent.putExtra("mDeviceModelName", deviceModelName);
        intent.putExtra("selectIndex", index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s0);
        // The binding inflates the same layout again and makes it the content view, so every later
        // view access goes through binding.
        binding = DataBindingUtil.setContentView(this,
        R.layout.s0);
        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory())
                .get(TimingTaskListViewModel.class);
        
        // Lets bound layout expressions follow this activity's lifecycle.
        binding.setLifecycleOwner(this);

        // 观察 ViewModel 数据
        observeViewModel();
        
        // 初始化数据和视图
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 观察 ViewModel 的 LiveData
     */
    private void observeViewModel() {
        // 观察定时任务列表
        viewModel.timersLiveData.observe(this, new Observer<ArrayList<Timer>>() {
            @Override
            public void onChanged(ArrayList timers) {
                // The list is handed to the device-handle singleton before the UI is updated,
                // whether or not it is empty.
                TuyaDeviceHandleUtils.getInstance().setTimerList(timers);

                if (timers != null && timers.size() != 0) {
                    localTimerCount = timers.size();
                    binding.titleView.setRightImg(R.mipmap.B0);
                    binding.secondLayout.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    
                    // The adapter is built once, on the first non-empty list; later lists reuse it
                    // through setData.
                    if (adapter == null) {
                        setupAdapter(timers);
                    } else {
                        adapter.setData(timers);
                    }
                } else {
                    localTimerCount = 0;
                    // Edit mode is left first so the add button reappears; a right image of 0
                    // hides the edit icon, as nothing is left to edit.
                    if (mIsEditMode) {
                        toggleEditMode();
                    }
                    binding.titleView.setRightImg(0);
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.secondLayout.setVisibility(View.VISIBLE);
                }
                
                // Runs for empty and non-empty lists alike, so a pull-to-refresh on the old path
                // ends when the reply arrives.
                binding.refreshLayout.finishRefresh();
                binding.loadingLayout.showContent();
            }
        });

        // 观察加载状态
        viewModel.loadingLiveData.observe(this, this::onErrorStateChanged);
    }

    /**
     * 加载状态变化处理
     */
    private void onErrorStateChanged(Boolean error) {
        // The Boolean is not read: every emission of loadingLiveData shows the error layout with
        // the t0 background.
        binding.loadingLayout.setErrorLayoutBackground(
            this.getColor(R.color.t0)
        );
        binding.loadingLayout.showError();
    }

    /**
     * 添加按钮点击处理
     */
    private void onAddClick(View v) {
        if (System.currentTimeMillis() - lastClickTime  < DEBOUNCE_INTERVAL) {
            // 防抖逻辑，避免短时间内重复触发
            return;
        }
        // Only accepted clicks move lastClickTime, so ignored clicks do not lengthen the window.
        // It starts at 0, so the first click always passes. For example, a click 500 ms after an
        // accepted one is dropped.
        lastClickTime = System.currentTimeMillis();
        // The new path checks the device's own count and opens the editor with the decoded
        // records; position -1 means a new entry rather than an existing one.
        if (SharedPrefs.getInstance().isSupportTimesNew()) {
            if (remoteTimerCount >= 25) {
                ToastUtils.showToast(String.format(UIUtils.getStringRes(R.string.S9),25));
                return;
            }
        TimingTaskActivity.startWithTimerList(mContext,devId,thirdDeviceId,robotType,timesInfos,-1);
    } else {
            // Platform 4 stops at 8 timers first; every platform then stops at 25.
            if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                if (localTimerCount >= 8) {
                    ToastUtils.showToast(String.format(UIUtils.getStringRes(R.string.S9), MAX_TIMER_COUNT));
                    return;
                }
            }
            if (localTimerCount >= 25) {
                ToastUtils.showToast(String.format(UIUtils.getStringRes(R.string.S9),25));
                return;
            }
            TimingTaskActivity.startWithTimer(mContext,devId,thirdDeviceId,robotType,deviceModelName,selectIndex,null);
        }
        // Adding leaves edit mode so the list is back in its normal state when the editor closes.
        if (mIsEditMode) {
            toggleEditMode();
        }
    }

    public long lastClickTime;
    private static final long DEBOUNCE_INTERVAL = 1000; // 防抖时间间隔，单位：毫秒

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        robotType = intent.getIntExtra("robot_type", -1);

        // The new path builds its adapter right away; records then come from dp154Live, and
        // loadTimers starts packing any cloud timers for the device.
        if (SharedPrefs.getInstance().isSupportTimesNew()) {
            observeDeviceData();
            // 新协议加载任务数据
            setupNewAdapter();
            loadTimers(thirdDeviceId);
        } else {
            // The old path waits for timersLiveData, where setupAdapter runs on the first
            // non-empty list.
            viewModel.loadTimingTasks(thirdDeviceId);
        }
        deviceModelName = intent.getStringExtra("mDeviceModelName");
        selectIndex = intent.getIntExtra("selectIndex",1);
        useEventBus();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // ColorUtils.pickResIdByAppType picks one of the three drawables for the add button's
        // background.
        binding.button.setBackgroundResource(
            ColorUtils.pickResIdByAppType(
                R.drawable.N,
                R.drawable.O,
                R.drawable.P
            )
        );
        // 添加按钮
        binding.button.setOnClickListener(v -> onAddClick(v));

        // 标题栏
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                finish();
            }
            
            @Override
            public void onRightClick() {
                // The right icon is set by the list observers and by toggleEditMode, and it is
                // hidden when there is nothing to edit.
                toggleEditMode();
            }
            
            @Override
            public void onLeftClick() {}
            
            @Override
            public void onTitleClick() {}
        });

        // 刷新控件
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(mContext)); // 顶部刷新头样式
        // Load-more is disabled, so only pull-to-refresh reaches onRefresh.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(refresh -> onRefresh(refresh));
    }

    /**
     * Masks each byte to 0..255 and writes it as two lowercase hex digits, padding with a leading
     * zero: 10 gives "0a" and -1 gives "ff". An empty array gives "".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        for (byte b : bytes) {
            int value = b & 0xFF;
            String hv = Integer.toHexString(value);
            if (hv.length() == 1) {
                sb.append("0");
            }
            sb.append(hv);
        }
        return sb.toString().trim();
    }

    /**
     * 切换编辑模式
     */
    public final void toggleEditMode() {
        // Edit mode hides the add button and shows the other right icon; setEditState gets the
        // inverse of the flag.
        mIsEditMode = !mIsEditMode;

        if (mIsEditMode) {
            binding.titleView.setRightImg(R.mipmap.m2);
            binding.titleView.setEditState(false);
            binding.button.setVisibility(View.GONE);
        } else {
            binding.titleView.setRightImg(R.mipmap.B0);
            binding.titleView.setEditState(true);
            binding.button.setVisibility(View.VISIBLE);
        }

        // Only one adapter exists, depending on the path, so each is checked for null.
        if (adapter != null) {
            adapter.setEditMode(mIsEditMode);
        }
        if (adapterNew != null) {
            adapterNew.setEditMode(mIsEditMode);
        }
    }

    /**
     * 删除定时任务
     */
    public final void deleteTimersOnDevice(List timers) {
        // Deletes the given cloud timer ids through DeviceManagerUtils. It is called only from
        // onDeviceDataChanged, with the ids that sendPayload stored.
        DeviceManagerUtils
            .deleteTimer(
                thirdDeviceId, 
                timers,
                new DeviceManagerUtils.DeviceDeleteTimingTaskCallBack() {
                    @Override
                    public void onSuccess() {
                        // The tip dialog appears only the first time deletion succeeds for a
                        // device, because a per-device flag in SharedPrefs is set right after it.
                        if (!SharedPrefs.getInstance().isTimesTaskUpdateDialog(thirdDeviceId)) {
                            showTipDialog();
                            SharedPrefs.getInstance().setTimesTaskUpdateDialog(thirdDeviceId, true);
                        }
                    }
                    @Override
                    public void onError(String errStr) {
                        // pendingTimers stays as it was, so the next device report tries the same
                        // ids again.
                        pendingUpload = true;
                    }
                });
    }

    /**
     * Mode 0 gives the whole-house label, " | ", a suction label with "、" for suction 1 to 4, then
     * a label for num 1 or 2. Mode 1 formats h9 with the room count, and any other mode gives "".
     * For example, mode 0, suction 2, num 1 gives J5 + " | " + e2 + "、" + q7. Suction 0 skips both
     * its label and the "、".
     */
    public final String buildCleanFuncDesc(int mode, int suction, int num, int roomCount) {
        StringBuilder modeDescSb = new StringBuilder();
        if (mode == 0) {  // 0:全屋清扫 1:分区清扫
            modeDescSb.append(getString(R.string.J5));
            modeDescSb.append(" | ");
            if (suction == 1) {
                modeDescSb.append(getString(R.string.d2));
                modeDescSb.append("、");
            } else if (suction == 2) {
                modeDescSb.append(getString(R.string.e2));
                modeDescSb.append("、");
            } else if (suction == 3) {
                modeDescSb.append(getString(R.string.c2));
                modeDescSb.append("、");
            } else if (suction == 4) {
                modeDescSb.append(getString(R.string.f2));
                modeDescSb.append("、");
            }
            if (num == 1) {
                modeDescSb.append(getString(R.string.q7));
            } else if (num == 2) {
                modeDescSb.append(getString(R.string.za));
            }
        } else if (mode == 1) {
            modeDescSb.append(String.format(getString(R.string.h9),roomCount));
        }
        return modeDescSb.toString();
    }

    /**
     * Left-pads the weekday bit string to 7 chars and rotates it one day. Strings longer than 7
     * get no padding. For a null or empty input, shift 0 returns "" and a shift of ±1 throws
     * StringIndexOutOfBoundsException from substring.
     */
    public final String shiftBinaryString(String binaryStr, int countLoops) {
        StringBuilder sb = new StringBuilder();
        String newBinaryStr;
        if (!TextUtils.isEmpty(binaryStr)) {
            // 补齐为 7 位（一周 7 天）
            int paddingSize = 7 - binaryStr.length();
            for (int i = 0; i < paddingSize; i++) {
                sb.append("0");
            }
            sb.append(binaryStr);
        }

        if (countLoops == 1) {// 时间大于24时，时间减24，星期向右移一位
            // Rotate right: the last bit moves to the front, so "0000011" becomes "1000001".
            String tempOct = sb.substring(0, 6);
            if ("1".equals(sb.substring(6, 7))) {
                newBinaryStr = "1" + tempOct;
            } else {
                newBinaryStr = "0" + tempOct;
            }
        } else if (countLoops == -1) {// 时间小于0时，时间加24，星期向左移一位
            // Rotate left: the first bit moves to the end, so "1000001" becomes "0000011", which
            // undoes the right shift.
            String tempOct = sb.substring(1, 7);
            if ("1".equals(sb.substring(0, 1))) {
                newBinaryStr = tempOct + "1";
            } else {
                newBinaryStr = tempOct + "0";
            }
        } else {// 不跨天，无需移位
            newBinaryStr = sb.toString();
        }
        return newBinaryStr;
    }


    /**
     * Reads the cloud timers, converts each to a 10-byte device record, wraps them with the
     * records already on the device into one frame and publishes it. An empty or null list
     * publishes nothing.
     */
    public final void loadTimers(String thirdDeviceId) {
        DeviceManagerUtils.getTimerList(thirdDeviceId, new DeviceManagerUtils.TimingTaskCallBack() {
            @Override
            public void onSuccess(ArrayList timers) {

                if (timers == null || timers.size() == 0) {return;}

                List<Timer> operateTimerList = new ArrayList<>();
                boolean oversize = false;
                // Keeps the device total at 25 or fewer. With 20 on the device and 8 in the cloud,
                // only the first 5 are packed. If the device already holds 25 or more, nothing is
                // packed but oversize is still set.
                if ((timers.size() + remoteTimerCount) > 25) { //排除设备上已有的定时
                    int remainingSize = 25 - remoteTimerCount;
                    if (remainingSize > 0) {
                        operateTimerList.addAll(timers.subList(0, 25 - remoteTimerCount));   // 取出尚未超过总定时个数的子列表
                    }
                    oversize = true;
                } else {
                    operateTimerList.addAll(timers);
                }
                List deletedTimerList = new ArrayList();

                DeviceFunConfigBean windFunc = SharePrefsUtils.getInstance().getWindPowerGear();
                // Without a wind-gear config, the key looked up in each timer's value is "0".
                String funcDpId = windFunc != null ? String.valueOf(windFunc.getFunc_dp_id()) : "0";
                int runTimerNum = operateTimerList.size();

                StringBuilder timesBuilder = new StringBuilder();
                if (operateTimerList.size() > 0) {

                    for (Timer timer : operateTimerList) {
                        deletedTimerList.add(timer.getTimerId());
                        String value = timer.getValue();
                        // valueIndex is the 1-based position of the timer's gear in the config's
                        // enum list, or 0 when there is no value, no gear, or no match. With enums
                        // [a, b, c], gear "b" gives 2.
                        int valueIndex = 0;
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject object = JSON.parseObject(value);
                            String gear = (String) object.get(funcDpId);
                            if (!TextUtils.isEmpty(gear)) {
                                List<DeviceDpValueEnumBean> dpValueEnumList = windFunc.getFunc_dp_value_enum_list();
                                for (int i = 0; i < dpValueEnumList.size(); i++) {
                                    String dp = dpValueEnumList.get(i).getFunc_id_enum();
                                    if (gear.equals(dp)) {
                                        valueIndex = i + 1;
                                        break;
                                    }
                                }
                            }
                        }

                        // Converts local time to device time by subtracting the offset. The time
                        // is read as "HH:mm", with the hour from chars 0 to 1 and the minute from
                        // char 3 on. For example, "02:30" at offset 8 gives -6, which wraps to 18,
                        // and the weekdays rotate back one day (countLoops -1).
                        int countLoops = 0;
                        int timeH = Integer.parseInt(timer.getTime().substring(0, 2));
                        timeH = timeH - timeZoneOffset;
                        if (timeH >= 24) {
                            timeH = timeH - 24;
                            countLoops = 1;
                        } else if (timeH < 0) {
                            timeH = 24 + timeH;
                            countLoops = -1;
                        }

                        String binaryLoop = timer.getLoops();
                        binaryLoop = shiftBinaryString(binaryLoop, countLoops);
                        // The 7-bit weekday string parses to 0..127 and fits in one byte.
                        int workLoop = Integer.parseInt(binaryLoop, 2);

                        byte[] statusBytes = new byte[1];
                        statusBytes[0] = (byte) (timer.getStatus() & 0xFF);

                        byte[] loopsBytes = new byte[1];
                        loopsBytes[0] = (byte) (workLoop & 0xFF);

                        byte[] timeHBytes = new byte[1];
                        timeHBytes[0] = (byte) (timeH & 0xFF);

                        byte[] timeMBytes = new byte[1];
                        timeMBytes[0] = (byte) (Integer.parseInt(timer.getTime().substring(3)) & 0xFF);

                        byte[] windBytes = new byte[1];
                        windBytes[0] = (byte) (valueIndex & 0xFF);

                        // Each record is 20 hex chars in the order that parseTimesInfo decodes.
                        // Packed cloud timers always get map 0, num 1, water 0, mode 0 and map
                        // state 1.
                        timesBuilder.append(bytesToHex(statusBytes)) // 开启状态,1字节
                                .append(bytesToHex(loopsBytes)) // 星期,1字节
                                .append(bytesToHex(timeHBytes)) // 时,1字节
                                .append(bytesToHex(timeMBytes)) // 分,1字节
                                .append("00") // 地图,1字节
                                .append("01") // num,1字节
                                .append(bytesToHex(windBytes)) // 吸力,1字节
                                .append("00") // 水量,1字节
                                .append("00") // 模式,1字节
                                .append("01"); // 地图状态,1字节
                    }
                }

                StringBuilder payloadBuilder = new StringBuilder();
                int timerNumInto = 0;
                // Within cachedHeader, chars 10 to 11 are the device's count byte and chars 12
                // onward are its records, minus the trailing checksum byte. The existing records
                // go first and the new ones follow. For example, 3 cached and 2 new give a count
                // of 5, sent as "05".
                if (!TextUtils.isEmpty(cachedHeader)) {
                    timerNumInto = Integer.parseInt(cachedHeader.substring(10, 12), 16);
                    payloadBuilder.append(cachedHeader.substring(12, cachedHeader.length() - 2));
                }
                timerNumInto += runTimerNum;

                byte[] timerNumBytes = new byte[1];
                timerNumBytes[0] = (byte) (timerNumInto & 0xFF);
                String timerNumHex = bytesToHex(timerNumBytes);

                payloadBuilder.append(timesBuilder);
                String payload = "0000" + timerNumHex + payloadBuilder.toString();

                // The checksum covers only "0000", the count byte and the records; the "AA00" and
                // length header is added afterwards.
                String checksum = ByteDataUtils.byteToHexString(
                        ByteDataUtils.hexStringChecksum(payload));

                // The length byte counts the "0000" prefix and the count byte (3 bytes), and every
                // byte already in payloadBuilder, which at this point holds the new records appended
                // above as well as any cached ones. With two new timers and no cache this gives
                // 3 + 20 = 23, sent as "17". Only the low byte survives.
                int payloadLength = 3 + payloadBuilder.length() / 2;
                byte[] payloadLengthBytes = new byte[1];
                payloadLengthBytes[0] = (byte) (payloadLength & 0xFF);

                // Final frame: "AA00", length byte, payload, checksum byte.
                String header = "AA00" + bytesToHex(payloadLengthBytes);
                payload = header + payload + checksum;

                // When the list was capped, every cloud timer id is queued for deletion, including
                // those that were not packed.
                if (oversize) {
                    deletedTimerList.clear();
                    for (Timer timer : (ArrayList<Timer>) timers) {
                        deletedTimerList.add(timer.getTimerId());
                    }
                }
                // Deletion is not done here; sendPayload only stores the ids, and the next device
                // report deletes them.
                sendPayload(payload, deletedTimerList);
            }

            @Override
            public void onError(String errorCode, String error) {}
        });
    }


    public final void observeDeviceData() {
        // Observed with this activity as owner, so device reports stop reaching
        // onDeviceDataChanged once it is destroyed.
        TuyaDeviceHandleUtils.getInstance().dp154Live.observe(this, data -> onDeviceDataChanged(data));
    }

    /**
     * Decodes timerCount records from a cachedHeader-shaped hex string; records start at char 12,
     * and each base record is 20 hex chars.
     */
    public final void parseTimesInfo(String result, int timerCount) {
        timesInfos.clear();
        int offset = 12;
        try {
            for (int i = 0; i < timerCount; i++) {
                TimesInfoBean timesInfo = new TimesInfoBean();
                // Records follow one another, and offset grows by the room bytes of the records
                // already read.
                int index = offset + i * 10 * 2;
                int state = Integer.parseInt(result.substring(index, index + 2), 16);
                int loop = Integer.parseInt(result.substring(index + 2, index + 2 + 2), 16);
                int timeH = Integer.parseInt(result.substring(index + 2 + 2, index + 2 + 2 + 2), 16);
                int timeM = Integer.parseInt(result.substring(index + 2 + 2 + 2, index + 2 + 2 + 2 + 2), 16);
                int map = Integer.parseInt(result.substring(index + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2), 16);
                int num = Integer.parseInt(result.substring(index + 2 + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2 + 2), 16);
                int suction = Integer.parseInt(result.substring(index + 2 + 2 + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2 + 2 + 2), 16);
                int waterLevel = Integer.parseInt(result.substring(index + 2 + 2 + 2 + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2), 16);
                int mode = Integer.parseInt(result.substring(index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2), 16);
                int mapState = Integer.parseInt(result.substring(index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2), 16);

                int roomCount = 0;
                String roomId = "";
                // A mode 1 record carries one room-count byte followed by that many room-id bytes.
                if (mode == 1) { //分区清扫
                    roomCount = Integer.parseInt(result.substring(index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2), 16);
                    roomId = result.substring(index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2, index + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 + 2 * roomCount);
                }

                int countLoops = 0;
                // Device hour back to local hour, the inverse of loadTimers: hour 18 at offset 8
                // gives 26, which wraps to 2 with weekdays rotated forward one day.
                int timeH2 = timeH + timeZoneOffset;
                if (timeH2 >= 24) {
                    timeH2 = timeH2 - 24;
                    countLoops = 1;
                } else if (timeH2 < 0) {
                    timeH2 = 24 + timeH2;
                    countLoops = -1;
                }

                String loopBinary = Integer.toBinaryString(loop);
                loopBinary = shiftBinaryString(loopBinary, countLoops);
                // Pads hour and minute to two digits: 7 and 5 give "07:05".
                String timeDesc = (timeH2 > 9 ? timeH2 : "0" + timeH2) + ":" + (timeM > 9 ? timeM : "0" + timeM);
                String weekDesc = TimiingTaskUtils.getStatusDescription(loopBinary);

                timesInfo.setTimeDesc(timeDesc);
                timesInfo.setState(state);
                // Week keeps the raw device weekday byte and hour keeps the device hour, while
                // loop and timeDesc hold the local-time versions.
                timesInfo.setWeek(loop);
                timesInfo.setLoop(loopBinary);
                timesInfo.setHour(timeH);
                timesInfo.setMin(timeM);
                timesInfo.setMap(map);
                timesInfo.setNum(num);
                timesInfo.setSuction(suction);
                timesInfo.setWaterLevel(waterLevel);
                timesInfo.setMode(mode);
                timesInfo.setMapState(mapState);
                timesInfo.setRoomCount(roomCount);
                timesInfo.setRoomId(roomId);
                timesInfo.setWeekDesc(weekDesc);
                // Map state 0 shows the fixed s6 text instead of a cleaning description.
                timesInfo.setCleanFuncDesc(mapState == 0 ? UIUtils.getStringRes(R.string.s6) : buildCleanFuncDesc(mode, suction, num, roomCount));

                timesInfos.add(timesInfo);

                // With 2 rooms, offset grows by 2*2+2 = 6 chars, so the next record starts at
                // 12+20+6 = 38.
                offset += (roomCount * 2 + (roomCount > 0 ? 2 : 0));
            }
            if (adapterNew != null) {
                adapterNew.notifyDataSetChanged();
            }
            TuyaDeviceHandleUtils.getInstance().setInfoList(timesInfos);
        } catch (Exception e) {
            showEmptyState();
        }
    }

    /**
     * The adapter and both callbacks share the same timers list, so a removal here changes what
     * the adapter shows.
     */
    public final void setupAdapter(ArrayList<Timer> timers) {
        // 设置 RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimingTaskListAdapter(
            this, 
            R.layout.I1,
            timers, 
            robotType, 
            thirdDeviceId,
            mIsEditMode,
            deviceModelName
        );
        binding.recyclerView.setAdapter(adapter);

        // 设置回调
        adapter.setCallback(new TimingTaskListAdapter.Callback() {
            @Override
            public void onUpdated() {
                needRefresh = true;
                // Updated timers are written to SharePrefsUtils under this device's id.
                SharePrefsUtils.getInstance().setTimerInfo(thirdDeviceId, timers);
            }

            @Override
            public void onDeleted(int position) {
                // Positions past the end are ignored, so a stale delete callback cannot remove the
                // wrong entry.
                if (position < timers.size()) {
                    needRefresh = true;
                    timers.remove(position);
                    SharePrefsUtils.getInstance().setTimerInfo(thirdDeviceId, timers);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Item clicks act only in edit mode, opening the editor for that timer.
                if (mIsEditMode) {
                    Timer timer = timers.get(position);
                    TimingTaskInfoBean bean = new TimingTaskInfoBean();
                    bean.setDps(timer.getValue());
                    bean.setId(timer.getTimerId());
                    bean.setLoops(timer.getLoops());
                    bean.setTime(timer.getTime());
                    bean.setStatus(timer.getStatus());
                    bean.setClearWay(UIUtils.getStringRes(R.string.l3));
                    bean.setMode(timer.getDpId());
                    bean.setWind(timer.getRemark());

                    // Gear index derived from the device model and the timer's value, passed to
                    // the editor.
                    int index = TimiingTaskUtils.getGearIndex(deviceModelName,timer.getValue());

                    LogUtil.logDebugTagged("MainActivityF", "index:" + index);
                    // On platform 4 the timer's own id is passed where other platforms pass devId.
                    if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                        TimingTaskActivity.startWithTimer(mContext,timer.getTimerId(),thirdDeviceId,robotType,deviceModelName,index,bean);
                    } else TimingTaskActivity.startWithTimer(mContext,devId,thirdDeviceId,robotType,deviceModelName,index,bean);
                    // The delay leaves edit mode after the editor has been started.
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleEditMode();
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * The adapter shows timesInfos directly, so parseTimesInfo only needs to refill that list and
     * notify.
     */
    public final void setupNewAdapter() {
        // 设置 RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterNew = new TimingTaskListAdapterNew(mContext,timesInfos);
        adapterNew.setCallBack(position -> onNewItemClick(position));
        binding.recyclerView.setAdapter(adapterNew);
    }

    public final void onDeviceDataChanged(String bean) {
        // pendingUpload is set after the frame publish succeeds, and again when a delete fails. The
        // next device report then deletes the loaded timers, so they are removed only once the
        // device has answered.
        if (pendingUpload) {
            pendingUpload = false;
            deleteTimersOnDevice(pendingTimers);
        }
        // Reports shorter than 12 hex chars are treated as having no timers.
        if (TextUtils.isEmpty(bean) || bean.length() < 6 *2) {
            timesInfos.clear();
            showEmptyState();
        } else {
            if (bean.length() >= 26) {
                binding.titleView.setRightImg(R.mipmap.B0);
                binding.secondLayout.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                // The device's count byte is at chars 22 to 23 of the raw report; it also updates
                // the limit used by onAddClick and loadTimers.
                int timerNumCurrent = Integer.parseInt(bean.substring(22, 24), 16);
                remoteTimerCount = timerNumCurrent;
                StringBuilder contentBuilder = new StringBuilder();
                // Dropping chars 8 to 19 puts the count byte at 10 to 11 and the records at 12,
                // the layout that parseTimesInfo and loadTimers expect.
                contentBuilder.append(bean.substring(0, 8)).append(bean.substring(20));
                // A count of 0 shows the empty state and leaves cachedHeader as it was.
                if (timerNumCurrent == 0) {
                    timesInfos.clear();
                    showEmptyState();
                } else {
                    cachedHeader = contentBuilder.toString();
                    parseTimesInfo(contentBuilder.toString(), timerNumCurrent);
                }
            } else {
                // Reports of 12 to 25 chars also show the empty state.
                timesInfos.clear();
                showEmptyState();
            }
        }
        // Runs for every report, so a pull-to-refresh on the new path ends when the device
        // answers.
        binding.refreshLayout.finishRefresh();
        binding.loadingLayout.showContent();
    }

    public final void onNewItemClick(int position) {
        // Opens the editor at the clicked record, with the full decoded list.
        TimingTaskActivity.startWithTimerList(mContext,devId,thirdDeviceId,robotType,timesInfos,position);
        // toggleEditMode flips the flag, so this delayed call turns edit mode off only if it is on
        // when it runs, and turns it on otherwise.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleEditMode();
            }
        }, 500);
    }

    public final void onRefresh(RefreshLayout refreshLayout) {
        binding.refreshLayout.setNoMoreData(false);
        if (SharedPrefs.getInstance().isSupportTimesNew()) {
            // The new path asks the device to report again; the answer arrives through dp154Live.
            TuyaDeviceHandleUtils.getInstance().refreshThing();
        } else {
            viewModel.loadTimingTasks(thirdDeviceId);
        }
    }

    /**
     * Publishes the frame on data point "154". On success it stores the ids to delete after the
     * device's next report. On failure nothing is stored and the cloud timers stay.
     */
    public final void sendPayload(String payload, List timersToClear) {
        JSONObject object = new JSONObject();
        object.put("154",payload);
        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(),
                new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                pendingUpload = true;
                // Cleared first, so only this frame's ids are pending.
                pendingTimers.clear();
                pendingTimers.addAll(timersToClear);
            }
            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    public final void showEmptyState() {
        // Edit mode is left before the list is hidden, so the add button is shown again.
        if (mIsEditMode) {
            toggleEditMode();
        }
        binding.titleView.setRightImg(0);
        binding.recyclerView.setVisibility(View.GONE);
        binding.secondLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // Posted on every call to finish, before the activity closes, so other screens can refresh
        // the device's timers.
        EventBus.getDefault().post(new EventBusBean("action_update_device_timing_task"));
        super.finish();
    }

    /**
     * 显示提示弹窗
     */
    public void showTipDialog() {
        MapEditTipDialog tipDialog = new MapEditTipDialog(mContext);
        tipDialog.showTipDialog("",UIUtils.getStringRes(R.string.R9), 9);
    }

    @Override
    public void onEventBus(EventBusBean eventBus) {
        super.onEventBus(eventBus);
        switch (eventBus.getName()) {
            // Platform 4 fetches item data without the extra flag; other platforms reload through
            // the old path. Event names other than this one are ignored.
            case "action_update_device_timing_task_list":
                if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                    viewModel.fetchItemData(thirdDeviceId,false);
                } else  viewModel.loadTimingTasks(thirdDeviceId);
                break;
        }
    }
}
