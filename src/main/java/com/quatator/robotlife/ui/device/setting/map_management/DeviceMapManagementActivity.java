/*
 * Shows the robot's saved maps and lets the user turn map saving on or off, open a map, or make
 * one the active map. Map records arrive as hex frames on dp15. initData either uses the cached
 * value or sends a request frame. parseMapData splits a frame into MapInfoBean records and calls
 * updateMapCloudConfig. Entries from the view model's historyList are then downloaded one by one,
 * and each mapInfo value is rendered to a bitmap, matched by id to its record and added to the
 * adapter's list. The mapsLoading and awaitingMapData flags decide which dp15 updates get parsed,
 * and loadedMapCount holds back the adapter refresh until every history entry has reported.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.bean.MapManageDataBean;
import com.quatator.robotlife.databinding.ActivityMapManagementBinding;
import com.quatator.robotlife.dialog.CustomDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.HandleMapDataUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.SlideSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps all screen state in public fields that the observers, the device callbacks and the static
 * accessors at the end read and write directly.
 */
public class DeviceMapManagementActivity extends BaseActivity{
    public ActivityMapManagementBinding binding;
    public DeviceMapManagementViewModel viewModel;

    /**
     * Raw list of MapInfoBean records parsed from the latest dp15 frame. parseMapData clears and
     * refills it, and the mapInfo observer looks up names and states here by id.
     */
    public List mapInfoList= new ArrayList<>();
    /**
     * Raw list of MapManageDataBean rows. setupRecyclerView hands this same instance to
     * MapManageAdapter, so the code only changes it in place (clear, add, swap, sort) and then
     * calls notifyDataSetChanged.
     */
    public List mapDataList= new ArrayList<>();
    public MapManageAdapter mapAdapter;
    public String deviceId;
    public String powerState;
    public String mapHexData;  //地图设备数据
    /**
     * Defaults to T1, but initView overwrites it with the launch extra, which is null when the
     * extra is absent. The T1 checks and the bitmap rendering read it.
     */
    public String modelName="T1";

    public String currentMode;
    /**
     * Number of mapInfo values handled since the last full refresh. It is compared with
     * viewModel.getHistoryCount() and reset to 0 once the two match.
     */
    public int loadedMapCount;
    public String productModel= TuyaDeviceHandleUtils.getInstance().getModelName();
    /**
     * True until the first "1" arrives on mapManageLive, so that first delivery does not arm
     * awaitingMapData.
     */
    public boolean initialLoad = true;
    /**
     * Set right before the map list is requested. While it is true, every dp15 update is parsed as
     * a batch update. The mapInfo observer clears it.
     */
    public boolean mapsLoading=false;
    /**
     * While true, the next dp15 frame of at least 152 characters is parsed as a non-batch update,
     * and the flag is then cleared.
     */
    public boolean awaitingMapData;
    public boolean powerOn;
    /**
     * Ids of the cloud history entries last received through historyList, stored as strings.
     * deleteHistory sends this list to the sweeper SDK.
     */
    public List historyIds = new ArrayList();
    public CustomDialog loadingDialog;
    /**
     * confirmDialog is shared by both power-off confirmations. resetDialog is shown when a map is
     * tapped while currentMode matches none of the allowed status strings.
     */
    public NewConfimDialog confirmDialog, resetDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityMapManagementBinding) DataBindingUtil.setContentView(this, R.layout.U);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(
                        DeviceMapManagementViewModel.class);
        viewModel.setContext(this);

        initView();
        setupRecyclerView();
        observeViewModel();
        initData();
    }

    /**
     * Wires LiveData from the device helper and the view model to the screen. The observers share
     * the flag fields that decide whether an incoming dp15 frame is parsed, and in which mode.
     */
    private void observeViewModel() {
        TuyaDeviceHandleUtils.getInstance().mapManageLive.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // mapManageLive carries the map-saving state as "0" or "1". Empty and other values
                // are ignored.
                if (!TextUtils.isEmpty(value)) {
                    if ("0".equals(value)) {
                        // Switching off re-requests the map list, empties the rows and unlocks the
                        // slider so the user can turn saving back on.
                        sendMapCommand("aa0002380038");
                        mapDataList.clear();
                        mapAdapter.notifyDataSetChanged();
                        powerOn = false;
                        binding.modeSwitch.setState(false);
                        binding.modeSwitch.setSlideable(true);
                        binding.listView.setVisibility(View.GONE);
                    } else if ("1".equals(value)) {
                        powerOn = true;
                        // The first "1" skips arming awaitingMapData because initData already
                        // reads or requests the map data on start.
                        if (!initialLoad) {
                            awaitingMapData = true; //等待地图信息
                        }
                        initialLoad = false;
                        binding.modeSwitch.setState(true);
                        // While saving is on, sliding is disabled. Turning it off goes through the
                        // tap handler and its confirmation dialog instead.
                        binding.modeSwitch.setSlideable(false);
                        binding.listView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Both work-status streams write currentMode, so whichever emitted last decides whether a
        // tapped map can be sent to the device.
        TuyaDeviceHandleUtils.getInstance().workStatusLive.observe(this, state -> currentMode = state);
        TuyaDeviceHandleUtils.getInstance().laserWorkStatusLive.observe(this, state -> {
            currentMode = (String) state;
        });

        viewModel.mapStatus.observe(this, status -> {

        });

        // A false update status closes the loading dialog. A true status leaves it open until all
        // maps are loaded.
        viewModel.mapUpdateStatus.observe(this, updated -> {
            if (!updated) {
                dismissLoadingDialog();
            }
        });

        // hasHistory only toggles the empty-state row. The rows themselves come from historyList
        // and mapInfo.
        viewModel.hasHistory.observe(this, hasMaps -> {
            if (hasMaps) {
                //获取地图
                binding.firstRow.setVisibility(View.GONE);
            } else {
                //无地图
                dismissLoadingDialog();
                binding.firstRow.setVisibility(View.VISIBLE);
            }
        });

        // A dp15 frame can take two paths: a batch parse while mapsLoading is set, and a single
        // parse while awaitingMapData is set. Both run for one frame if both flags are true. A
        // frame counts as containing maps only if it has at least 152 hex characters.
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(this, data -> {
            if (mapsLoading) {
                if (!TextUtils.isEmpty(data)) {
                    if (data.length()  >= 152) {  //有地图
                        binding.firstRow.setVisibility(View.GONE);
                        // The batch path passes true, so a frame without maps shows the
                        // empty-state row instead of triggering another list request.
                        parseMapData(data, true);
                        awaitingMapData = false;
                    } else {
                        binding.firstRow.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.firstRow.setVisibility(View.VISIBLE);
                }
            }
            // Unlike the batch path, an empty frame leaves the views unchanged here. Only a
            // non-empty short frame hides the list.
            if (awaitingMapData) {
                if (!TextUtils.isEmpty(data) && data.length() >= 152) { //有地图
                    binding.listView.setVisibility(View.VISIBLE);
                    binding.firstRow.setVisibility(View.GONE);
                    parseMapData(data, false);
                    awaitingMapData = false;
                } else if (!TextUtils.isEmpty(data) && data.length()  < 152) {
                    binding.listView.setVisibility(View.GONE);
                    binding.firstRow.setVisibility(View.VISIBLE);
                }
            }

        });

        // Each history entry's id is recorded for later deletion and its map bytes are downloaded.
        // An empty list closes the loading dialog and shows the empty-state row.
        viewModel.historyList.observe(this, sweeperHistoryBeans -> {
            if (sweeperHistoryBeans.size() > 0) {
                //获取地图
                historyIds.clear();
                for (int i = 0;i < sweeperHistoryBeans.size();i++) {
                    SweeperHistoryBean bean = sweeperHistoryBeans.get(i);
                    historyIds.add(String.valueOf(bean.getId()));
                    viewModel.downloadMapBytes(bean);
                }
                binding.firstRow.setVisibility(View.GONE);
            } else {
                dismissLoadingDialog();
                binding.firstRow.setVisibility(View.VISIBLE);
            }
        });


        // Builds one row per mapInfo value. It decodes the size from the data, computes the
        // bounds, renders a cropped bitmap from the map and forbidden-area bytes, then attaches
        // the name and state from the MapInfoBean with the same id.
        viewModel.mapInfo.observe(this, mapInfoBean -> {
            byte[] mapByteArray = mapInfoBean.getMapData();
            byte[] forbiddenByteArray = mapInfoBean.getForbiddenData();
            byte format = mapInfoBean.getData().get(0);


            List<Byte> mapList = viewModel.parseHouseMap(mapInfoBean.getData()).getMapByteList();

            int[] mapSize = viewModel.parseMapSize(mapInfoBean.getData());

            // mapSize[0] and mapSize[1] are passed as the two dimensions. Nothing returned from
            // this call is read here.
            viewModel.computeMapBounds(mapList, mapSize[0], mapSize[1]);

            // The "map1" name is replaced below when a parsed record with the same id is found.
            MapManageDataBean bean = new MapManageDataBean(mapInfoBean.getId(),
                    "map1", mapInfoBean.getTime(), null, mapByteArray, forbiddenByteArray);

            Bitmap mapBitmap = HandleMapDataUtils.getInstance().createCroppedMap(mapByteArray, forbiddenByteArray, true, modelName);
            bean.setBitmap(mapBitmap);
            long id = mapInfoBean.getId();

            //获取地图列表
            for (int i = 0; i < mapInfoList.size(); i++) {
                if (id == ((MapInfoBean) mapInfoList.get(i)).getId()) {
                    bean.setMapName(((MapInfoBean) mapInfoList.get(i)).getName());
                    bean.setState(((MapInfoBean) mapInfoList.get(i)).getState());
                    boolean exist = false;
                    if (mapDataList.size() > 0) {
                        for (MapManageDataBean mapDataBean : (List<MapManageDataBean>) mapDataList) {

                            if (mapDataBean.getMapName().trim().equals(((MapInfoBean) mapInfoList.get(i)).getName().trim())) {
                                exist = true;
                                break;
                            }
                        }
                    }
                    if (!exist) {
                         mapDataList.add(bean);
                    }
                    break;
                }
            }

            // Finds the last row whose state is 1 and moves it to index 0 before sorting.
            int state = -1;
            for (int j = 0; j < mapDataList.size();j++) {
                if (((MapManageDataBean) mapDataList.get(j)).getState() == 1) {
                    state = j;
                }
            }
            // Receiving any map ends the batch phase, so later dp15 frames are no longer parsed as
            // batch updates.
            mapsLoading=false;
            if (state != -1 && state != 0) {
                //交换位置
                Collections.swap(mapDataList, state, 0);
            }
            if (mapDataList.size() >= 2) {
                //地图名称排序
                Collections.sort(mapDataList, new Comparator<MapManageDataBean>() {
                    @Override
                    public int compare(MapManageDataBean o1, MapManageDataBean o2) {
                        int result = 0;
                        String name1 = o1.getMapName().trim();
                        String name2 = o2.getMapName().trim();
                        if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
                            return 0;
                        }
                        if (name1.length() > 3 && name2.length() > 3) {
                            int state1 = o1.getState();
                            int state2 = o2.getState();
                            if (state1 == 1 || state2 == 1) {
                                return 0;
                            }
                            String suffix1 =  name1.substring(3,name1.length());
                            String suffix2 = name2.substring(3, name2.length());
                            int intKey1 = UIUtils.parseIntOrDefault(suffix1, 0);
                            int intKey2 = UIUtils.parseIntOrDefault(suffix2, 0);
                            result = Integer.compare(intKey1, intKey2);
                        }
                        return result;
                    }
                });
            }
            // The adapter refreshes only when the handled count equals
            // viewModel.getHistoryCount(). With 3 history entries, the third mapInfo value
            // refreshes the list, closes the dialog, arms awaitingMapData for the next dp15 frame
            // and resets the counter to 0.
            loadedMapCount++;
            if (viewModel.getHistoryCount()== loadedMapCount) {

                mapAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                awaitingMapData=true;
                loadedMapCount=0;
            }
        });
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null &&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Creates the dialog lazily and reuses the same instance. show is skipped if the dialog is
     * already visible, so repeated calls do not stack dialogs.
     */
    private void showCustomLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog(mContext);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Entry point for this screen. initView reads the two extras back into deviceId and modelName.
     */
    public static void launch(Context context, String deviceId, String deviceModelName) {
        Intent intent = new Intent(context,DeviceMapManagementActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceModelName", deviceModelName);
        context.startActivity(intent);
    }

    /**
     * 发送命令
     * @param command 命令
     */
    private void sendMapCommand(String command) {
        // Writes the hex command to dp15. Results are only logged; any reply from the device
        // arrives through dp15Live.
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("useMap","code = "+code + "; error = "+ error);
            }

            @Override
            public void onSuccess() {
                Log.d("useMap", "onSuccess()");

            }
        });
    }

    /**
     * Uses the cached dp15 value when it has at least 152 characters. Otherwise it sets
     * mapsLoading and sends a request, so the dp15Live observer parses the reply as a batch
     * update.
     */
    private void initData() {
        //获取设备地图数据
        mapHexData = TuyaDeviceHandleUtils.getInstance().getDp15Value();
        if (!TextUtils.isEmpty(mapHexData)) {
            if (mapHexData.length() >= 152) {
                //解析一个地图
                binding.firstRow.setVisibility(View.GONE);
                parseMapData(mapHexData, false);
            } else {
                //发送获取多个地图命令
                mapsLoading = true;
                sendMapCommand("aa0002380038");
            }
        } else {
            mapsLoading = true;
            sendMapCommand("aa0002380038");
        }

    }

    private void initView() {
        String deviceModel = SharedPrefs.getInstance().readDeviceModelName();
        // Models in this list show fifthRow instead of fourthRow. Two entries are tested against
        // productModel and the rest against the device model name stored in SharedPrefs.
        if ("N3".equals(deviceModel) || "L5".equals(deviceModel) || "L7".equals(deviceModel) || "N50".equals(deviceModel)
                || "M1-02".equals(productModel) || "M1-03".equals(productModel) || "M2".equals(deviceModel) || "M2 Pro".equals(deviceModel)
                || "M2S".equals(deviceModel) || "M2S Pro".equals(deviceModel) || "M3".equals(deviceModel) || "M330".equals(deviceModel)
                || "L6".equals(deviceModel) || "L6 Aqua".equals(deviceModel) || "T1-oppo".equals(productModel)) {
            binding.fifthRow.setVisibility(View.VISIBLE);
            binding.fourthRow.setVisibility(View.GONE);

        } else {
            binding.fifthRow.setVisibility(View.GONE);
            binding.fourthRow.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        modelName = intent.getStringExtra("deviceModelName");

        // Any value other than "1", including empty or null, counts as off. The off state also
        // deletes the device's cloud history when deviceId is present.
        powerState = TuyaDeviceHandleUtils.getInstance().getMapManageValue();
        if (!TextUtils.isEmpty(powerState) && "1".equals(powerState)) {
            binding.modeSwitch.setState(true);
            powerOn = true;
            binding.secondRow.setVisibility(View.VISIBLE);
        } else {
            binding.modeSwitch.setState(false);
            powerOn = false;
            binding.secondRow.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deviceId)) {
                deleteHistory(deviceId);
            }
        }
        // The slider works only while saving is off. Turning it off is done by tapping, which asks
        // for confirmation first.
        binding.modeSwitch.setSlideable(!powerOn);

        binding.modeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (powerOn) {
                    // A plain T1 (not T1-oppo) switches through the boolean dp 106 via
                    // setPowerSwitch. Every other model sends a hex command on dp 112 via
                    // sendDeviceCommand.
                    if ("T1".equals(modelName) && !"T1-oppo".equals(productModel)) {
                        confirmPowerSwitch(false);
                    } else {
                        confirmCommand("aa0002000002");
                    }
                }
            }
        });

        // Sliding sends the change at once, with no dialog. The UI changes only in the success
        // callbacks, and an error resets the switch to powerOn.
        binding.modeSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if ("T1".equals(modelName) && !"T1-oppo".equals(productModel)) {
                    setPowerSwitch( true);
                } else {
                    sendDeviceCommand("aa0002000103");
                }
            }

            @Override
            public void close() {
                if ("T1".equals(modelName) && !"T1-oppo".equals(productModel)) {
                    setPowerSwitch( false);
                } else {
                    sendDeviceCommand("aa0002000002");
                }
            }
        });
    }

    /**
     * Parses a dp15 hex frame: characters 0-3 must be "aa00", 4-5 are a length byte, 6-7 the
     * command, 10-11 the record count, and the records run from character 12 up to the last byte,
     * which is dropped. A frame with another header is ignored. When isBatchUpdate is false, a
     * short, empty or non-39 frame triggers a new list request instead of showing the empty-state
     * row.
     */
    public final void parseMapData(String frame, boolean isBatchUpdate) {
        LogUtil.logDebugTagged("MainActivity","value:"+frame);
        if (!TextUtils.isEmpty(frame)) {
            if (frame.length() > 9) {
                //地图信息
                String header = frame.substring(0, 4);
                if (header.equals("aa00")) {
                    String command = frame.substring(6,8);
                    if (command.equals("39")) {
                        // Both lists are emptied before the refill, so rows from an earlier frame
                        // disappear until the new maps load.
                        mapInfoList.clear();
                        mapDataList.clear();
                        String lengthHex = frame.substring(4, 6);
                        int length = Integer.valueOf(lengthHex, 16);
                        List<Byte> byteList = new ArrayList<>();
                        // The length byte is read in base 16, so "48" gives 72. Any length below
                        // 72 is handled as no maps.
                        if (length >= 0x48) {
                            String countHex = frame.substring(10, 12);
                            int count = Integer.valueOf( countHex, 16);
                            //地图信息
                            String mapValue = frame.substring(12,frame.length()-2);
                            if (count >= 1) {
                                for (int i = 0; i < count; i++) {
                                    // Each record is 138 hex characters (69 bytes): 8 characters
                                    // of time, 2 of state at the end, and the 128 in between as
                                    // the hex-encoded name. With a count of 2, the records sit at
                                    // mapValue[0,138) and [138,276). A shorter mapValue makes
                                    // substring throw.
                                    String record = mapValue.substring(i * 138, (i + 1) * 138);
                                    String timeHex = record.substring(0, 8);
                                    String stateHex = record.substring(record.length() - 2, record.length());
                                    String nameHex = record.substring(8, record.length() - 2);
                                    String name = UIUtils.decodeHexString(nameHex);
                                    // The 8 time characters are read as an unsigned 32-bit value
                                    // into a long. For example, "0000012C" gives 300.
                                    long time =  Long.valueOf(timeHex,16);
                                    short state = Integer.valueOf(stateHex, 16).shortValue();
                                    MapInfoBean bean = new MapInfoBean(time, state,
                                           name, timeHex, nameHex);
                                    mapInfoList.add(bean);
                                }
                            }
                            if (isBatchUpdate) {
                                mapAdapter.notifyDataSetChanged();
                            }

                            // The loading dialog appears only if the map-saving state read in
                            // initView was "1".
                            if (!TextUtils.isEmpty(powerState) && "1".equals(powerState)) {
                                showCustomLoadingDialog();
                            }
                            // The rows are built later from the view model's historyList and
                            // mapInfo updates, not from this frame.
                            viewModel.updateMapCloudConfig(deviceId);

                            binding.firstRow.setVisibility(View.GONE);
                        } else {
                            //无地图
                            if (!isBatchUpdate) {
                                sendMapCommand("aa0002380038");
                            }
                            binding.firstRow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //发送获取多个地图的命令
                        if (!isBatchUpdate) {
                            mapsLoading = true;
                            sendMapCommand("aa0002380038");
                        } else {
                            binding.firstRow.setVisibility(View.VISIBLE);
                        }

                    }
                }
            } else {
                //发送获取多个地图的命令
                if (!isBatchUpdate) {
                    sendMapCommand("aa0002380038");
                } else {
                    binding.firstRow.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //发送获取多个地图的命令
            if (!isBatchUpdate) {
                sendMapCommand("aa0002380038");
            } else {
                binding.firstRow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deletes the collected history ids for the device through the sweeper SDK. Only on success is
     * the map list requested again and the rows cleared; errors are just logged. historyIds is
     * empty if no history list has arrived yet.
     */
    public final void deleteHistory(String deviceId) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().deleteSweeperHistoryData(deviceId, historyIds, new IThingDelHistoryCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d("onError","errorCode = "+errorCode+"； errorMessage = "+errorMessage);
            }

            @Override
            public void onSuccess() {
                sendMapCommand("aa0002380038");
                mapDataList.clear();
                mapAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * ItemClickCallBack sends the command built by sendCleanMapCommand when currentMode equals one
     * of three status strings, and otherwise shows the reset dialog. ItemOnClickCallBack opens
     * MapManagementDetailActivity with the row's original and forbidden-area bytes.
     */
    public final void setupRecyclerView() {
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        mapAdapter = new MapManageAdapter(mapDataList);
        binding.listView.setAdapter(mapAdapter);
        mapAdapter.setItemClickCallBack(new MapManageAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                //弹出提示
                if (!UIUtils.getStringRes(R.string.Y3).equals(currentMode) &&
                        !UIUtils.getStringRes(R.string.Z3).equals(currentMode)
                        && !UIUtils.getStringRes(R.string.R3).equals(currentMode)) {
                    showResetDialog();
                } else {
                    sendCleanMapCommand(position);
                }
            }
        });

        mapAdapter.setItemOnClickCallBack(new MapManageAdapter.ItemOnClickCallBack() {
            @Override
            public void onItemClick(int position) {
                //地图详情
                MapManagementDetailActivity.launch(mContext, modelName, ((MapManageDataBean)mapDataList.get(position)).getMapOriginalData(), ((MapManageDataBean)mapDataList.get(position)).getForbiddenData());
            }
        });
    }

    /**
     * Builds an aa00 frame for one map. The payload is "380101", then the matching record's id and
     * name strings, then "01". A length byte and a checksum byte wrap the payload. If no record
     * matches the row's id, the payload is just "380101".
     */
    public void sendCleanMapCommand(int position) {
        long id = ((MapManageDataBean)mapDataList.get(position)).getMapId();
        int length = mapInfoList.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; i < length;i++) {
            if (id == ((MapInfoBean)mapInfoList.get(i)).getId()) {
                //1 表示当前页面设置的地图
                stringBuilder.append(((MapInfoBean)mapInfoList.get(i)).getIdString());
                stringBuilder.append(((MapInfoBean)mapInfoList.get(i)).getMapNameString());
                stringBuilder.append("01");
                break;
            }
        }
        String payload = "380101" + stringBuilder.toString();
        // The payload length is counted in hex characters, so halving it gives bytes. For example,
        // 144 characters give 72 bytes.
        int dataLength = payload.length()/2;
        String lengthHex = ByteDataUtils.toHex((byte) dataLength);
        // The checksum covers only the payload, not "aa00" or the length byte. For example, bytes
        // 38 01 01 0A 01 sum to 0x45, and a sum of 0x1A3 keeps only its low byte, 0xA3.
        int sum = 0;
        for (int j =0; j < dataLength;j++) {
            sum += Integer.parseInt(payload.substring(j*2,j*2+2),16);
        }
        String checksumHex = UIUtils.bytesToHex(new byte[]{(byte) (sum & 0xff)});
        String command = "aa00"+lengthHex+payload+checksumHex;
        startCleaningMap(command, position);
    }

    /**
     * 发送命令
     *
     * @param dps 命令
     */
    public final void sendDeviceCommand(String dps) {
        // Publishes the hex string on dp 112. On success the UI changes only for the two known on
        // and off commands, and off also deletes the cloud history. On error the switch is reset
        // to powerOn.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("112", dps);
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                Log.d("onError","code = "+code+";  error = "+error);
                binding.modeSwitch.setState(powerOn);
            }

            @Override
            public void onSuccess() {
                if (dps.equals("aa0002000002")) {
                    powerOn=false;
                    binding.modeSwitch.setState(false);
                    binding.modeSwitch.setSlideable(true);
                    binding.listView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(deviceId)) {
                        deleteHistory(deviceId);
                    }

                } else if (dps.equals("aa0002000103")) {
                    powerOn=true;
                    binding.modeSwitch.setState(true);
                    binding.modeSwitch.setSlideable(false);
                    binding.listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void setPowerSwitch(boolean on) {
        // Same flow as sendDeviceCommand, but through the boolean dp 106 used by plain T1 devices.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("106", on);
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                Log.d("onError","code = "+code+";  error = "+error);
                binding.modeSwitch.setState(powerOn);
            }

            @Override
            public void onSuccess() {
                if (!on) {
                    powerOn=false;
                    binding.modeSwitch.setState(false);
                    binding.modeSwitch.setSlideable(true);
                    binding.listView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(deviceId)) {
                        deleteHistory(deviceId);
                    }
                } else {
                    powerOn=true;
                    binding.modeSwitch.setState(true);
                    binding.modeSwitch.setSlideable(false);
                    binding.listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void confirmPowerSwitch(boolean on) {
        // Shares confirmDialog with confirmCommand. Only a confirmed answer calls setPowerSwitch;
        // cancelling leaves the switch and powerOn unchanged.
        String title = UIUtils.getStringRes(R.string.w6);
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
        }
        confirmDialog.setBackPressDismissible(false);
        confirmDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    //关闭地图
                    setPowerSwitch(on);
                }
            }
        });
    }

    public void confirmCommand(String command) {
        // Same dialog as confirmPowerSwitch, but a confirmed answer sends the given hex command on
        // dp 112.
        String title = UIUtils.getStringRes(R.string.w6);
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
        }
        confirmDialog.setBackPressDismissible(false);
        confirmDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    //关闭地图
                    sendDeviceCommand(command);
                }
            }
        });
    }

    public final void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = new NewConfimDialog(mContext);
        }

        // Shows a notice with a single button: cancel is hidden and the answer is passed to
        // onResetConfirmed.
        String message = UIUtils.getStringRes(R.string.n4);
        String confirm = UIUtils.getStringRes(com.quatator.library.R.string.j);
        resetDialog.setCancelButtonVisible(false);
        resetDialog.showDialog(null,message,confirm, null, confirmed-> {
            onResetConfirmed(confirmed);
        });
    }

    public static void onResetConfirmed(boolean confirmed) {
    }

    public final void startCleaningMap(String command, int position) {
        // On success, exactly one row gets state 1, the MapInfoBean with the matching id gets id
        // string "01" and every other record gets "00". The list is then refreshed, a new list
        // request is sent and the activity finishes. An error only logs and shows a toast.
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("useMap","code = "+code + "; error = "+ error);
                ToastUtils.showToastById(R.string.Da);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToastById(R.string.Ca);
                //更新地图列表
                ((MapManageDataBean)mapDataList.get(position)).setState(1);
                long id = ((MapManageDataBean)mapDataList.get(position)).getMapId();
                for (int i = 0; i < mapDataList.size();i++) {
                    if (i == position) {
                        ((MapManageDataBean)mapDataList.get(i)).setState(1);
                    } else {
                        ((MapManageDataBean)mapDataList.get(i)).setState(0);
                    }
                }
                for (int i = 0; i <mapInfoList.size();i++) {
                    if (id == ((MapInfoBean)mapInfoList.get(i)).getId()) {
                        ((MapInfoBean)mapInfoList.get(i)).setIdString("01");
                    } else {
                        ((MapInfoBean)mapInfoList.get(i)).setIdString("00");
                    }
                }
                mapAdapter.notifyDataSetChanged();
                mapsLoading = true;
                sendMapCommand("aa0002380038");
                DeviceMapManagementActivity.this.finish();
            }
        });
    }

    /**
     * Static accessors and wrappers over the instance fields and methods. They share state with
     * the observers, so changing a flag from outside changes how the next dp15 frame is handled.
     */
    public static AppCompatActivity getContext(DeviceMapManagementActivity activity) {
        return activity.mContext;
    }

    public static int getLoadedMapCount(DeviceMapManagementActivity activity) {
        return activity.loadedMapCount;
    }

    public static String getDeviceId(DeviceMapManagementActivity activity) {
        return activity.deviceId;
    }


    public static String getModelName(DeviceMapManagementActivity activity) {
        return activity.modelName;
    }

    public static String getCurrentMode(DeviceMapManagementActivity activity) {
        return activity.currentMode;
    }

    public static boolean isInitialLoad(DeviceMapManagementActivity activity) {
        return activity.initialLoad;
    }

    public static boolean isAwaitingMapData(DeviceMapManagementActivity activity) {
        return activity.awaitingMapData;
    }

    public static boolean isPowerOn(DeviceMapManagementActivity activity) {
        return activity.powerOn;
    }

    public static boolean isMapsLoading(DeviceMapManagementActivity activity) {
        return activity.mapsLoading;
    }

    public static ActivityMapManagementBinding getBinding(DeviceMapManagementActivity activity) {
        return activity.binding;
    }

    public static DeviceMapManagementViewModel getViewModel(DeviceMapManagementActivity activity) {
        return activity.viewModel;
    }

    public static List getMapDataList(DeviceMapManagementActivity activity) {
        return activity.mapDataList;
    }

    public static MapManageAdapter getMapAdapter(DeviceMapManagementActivity activity) {
        return activity.mapAdapter;
    }

    public static List getMapInfoList(DeviceMapManagementActivity activity) {
        return activity.mapInfoList;
    }

    public static List getHistoryIds(DeviceMapManagementActivity activity) {
        return activity.historyIds;
    }

    public static String getProductModel(DeviceMapManagementActivity activity) {
        return activity.productModel;
    }

    /**
     * These setters write the flags directly, without the view changes that normally go with them.
     */
    public static void setLoadedMapCount(DeviceMapManagementActivity activity, int loadedMapCount) {
        activity.loadedMapCount = loadedMapCount;
    }

    public static void setCurrentMode(DeviceMapManagementActivity activity, String currentMode) {
        activity.currentMode = currentMode;
    }

    public static void setInitialLoad(DeviceMapManagementActivity activity, boolean initialLoad) {
        activity.initialLoad = initialLoad;
    }

    public static void setAwaitingMapData(DeviceMapManagementActivity activity, boolean awaitingMapData) {
        activity.awaitingMapData = awaitingMapData;
    }

    public static void setPowerOn(DeviceMapManagementActivity activity, boolean powerOn) {
        activity.powerOn = powerOn;
    }

    public static void setMapsLoading(DeviceMapManagementActivity activity, boolean mapsLoading) {
        activity.mapsLoading = mapsLoading;
    }

    /**
     * These wrappers call the instance methods unchanged and keep the same preconditions: binding,
     * viewModel and mapAdapter must already be set, which onCreate does.
     */
    public static void dismissLoadingDialogStatic(DeviceMapManagementActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void parseMapDataStatic(DeviceMapManagementActivity activity, String frame, boolean isBatchUpdate) {
        activity.parseMapData(frame, isBatchUpdate);
    }

    public static void deleteHistoryStatic(DeviceMapManagementActivity activity, String deviceId) {
        activity.deleteHistory(deviceId);
    }

    public static void sendDeviceCommandStatic(DeviceMapManagementActivity activity, String dps) {
        activity.sendDeviceCommand(dps);
    }

    public static void setPowerSwitchStatic(DeviceMapManagementActivity activity, boolean on) {
        activity.setPowerSwitch(on);
    }

    public static void showResetDialogStatic(DeviceMapManagementActivity activity) {
        activity.showResetDialog();
    }

    public static void sendMapCommandStatic(DeviceMapManagementActivity activity, String command) {
        activity.sendMapCommand(command);
    }
}
