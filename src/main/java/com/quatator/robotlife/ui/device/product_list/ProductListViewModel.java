/*
 * Loads the product category tree for the device-adding screen and finds nearby devices to offer
 * next to it. Both kinds of result are published to the screen as LiveData. loadProductList sends
 * a cache key kept in preferences and saves the reply's list, falling back to the saved list when
 * the reply has no data. Devices arrive by three paths, each ending in a ModelListEntity posted to
 * modelLiveData: the ThingHomeSdk BLE scan followed by an activator-info query, the
 * DorsarelSdkProvider scan, and BleScanUtils.foundDevice names resolved through two chained HTTP
 * requests. The repeating ThingHomeSdk scan depends on scanning, scanPending and scanTimer:
 * startScanWithRetry sets them, stopScan clears them, and every scheduled step checks them before
 * acting. The remaining methods check Bluetooth support and state, request permissions, turn the
 * adapter on, register a state receiver and show a prompt dialog.
 */
package com.quatator.robotlife.ui.device.product_list;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dorsarel.lib.livi.sdk.ble.BleDevice;
import com.dorsarel.lib.livi.sdk.ble.BleScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.broadcast.BluetoothStateBroadcastReceive;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.BleScanUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import app.a8device.DorsarelSdkProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * 存储产品列表的ViewModel
 */
public class ProductListViewModel extends BaseViewModel {

    /**
     * Category list for the fragment, set only by loadProductList's success callback with either
     * the fresh reply data or the saved copy; the fragment reads each element as
     * ProductListBean.DataEntity.
     */
    public MutableLiveData<List> productListLiveData = new MutableLiveData<>();

    /**
     * 新设备被发现的时候在设置到这里
     */
    public MutableLiveData<ProductListBean.DataEntity.ModelListEntity> modelLiveData = new MutableLiveData<>();

    /**
     * 防止多次开启扫描.
     * scanning：是否已开启循环扫描
     * scanPending：循环扫描是否继续
     */
    public volatile boolean scanPending = false;
    public volatile boolean scanning = false;
    /**
     * Owns the restart tasks of the repeating scan. A new one is made on each startScanWithRetry
     * and it is set to null by stopScan; scheduled tasks compare the timer they captured with this
     * field, so a replaced or cancelled timer's tasks do nothing.
     */
    private volatile Timer scanTimer;
    /**
     * Filled only by initBluetoothAdapter, and null on hardware without Bluetooth; the other
     * Bluetooth helpers here fetch the default adapter themselves.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Kept so dismissConfirmDialog can close the current prompt before showPromptDialog builds a
     * new one.
     */
    public NewConfimDialog confirmDialog;
    public List productList = new ArrayList();
    public static ScanDeviceBean scanDevice = null;
    public List<ProductListBean.DataEntity.ModelListEntity> addedDevices = new ArrayList<>();
    /**
     * Created on first registerBluetoothReceiver and set to null after unregistering, so a later
     * register builds a fresh receiver.
     */
    public BluetoothStateBroadcastReceive stateReceiver;
    /**
     * Wall-clock milliseconds of the latest startTuyaLeScan call; static, so shared by all
     * instances.
     */
    public static long lastScanTime = 0;
    public static BluetoothDevice lastBluetoothDevice = null;
    public static boolean defaultScanEnabled=true;

    /**
     * 根据设备ID查询设备基础信息，得到型号后再查询产品信息
     */
    public final void fetchProductInfo(String deviceId, BluetoothDevice device) {
        // The host is read from SharedPrefs on every call; for example deviceId "A1" gives host +
        // "/v2/device/fdbaseinfo?deviceid=A1".
        String dynamicUrl = SharedPrefs.getInstance().getCoolkitHost() + "/v2/device/fdbaseinfo?deviceid=" + deviceId;
        // RetrofitUrlManager returns the URL marked so that its base-URL swapping leaves this full
        // URL as it is.
        String requestUrl = RetrofitUrlManager.getInstance().setUrlNotChange(dynamicUrl);
        Log.d("dev", "coolkit url: " + requestUrl);

        RestClient.builder()
                .url(requestUrl)
                .success(new JsonSuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            // The response is serialised and parsed again so it can be read as a
                            // JSONObject whatever object type it arrived as; its "model" field is
                            // sent on as the pid of the second request.
                            JSONObject responseObj = JSON.parseObject(JSON.toJSONString(response));
                            String modelPid = responseObj.getString("model");
                            fetchModelInfo(deviceId, modelPid, device);
                        }
                    }
                }).error((code, msg) -> {
                    // The error and failure handlers call static methods with empty bodies, so a
                    // failed lookup ends the chain without any output.
                    ProductListViewModel.logFetchError(code, msg);
                }).failure(()
                        -> ProductListViewModel.onFetchDone()

        ).build().get();
    }

    public static void logFetchError(int code, String msg) {
    }

    public static void onFetchDone() {
    }

    /**
     * 查询产品信息
     */
    public final void fetchModelInfo(String deviceId, String pid, BluetoothDevice device) {
        // Second step of the lookup: the pid is POSTed and the reply's model name and picture
        // become an entity whose product ID is "ck_" plus the device ID, for example "ck_A1" for
        // device ID "A1".
        RestClient.builder()
                .url(Config.URL.deviceGetModelNameAndPicByPidUrl)
                .params("pid", pid)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            try {
                                // The reply must be a JSON object whose "data" field is itself
                                // JSON text holding model_name and model_pic; any exception while
                                // parsing is caught, and then nothing is posted.
                                JSONObject responseObj = JSON.parseObject(response.toString());
                                String data = responseObj.getString("data");
                                String model = JSON.parseObject(data).getString("model_name");
                                String model_pic = JSON.parseObject(data).getString("model_pic");
                                ProductListBean.DataEntity.ModelListEntity item = new ProductListBean.DataEntity.ModelListEntity();
                                item.setName_for_show(model);
                                item.setProductId("ck_" + deviceId);
                                item.setPic(model_pic);
                                // The BluetoothDevice is kept on the item, so addDeviceToList
                                // compares these entries by MAC address.
                                item.setBluetoochDevice(device);
                                // LiveData.setValue must run on the main thread, so this callback
                                // has to be delivered there.
                                modelLiveData.setValue(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).error((code, msg) -> {
                    ProductListViewModel.logModelError(code, msg);
                }).failure(()
                        -> ProductListViewModel.onModelFetchDone()

        ).build().post();
    }

    public static void logModelError(int code, String msg) {
    }

    public static void onModelFetchDone() {
    }

    public ProductListViewModel() {
        super();
    }

    public void initBluetoothAdapter(){
        // Only fills the field; getDefaultAdapter returns null on hardware without Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 获取设备产品列表，更新loading状态
     */
    public void loadProductList() {
        // The stored value is sent as cmt_cache_md5. Each reply's message replaces it unless the
        // message is empty or "no_changed", so the next request carries the latest key.
        String netMsg = SharePrefsUtils.getInstance().getProductNetMsg();

        RestClient.builder()
                .url(Config.URL.deviceCategoryModelTreeUrl)
                .params("cmt_cache_md5", netMsg)
                .success(new JsonSuccess<ProductListBean>() {
                    @Override
                    public void onSuccess(ProductListBean response) {
                        String message = response.getMessage();
                        // A "no_changed" or empty reply keeps the stored value.
                        if (!TextUtils.isEmpty(message) && !message.equals("no_changed")) {
                            SharePrefsUtils.getInstance().setProductNetMsg(message);
                        }
                        List mData = response.getData();
                        // Non-empty data replaces the saved copy as JSON text; null or empty data,
                        // as in a "no_changed" reply, loads the saved copy instead, so the
                        // fragment still receives a list.
                        if (mData != null && mData.size() != 0) {
                            SharePrefsUtils.getInstance().setProductListData(JSON.toJSONString(mData));
                        } else {
                            mData = SharePrefsUtils.getInstance().getProductListData();
                        }
                        //通知Fragment展示数据
                        productListLiveData.setValue(mData);
                    }
                })
                .error((code, msg) -> onProductListError(code, msg))
                .failure(() -> onProductListFinished())
                .build()
                .post();
    }

    public final void onProductListError(int code, String msg) {
        // Posting true runs the fragment's onLoadingStateChanged, which attaches the retry
        // handler, so both error and failure leave the user a way to reload.
        loadingLiveData.setValue(true);
    }

    public final void onProductListFinished() {
        loadingLiveData.setValue(true);
    }

    /**
     * 检查蓝牙低功耗扫描功能是否在设备的硬件级别受支持
     */
    public boolean isBleScanSupported(){
        // getBluetoothLeScanner returns null while Bluetooth is off as well, so this also reports
        // false when the adapter exists but is disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // 判断是否支持蓝牙扫描
            return bluetoothAdapter.getBluetoothLeScanner() != null;
        }

        return false;
    }

    /**
     * 蓝牙是否开启
     */
    public boolean isBluetoothEnabled(){
        // False both when there is no adapter and when it is off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null){
            if (bluetoothAdapter.isEnabled()){
                return true;
            }
        }
        return false;
    }

    /**
     * 开启蓝牙
     */
    public void enableBluetooth(Context context){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                //开启蓝牙
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                    // 没有蓝牙权限时提示用户
                    if (XXPermissions.isGranted(context, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN)){
                        // From Android 13, enable() no longer turns Bluetooth on for ordinary
                        // apps, so the system enable request screen is opened instead; on 12
                        // enable() is still called directly.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        }else {
                            bluetoothAdapter.enable();
                        }
                    } else {
                        ToastUtils.showToast(UIUtils.getStringRes(R.string.E1));
                    }
                }else {
                    // Below Android 12 no runtime Bluetooth permission is needed, so enable() is
                    // called directly.
                    bluetoothAdapter.enable();
                }
            }
        }
    }

    /**
     * 注册接收系统蓝牙的广播信息
     */
    public void registerBluetoothReceiver(Context context){
        if (stateReceiver == null) stateReceiver = new BluetoothStateBroadcastReceive();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        //每次蓝牙状态改变时会发送此广播
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        // The registerReceiver overload with flags exists from API 33; here the receiver is
        // registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this.stateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this.stateReceiver, intentFilter);
        }
    }

    /**
     * 检查权限/开启蓝牙
     */
    public void requestBluetoothPermissions(Context context) {
        // On Android 12 and above, all three permissions are requested and enableBluetooth runs
        // only when every one is granted; a partial grant does nothing. Older versions go straight
        // to enableBluetooth.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
            XXPermissions.with(context).permission(
                    Permission.BLUETOOTH_CONNECT,
                    Permission.BLUETOOTH_SCAN,
                    Permission.BLUETOOTH_ADVERTISE
            ).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    if (allGranted) {
                        enableBluetooth(context);
                    }
                }
                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    // doNotAskAgain means permanently denied, so the only route left is the app's
                    // permission settings page.
                    if (doNotAskAgain) {
                        // After a permanent denial the app's permission settings page is opened
                        // for the denied permissions, after a toast.
                        ToastUtils.showToast(UIUtils.getStringRes(R.string.D1));
                        XXPermissions.startPermissionActivity(context, permissions);
                    } else {
                        ToastUtils.showToast(UIUtils.getStringRes(R.string.C1));
                    }
                }
            });
        }else {
            enableBluetooth(context);
        }
    }

    /**
     * 关闭提示弹窗
     */
    public void dismissConfirmDialog() {
        // The null and isShowing checks let this run at any time, even before any dialog has been
        // made.
        if (confirmDialog!=null&&confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * 蓝牙提示窗
     */
    public void showPromptDialog(Context context){
        // Any earlier prompt is closed first, so only one is open and the field points at the
        // visible one.
        dismissConfirmDialog();
        confirmDialog = new NewConfimDialog(context);
        confirmDialog.setCancelButtonVisible(true);
        String title = UIUtils.getStringRes(R.string.G1);
        String content = UIUtils.getStringRes(R.string.F1);
        String confirm = UIUtils.getStringRes(R.string.z7);
        String cancel = UIUtils.getStringRes(R.string.y7);
        confirmDialog.showDialog(title, content, confirm, cancel, isConfirm -> {
            onBluetoothPromptResult(context, isConfirm);
        });
    }

    /**
     * Confirm starts the permission flow; the dialog is dismissed on either choice.
     */
    public final void onBluetoothPromptResult(Context context, boolean isConfirm) {
        if (isConfirm) {
            requestBluetoothPermissions(context);
        }
        dismissConfirmDialog();
    }

    /**
     * 添加设备到列表显示
     */
    public void addDeviceToList(List<ProductListBean.DataEntity.ModelListEntity> productList, ProductListBean.DataEntity.ModelListEntity device, CommonAdapter mAdapter) {
        // The productList parameter hides the field of the same name, and only the passed list
        // changes. An entry is skipped only if an existing one has the same productId and the same
        // uuid (when the new item has a ScanDeviceBean) or the same MAC; for example, two items
        // with productId "p1" and different MACs are both listed. Any exception ends the method
        // without a message.
        try {
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).getProductId().equals(device.getProductId())) {
                    Log.e("发现重复的设备ProductId = ", device.getProductId() + " 不添加到列表");
                    // 如果设备存在，但是设备的mac地址不同，也添加进去
                    if (device.getScanDeviceBean()!=null){
                        // 涂鸦设备，比较uuid
                        if (productList.get(i).getScanDeviceBean()!=null&&
                                productList.get(i).getScanDeviceBean().getUuid()
                                        .equals(device.getScanDeviceBean().getUuid())) {
                            return;
                        }
                    } else {
                        // 其他设备，比较mac
                        if (productList.get(i).getBluetoochDevice()!=null&&
                                productList.get(i).getBluetoochDevice().getAddress()
                                        .equals(device.getBluetoochDevice().getAddress())) {
                            return;
                        }
                    }
                }
            }
            productList.add(device);
            // The whole adapter is refreshed after each append.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * 第一种方法获取ble涂鸦设备
     */
    public void startScanWithRetry(){
        if (scanning) return; // 避免重复扫描
        scanning = true;
        scanPending = true; // 初始扫描启动
        // A fresh Timer is made on each start; scheduleScanRestart reads it from the field, so it
        // must be assigned before that call.
        scanTimer = new Timer();
        // The first scan starts at once; the restart loop stops it 2 s later.
        startTuyaLeScan(); // 开始扫描
        scheduleScanRestart(); // 开始循环重启
    }
    /**
     * 调用涂鸦提供的搜索设备SDK
     */
    public void startTuyaLeScan() {
        Log.d("dev", "startLeScanByTuyaDirectly");
        lastScanTime = System.currentTimeMillis();
        // With a 120 s timeout a scan runs up to 120 s when started alone through
        // startScan(false); inside the retry loop each scan is stopped after 2 s.
        LeScanSetting setting = new LeScanSetting.Builder()
                .setTimeout(120000) // 设置超时时间 (ms)
                .setRepeatFilter(true) // 设置是否过滤重复设备
                .addScanType(ScanType.SINGLE) // 添加扫描类型
                .build();

        ThingHomeSdk.getBleOperator().startLeScan(setting, (ScanDeviceBean scanDeviceBean) -> {
            onTuyaDeviceScanned(scanDeviceBean);
        });

    }

    public final void onTuyaDeviceScanned(ScanDeviceBean scanDeviceBean) {
        // Null results are ignored; each non-null result starts an activator-info query, whose
        // answer may reach modelLiveData.
        if (scanDeviceBean != null) {
            Log.d("dev", "really got tuya device");
            queryActivatorDeviceInfo(scanDeviceBean);
            LogUtil.logDebugTagged("mScanDeviceBean", "mScanDeviceBean = " + JSON.toJSONString(scanDeviceBean));
        }
    }

    /**
     * 扫描 2 秒后停止，再过 4.5 秒重新开始，循环直到停止扫描.
     */
    public final void scheduleScanRestart() {
        // One cycle is a 2 s scan followed by 4.5 s idle, so a scan starts every 6.5 s. Each step
        // is scheduled on the shared scan timer, and its task runs on that timer's background
        // thread, not the main thread.
        final Timer timer = scanTimer;
        // Returns at once if stopScan has already run or the timer has been cleared.
        if (!scanPending || timer == null) return;

        scheduleOnScanTimer(timer, new TimerTask() {
            @Override
            public void run() {
                // Also catches a task that was already running when stopScan cleared the flag or
                // the timer was replaced.
                if (!scanPending || timer != scanTimer) return; // 如果途中被取消

                stopTuyaLeScan(); // 先停止
                scheduleOnScanTimer(timer, new TimerTask() {
                    @Override
                    public void run() {
                        if (!scanPending || timer != scanTimer) return;

                        startTuyaLeScan(); // 再重新启动
                        // This call only schedules the next cycle and returns, so the stack does
                        // not grow from cycle to cycle.
                        scheduleScanRestart(); // 递归续约
                    }
                }, 4500); // 延迟 4.5 秒（控制节奏）
            }
        }, 2000); // 每次扫描持续 2 秒
    }

    /**
     * Holds the same lock as stopScan's block, so scheduling cannot overlap cancelling;
     * Timer.schedule on a cancelled timer throws IllegalStateException, and the identity check
     * skips a timer stopScan has already cleared.
     */
    private synchronized void scheduleOnScanTimer(Timer timer, TimerTask task, long delay) {
        if (timer != null && timer == scanTimer) {
            timer.schedule(task, delay);
        }
    }


    /**
     * 停止搜索设备
     */
    public void stopScan() {
        // The flags are cleared before taking the lock so that tasks already due see them and
        // stop; the SDK scan is then stopped in case one is running.
        scanPending = false;
        scanning = false;
        synchronized (this) {
            if (scanTimer != null) {
                scanTimer.cancel();
                scanTimer = null;
            }
        }
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    /**
     * 停止搜索设备
     */
    public final void stopTuyaLeScan() {
        // Stops only the SDK scan and leaves the flags and timer as they are; the retry loop uses
        // it between cycles.
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    /**
     * 取消注册接收系统蓝牙信息
     */
    public void unregisterBluetoothReceiver(Context context) {
        try {
            if (stateReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch only logs it.
                context.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
        } catch (Exception e) {
            LogUtil.logDebug(e.toString());
        }
    }

    public final void queryActivatorDeviceInfo(ScanDeviceBean scanDeviceBean){
        // The product ID, uuid and MAC from the scan are sent to get the product's name and icon.
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(scanDeviceBean.getProductId(), scanDeviceBean.getUuid(), scanDeviceBean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
            @Override
            public void onSuccess(ConfigProductInfoBean configProductInfoBean) {
                // 如果配网信息不全，则不添加该条信息到界面上
                if (configProductInfoBean==null||
                        configProductInfoBean.getName()==null||
                        configProductInfoBean.getIcon()==null) return;
                ProductListBean.DataEntity.ModelListEntity item = new ProductListBean.DataEntity.ModelListEntity();
                item.setName_for_show(configProductInfoBean.getName());
                item.setPic(configProductInfoBean.getIcon());
                item.setProductId(scanDeviceBean.getProductId());
                // The ScanDeviceBean is kept on the item, so addDeviceToList compares these
                // entries by uuid.
                item.setScanDeviceBean(scanDeviceBean);
                modelLiveData.setValue(item);
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logError("getActivatorDeviceInfoByTuya:" + errorCode + ":" + errorMessage);
            }
        });
    }

    /***
     * 开始BLE扫描，扫描到的设备设置到modelLiveData
     */
    public void startBleScan(){
        // Each found device is posted with its advertised name, an empty picture and its
        // BluetoothDevice, so addDeviceToList compares these entries by MAC.
        DorsarelSdkProvider.getSdk().startLeScan(new BleScanResponse() {
            @Override
            public void onScanStatus(int status) {

            }

            @Override
            public void onDeviceFound(BleDevice bleDevice) {
                String name = bleDevice.getName();
                ProductListBean.DataEntity.ModelListEntity item = new ProductListBean.DataEntity.ModelListEntity();
                item.setName_for_show(name);
                item.setPic("");
                item.setProductId(bleDevice.productId);
                item.setBluetoochDevice(bleDevice.getBluetoothDevice());
                modelLiveData.setValue(item);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("onError", ""+errorCode + errorMsg);
            }

        }, 5000L);
    }

    public void stopBleScan() {
        DorsarelSdkProvider.getSdk().stopLeScan();
    }

    /**
     * 开始扫描涂鸦设备，isMain为true时循环重启扫描
     */
    public void startScan(boolean isMain) {
        // true starts the repeating 2 s scan / 4.5 s pause cycle that runs until stopScan; false
        // starts one scan that ends on its 120 s timeout or a stop call.
        if (isMain) {
            startScanWithRetry(); // 使用重试策略
        } else {
            startTuyaLeScan(); // 单次立刻开始广播设备
        }
    }

    /**
     * 观察蓝牙搜索结果的变化foundDevice
     */
    public void observeBleScanResults() {
        // The context set on the ViewModel must be a LifecycleOwner such as an activity, or the
        // cast throws ClassCastException.
        observeBleScan((LifecycleOwner) context);
    }

    public void observeBleScan(LifecycleOwner owner) {
        // Each call adds another observer, so calling it twice sends every found device to
        // fetchProductInfo twice.
        BleScanUtils.foundDevice.observe(owner, new Observer<BluetoothDevice>() {
            @Override
            public void onChanged(BluetoothDevice device) {
                if (device != null) {
                    String deviceName = device.getName();
                    // Names of three characters or fewer are ignored; otherwise the first three
                    // are dropped and the rest trimmed to get the device ID, for example "XYZ
                    // 1234" gives "1234".
                    if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 3) {
                        fetchProductInfo(deviceName.substring(3).trim(), device);
                    }
                }
            }
        });
    }
}
