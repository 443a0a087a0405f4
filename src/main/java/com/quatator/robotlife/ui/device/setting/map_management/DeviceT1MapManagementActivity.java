/*
 * Shows a robot's saved maps for one device and lets the user switch map saving on or off, export
 * a map, or open its detail page. onCreate wires the view, the list and the LiveData observers
 * before asking the view model for the map history, so every result that comes back has a handler.
 * The history list yields ids and one download per map; each decoded map arrives through
 * mapInfoLiveData, is cropped, rendered to a Bitmap and added to mapList, which the adapter shows
 * once the whole batch is in. Switch changes are published to the device first, and the local
 * state and views change only when the send succeeds. Turning saving off also deletes the stored
 * history for deviceId.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MyApplication;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapHouseBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.bean.MapManageDataBean;
import com.quatator.robotlife.databinding.ActivityDeviceT1MapManagementActivityBinding;
import com.quatator.robotlife.dialog.CustomDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.SwitchView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//界面-MapT1M 地图管理
public class DeviceT1MapManagementActivity extends BaseActivity {
    public ActivityDeviceT1MapManagementActivityBinding binding;
    public DeviceT1MapManagementViewModel viewModel;
    public MapT1ManageAdapter adapter;
    /**
     * The adapter is built over this same list instance, so any change here needs a
     * notifyDataSetChanged call before it shows on screen.
     */
    public List<MapManageDataBean> mapList = new ArrayList<>();
    /**
     * Counts maps decoded in the current batch. It returns to zero once it equals the history
     * size.
     */
    public int loadedCount;
    public String mapState;
    public boolean loading = false;
    public boolean needReload;
    public NewConfimDialog confirmDialog;
    public String deviceId;
    public String lastStatus;
    /**
     * Holds the last state the device accepted. The switch handlers act only when a gesture
     * differs from it.
     */
    public boolean switchOn;
    public boolean firstLoad = true;//第一次加载
    public CustomDialog loadingDialog;
    public String deviceModel = "T1";
    /**
     * Filled from the history list and handed to the delete call, so a delete started before the
     * list arrives would get no ids.
     */
    public List<String> historyIds = new ArrayList<>();
    /**
     * Set when the screen opens with saving off. The delete then waits until the history observer
     * has filled historyIds.
     */
    private boolean pendingHistoryDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z);
        // The binding inflates the layout and becomes the content view. Every later view access
        // goes through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.z);
        binding.setLifecycleOwner(this);
        // The view model is scoped to this activity and is given the activity as its context
        // before any load starts.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceT1MapManagementViewModel.class);
        viewModel.setContext(this);

        // initView must run before initData because it reads deviceId from the intent, and
        // initData passes that id to the history load.
        initView();
        setupRecyclerView();
        observeLiveData();
        initData();
    }

    private void dismissLoadingDialog() {
        // loadingDialog can be null here, so both the null check and the showing check are needed
        // before dismissing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //获取历史
    private void initData() {
        // The results come back through historyListLiveData and mapInfoLiveData, not as a return
        // value.
        viewModel.loadMultiMapHistory(deviceId);
    }

    //删除历史地图数据
    private void deleteHistoryData(String id) {
        // The id passed in is the device id, while the entries to remove come from historyIds. The
        // error callback only logs.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class)
                .getSweeperInstance()
                .deleteSweeperHistoryData(id, historyIds, new IThingDelHistoryCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d("onError", "errorCode = " + errorCode + "；"
                                + " errorMessage = " + errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        // On success a fixed command string is sent through useMap, then the local
                        // list is cleared so the recycler shows no maps.
                        useMap("aa0002380038");
                        mapList.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initView() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        // This replaces the default "T1". If the extra is missing, deviceModel becomes null and
        // every "T1".equals check falls to the action-string path.
        deviceModel = intent.getStringExtra("deviceModelName");

        mapState = TuyaDeviceHandleUtils.getInstance().getMapManageValue();
        // Only the exact value "1" counts as on. Null, empty or any other value leaves saving off.
        if (!TextUtils.isEmpty(mapState) && "1".equals(mapState)) {
            binding.switchView.setOpened(true);
            switchOn = true;
            binding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            binding.switchView.setOpened(false);
            switchOn = false;
            binding.recyclerView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(deviceId)) {
                //删除历史地图数据（历史列表加载后执行）
                pendingHistoryDelete = true;
            }
        }

        // A tap only matters while saving is on. It asks for confirmation before switching off,
        // sending a boolean for T1 and an action string for other models.
        binding.switchView.setOnClickListener(v -> {
            if (switchOn) {
                if ("T1".equals(deviceModel)) {
                    confirmSendSwitchState(false);
                } else {
                    confirmSendMapAction("aa0002000002");
                }
            }
        });

        binding.switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(SwitchView switchView) {
                // Switching on needs no confirmation. The view is kept open quietly, and switchOn
                // is set only in the send's onSuccess.
                if (!switchOn) {
                    switchView.setOpenedQuietly(true);
                    if ("T1".equals(deviceModel)) {
                        sendSwitchStateData(true);
                    } else {
                        sendMapActionData("aa0002000103");
                    }
                }
            }

            @Override
            public void onClosed(SwitchView switchView) {
                // Switching off goes through a confirmation dialog. The View variants set the
                // switch off quietly only when the user confirms.
                if (switchOn) {
                    if ("T1".equals(deviceModel)) {
                        confirmSendSwitchStateView(false, switchView);
                    } else {
                        confirmSendMapActionView("aa0002000002", switchView);
                    }
                }
            }
        });
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MapT1ManageAdapter(mapList);
        binding.recyclerView.setAdapter(adapter);
        // A row tap exports that map to the device, and a successful export then closes this
        // screen.
        adapter.setItemClickCallBack(new MapT1ManageAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                exportMap(position);
            }
        });

        adapter.setItemOnClickCallBack(new MapT1ManageAdapter.ItemOnClickCallBack() {
            @Override
            public void onItemClick(int position) {
                // The detail page gets the raw map bytes and the forbidden-area bytes of the
                // tapped row.
                MapManagementDetailActivity.launch(mContext, deviceModel, mapList.get(position).getMapOriginalData(), mapList.get(position).getForbiddenData());
            }
        });
        adapter.setItemEditOnClickCallBack(new MapT1ManageAdapter.ItemEditOnClickCallBack() {
            @Override
            public void onItemEdit(int position, int editType) {
                onEditItem(position, editType);
            }
        });
    }

    // 观察 ViewModel 中的 LiveData
    private void observeLiveData() {
        TuyaDeviceHandleUtils.getInstance().mapManageLive.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Only "0" and "1" are handled. Null, empty or other values leave the screen
                // unchanged.
                if (!TextUtils.isEmpty(value) && "0".equals(value)) {
                    mapList.clear();
                    adapter.notifyDataSetChanged();
                    switchOn = false;
                    binding.switchView.setOpened(false);
                    binding.recyclerView.setVisibility(View.GONE);

                } else if (!TextUtils.isEmpty(value) && "1".equals(value)) {
                    switchOn = true;
                    // needReload is set for every "1" after the first one, so the initial state
                    // report does not set it.
                    if (!firstLoad) {
                        needReload = true;
                    }
                    firstLoad = false;

                    binding.switchView.setOpened(true);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        TuyaDeviceHandleUtils.getInstance().workStatusLive.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                // Only the latest work status is kept. Nothing on this screen reacts to it
                // directly.
                lastStatus = status;
            }
        });

        viewModel.loadingLiveData2.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> values) {
            }
        });

        viewModel.errorLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                // A false value hides the loading dialog. A true value changes nothing here.
                if (!status) {
                    dismissLoadingDialog();
                }
            }
        });

        //是否有数据
        viewModel.hasDataLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasData) {
                // This toggles the same firstLayout view as the history observer, and whichever of
                // the two fires last decides its visibility.
                if (hasData) {
                    binding.firstLayout.setVisibility(View.GONE);
                } else {
                    //隐藏加载框
                    dismissLoadingDialog();
                    binding.firstLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        // 观察历史列表数据
        viewModel.historyListLiveData.observe(this, new Observer<List<SweeperHistoryBean>>() {
            @Override
            public void onChanged(List<SweeperHistoryBean> beans) {
                // 历史列表加载完成，开始下载每个地图
                if (beans.size() > 0) {
                    //id集合
                    historyIds.clear();
                    // Each id is recorded and its download is requested. The decoded maps arrive
                    // one at a time through mapInfoLiveData, in whatever order the downloads
                    // finish.
                    for (int i = 0; i < beans.size(); i++) {
                        SweeperHistoryBean bean = beans.get(i);
                        historyIds.add(String.valueOf(bean.getId()));
                        viewModel.downloadHistoryMap(bean);
                    }
                    binding.firstLayout.setVisibility(View.GONE);
                } else {
                    //隐藏加载框
                    dismissLoadingDialog();
                    binding.firstLayout.setVisibility(View.VISIBLE);
                }
                // Runs whether the list was empty or not, after historyIds has been refilled. The
                // flag is cleared first so the delete runs only once per screen opening.
                if (pendingHistoryDelete) {
                    pendingHistoryDelete = false;
                    //删除历史地图数据
                    deleteHistoryData(deviceId);
                }
            }
        });

        //地图  根据首字节选择是否要解析房间和显示房间
        viewModel.mapInfoLiveData.observe(this, new Observer<MapInfoBean>() {
            @Override
            public void onChanged(MapInfoBean bean) {

                byte[] bytes = bean.getMapData();
                byte[] forbiddenBytes = bean.getForbiddenData();
                List<Byte> mapData = bean.getData();

                // The first byte of the raw data picks the rendering. A value of 1 colours rooms
                // by house id, and any other value draws the plain two-value map.
                byte mode = mapData.get(0);

                int[] mapSize;
                // decodeMap and readMapSize both read bean.getData(). mapSize[0] is passed as the
                // row length to the bounds search and to both crop calls.
                MapHouseBean mapHouseBean = viewModel.decodeMap(bean.getData());
                List<Byte> byteList = mapHouseBean.getMapByteList();
                mapSize = viewModel.readMapSize(bean.getData());

                // bounds holds inclusive limits: indices 0 and 1 span the width, 2 and 3 span the
                // height. For example, columns 10 to 49 give a width of 49 - 10 + 1 = 40.
                int[] bounds = viewModel.findMapBounds(byteList, mapSize[0], mapSize[1]);
                // The bean is created without a bitmap, and one is attached in either branch below
                // before it is added to the list.
                MapManageDataBean mapBean = new MapManageDataBean(bean.getId(), "", bean.getTime(), null, bytes, forbiddenBytes, bean.getFileUrl());
                //填充房间id开启
                if (mode == 1) {
                    // Crops the house ids together with the map bytes, so each pixel index of the
                    // result still lines up with its house id.
                    MapHouseBean cropped = viewModel.cropHouseMap(mapHouseBean.getHouseId(), byteList, bounds, mapSize[0]);
                    List<Byte> byteLists = cropped.getMapByteList();
                    mapBean.setBitmap(buildHouseBitmap(cropped.getHouseId(), byteLists,
                            bounds[1] - bounds[0] + 1, bounds[3] - bounds[2] + 1));
                } else {
                    //裁剪数据
                    List<Byte> byteLists = viewModel.cropBytes(byteList, bounds, mapSize[0]);
                    mapBean.setBitmap(renderBitmap(byteLists,
                            bounds[1] - bounds[0] + 1, bounds[3] - bounds[2] + 1));
                }
                // mapList grows by one entry per decoded map, and the adapter is not notified
                // until the batch is complete.
                mapList.add(mapBean);
                loadedCount++;
                // 使用 loadedCount 来追踪当前已下载的地图数量
                if (viewModel.getHistorySize() == loadedCount) {
                    adapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                    needReload = true;
                    loadedCount = 0; // 重置加载地图的计数器，准备下次下载
                }
            }
        });
    }

    // 渲染地图的 Bitmap
    public final Bitmap renderBitmap(List<Byte> mapData, int width, int height) {
        // Every pixel starts as colour resource a. If mapData holds fewer than width * height
        // entries, the loop is skipped and the whole bitmap keeps that colour.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, UIUtils.getColor(com.quatator.library.R.color.a));
        if (mapData.size() >= width * height) {
            for (int i = 0; i < width * height; i++) {
                // Byte 0 gets colour X, byte 1 gets colour n0, and any other value keeps colour a.
                if (mapData.get(i) == (byte) 0) {
                    pixels[i] = UIUtils.getColor(R.color.X);
                } else if (mapData.get(i) == (byte) 1) {
                    pixels[i] = UIUtils.getColor(R.color.n0);
                }else {
                    pixels[i] = UIUtils.getColor(com.quatator.library.R.color.a);
                }
            }
        }
        // The pixels are read row by row with a stride of width. With width 40, index 85 lands at
        // row 2, column 5.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    // 渲染带房间颜色的地图 Bitmap
    public final Bitmap buildHouseBitmap(List<Integer> houseIds, List<Byte> mapData, int width, int height) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, UIUtils.getColor(com.quatator.library.R.color.a));
        if (mapData.size() >= width * height) {
            for (int i = 0; i < width * height; i++) {
                if (mapData.get(i) == (byte) 0) {
                    int colorId = UIUtils.getColor(R.color.X);
                    // Room colours apply only when there is one house id per map byte. Otherwise
                    // every 0 byte keeps colour X.
                    if (houseIds.size() == mapData.size()) {
                        int houseId = houseIds.get(i);
                        // House ids of 32 or more keep colour X. Smaller ids cycle through twelve
                        // theme colours: id 14 gives 14 % 12 = 2, the third theme colour.
                        if (houseId < 32) {
                            int id = houseId % 12;
                            colorId = UIUtils.getColor(MyApplication.getInstance().getThemeColors()[id]);
                        }
                    }
                    pixels[i] = colorId;
                } else if (mapData.get(i) == (byte) 1) {
                    pixels[i] = UIUtils.getColor(R.color.n0);
                }else {
                    pixels[i] = UIUtils.getColor(com.quatator.library.R.color.a);
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public final void onEditItem(int position, int editType) {
    }

    //导出地图
    //数据格式：
    //uint8_t identification = 0xAA （占用 1 字节）
    //uint16_t dataLength（占用 2 字节）
    //uint8_t id = 0x2E（占用 1 字节）
    //uint32_t mapID（占用 4 字节）
    //uint32_t urlLength（占用 4 字节）
    //string url（长度不固定）转换为字节数组
    //uint8_t checkSum（占用 1 字节）
    public void exportMap(int position) {
        // Builds a hex command from the stored map id and file URL, then sends it. With an empty
        // URL it only logs and sends nothing.
        long mapId = mapList.get(position).getMapId();
        String fileUrl = mapList.get(position).getFileUrl();

        if (!TextUtils.isEmpty(fileUrl)) {
            byte[] urlBytes = fileUrl.getBytes(StandardCharsets.UTF_8);
            int urlLength = urlBytes.length;
            byte[] urlLengthByte = ByteDataUtils.intToBytes(urlLength);
            byte[] bytesId = new byte[4];
            bytesId = ByteDataUtils.writeLongToBytes(mapId, bytesId);
            //mapid + urlLength + url + checkSum
            int dataLength = 4 + 4 + urlLength + 1;
            // Only bits 0 to 15 of dataLength are kept, as a high byte then a low byte, so a URL
            // needs to fit in 65535 minus 9 bytes.
            String lengthHex = ByteDataUtils.byteToHexString((byte) ((dataLength >> 8) & 0xFF))
                    + ByteDataUtils.byteToHexString((byte) (dataLength & 0xFF));
            String marker = "AA";
            String header = marker + lengthHex;
            String commandId = "2E";
            String dataStart = ByteDataUtils.bytesToHex(bytesId);
            String dataLengthStart = ByteDataUtils.bytesToHex(urlLengthByte);
            String url = ByteDataUtils.bytesToHex(urlBytes);
            String body = commandId + dataStart + dataLengthStart + url;
            // The checksum covers only body: the 0x2E id, the map id, the URL length and the URL. It
            // does not cover the "AA" marker or the length field.
            String checksum = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(body));
            // The final frame is marker, length, id, map id, URL length, URL bytes as hex, and
            // then the checksum byte.
            String data = header + body + checksum;
            LogUtil.logDebugTagged("MainActivityW", "data:" + data);
            sendMapData(data, position);
        } else {
            LogUtil.logDebugTagged("MainActivityW", "data:空空");
        }

    }

    //发送导出地图数据，成功后关闭页面
    private void sendMapData(String data, int position) {
        // On success the activity finishes. On error it logs and shows a toast, and the screen
        // stays open.
        TuyaDeviceHandleUtils.getInstance().sendDp15(data, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                // code 错误码 error 错误信息
                LogUtil.logDebugTagged("useMap", "code = " + code + "; error = " + error);
                ToastUtils.showToastById(R.string.Da);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
    }

    //使用地图
    private void useMap(String data) {
        // The result is only logged either way, and no screen state depends on it.
        TuyaDeviceHandleUtils.getInstance().sendDp15(data, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                // code 错误码 error 错误信息
                LogUtil.logDebugTagged("useMap", "code = " + code + "; error = " + error);
            }

            @Override
            public void onSuccess() {
                Log.d("useMap", "onSuccess()");
            }
        });
    }

    //确认删除或者清除
    public void confirmSendMapAction(String data) {
        String title = UIUtils.getStringRes(R.string.w6);
        // One dialog instance is created on first use and shared by all four confirm methods. Back
        // press cannot dismiss it, so the user must choose.
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
        }
        confirmDialog.setBackPressDismissible(false);
        confirmDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirm) {
                // Only a confirmed choice sends anything. A cancel leaves both the device and
                // switchOn unchanged.
                if (confirm) {
                    sendMapActionData(data);
                }
            }
        });
    }

    private void sendMapActionData(String data) {
        JSONObject json = new JSONObject();
        // The action string is published under key "112". onSuccess matches two exact strings, and
        // any other string sends without changing the screen.
        json.put("112", data);
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                // code 错误码 error 错误信息
                Log.d("onError", "code = " + code + ";  error = " + error);
            }

            @Override
            public void onSuccess() {
                // Closing sets the state off and then deletes the device's history. Opening only
                // shows the list, and the maps reload through other paths.
                if (data.equals("aa0002000002")) {
                    switchOn = false;
                    binding.switchView.setOpened(false);
                    binding.recyclerView.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(deviceId)) {
                        //删除历史地图数据
                        deleteHistoryData(deviceId);
                    }
                } else if (data.equals("aa0002000103")) {
                    switchOn = true;
                    binding.switchView.setOpened(true);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    //确认删除或者清除
    public void confirmSendMapActionView(String data, SwitchView switchView) {
        String title = UIUtils.getStringRes(R.string.w6);
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
        }
        confirmDialog.setBackPressDismissible(false);
        confirmDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    // The switch is set off quietly before the send, so it shows off even if the
                    // publish later fails.
                    switchView.setOpenedQuietly(false);
                    sendMapActionData(data);
                }
            }
        });
    }


    //确认打开或关闭地图
    public void confirmSendSwitchState(boolean on) {
        String title = UIUtils.getStringRes(R.string.w6);
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
        }
        confirmDialog.setBackPressDismissible(false);
        confirmDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    sendSwitchStateData(on);
                }
            }
        });
    }

    private void sendSwitchStateData(boolean on) {
        JSONObject json = new JSONObject();
        // T1 devices get a boolean under key "106" instead of an action string.
        json.put("106", on);
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                // code 错误码 error 错误信息
                Log.d("onError", "code = " + code + ";  error = " + error);
            }

            @Override
            public void onSuccess() {
                // Mirrors the action-string branch: off also deletes the history when deviceId is
                // present, and on only shows the list.
                if (!on) {
                    switchOn = false;
                    binding.switchView.setOpened(false);
                    binding.recyclerView.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(deviceId)) {
                        //删除历史地图数据
                        deleteHistoryData(deviceId);
                    }
                } else {
                    switchOn = true;
                    binding.switchView.setOpened(true);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //确认打开或关闭地图
    public void confirmSendSwitchStateView(boolean on, SwitchView switchView) {
        String title = UIUtils.getStringRes(R.string.w6);
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
        }
        confirmDialog.setBackPressDismissible(false);
        confirmDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    // As in the action variant, the view turns off quietly first and switchOn
                    // follows only on success.
                    switchView.setOpenedQuietly(false);
                    sendSwitchStateData(on);
                }
            }
        });
    }

    /**
     * Puts in the two extras that initView reads. A null model leads to the non-T1 path there.
     */
    public static void start(Context context, String deviceId, String deviceModel) {
        Intent intent = new Intent(context, DeviceT1MapManagementActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceModelName", deviceModel);
        context.startActivity(intent);
    }
}
