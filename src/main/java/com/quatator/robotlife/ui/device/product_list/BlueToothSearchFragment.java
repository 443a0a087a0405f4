/*
 * Drives the Bluetooth search screen of the device-binding flow, from runtime permissions through
 * scanning to picking a found device and starting the bind. Setup runs Bluetooth permissions, then
 * location permissions, then a location-service check, and only then one of three scan paths
 * chosen by hardware source and product flags. Devices reported through the view model's LiveData
 * fill a shared list in a horizontal picker dialog. A repeating timer sends the user to a fallback
 * screen when nothing connects in time. The `connecting` flag is shared by the timer, the picker
 * and the token callback.
 */
package com.quatator.robotlife.ui.device.product_list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseFragment;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.broadcast.BluetoothStateBroadcastReceive;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_process.WifiHotConfigurationActivity;
import com.quatator.robotlife.uitils.BleScanUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BlueToothSearchFragment extends BaseFragment {

    private ProductListViewModel viewModel;
    private NewConfimDialog connectDialog;
    private NewConfimDialog locationDialog;
    /**
     * Shared with the adapter by reference: the view model appends found devices here, and
     * `selectedIndex` indexes into it when binding.
     */
    private List<ProductListBean.DataEntity.ModelListEntity> productList = new ArrayList<>();
    private ProductListBean.DataEntity.ModelListEntity selectedEntity;
    /**
     * While true the timeout timer does nothing. It is set once a device appears or the timeout
     * has fired, and cleared on resume and on a token error.
     */
    private boolean connecting;
    private RecyclerView recyclerView;
    private ProductItemAdapter adapter;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    /**
     * -1 means no device is chosen; the confirm button then only shows a toast instead of binding.
     */
    private int selectedIndex = -1;
    private long lastCheckTime;
    /**
     * Start of the 60 s timeout window, reset on every resume.
     */
    private long lastResumeTime;
    private Disposable timerDisposable;
    private Context context;
    /**
     * Read once when the fragment is constructed; the literal values "3" and "4" compared against
     * it below select the scan path.
     */
    private String deviceType = SharedPrefs.getInstance().getHardwareSdkSource();
    private String productName;
    /**
     * Initial value also stores `productName` as a side effect; `refreshViewState` later replaces
     * the flag with a different set of names.
     */
    private boolean isSpecialProduct = "K5 Pro".equals(productName = SharedPrefs.getInstance().getBindProductName()) ||
            "K5_Pro".equals(productName) || "M210 Pro+".equals(productName);
    private View selectedView;

    /**
     * Wires the spinning search image, the device and Bluetooth-state observers and the receiver.
     * It needs `viewModel` to exist already, so it must run after `initView` creates it.
     */
    private void initAnimatedViews() {
        registerEventBus();
        String ssid = SharedPrefs.getInstance().getBindProductSsid();
        String psd = SharedPrefs.getInstance().getBindProductWifiPsw();
        // 获取要执行动画的图片控件
        headerLayout = findViewInRoot(R.id.k);
        footerLayout = findViewInRoot(R.id.j);
        ImageView iv = findViewInRoot(R.id.t8);
        //获取动画效果
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.a);
        //设置插值器，让动画转动流畅
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        iv.startAnimation(animation);
        // Wi-Fi credentials are read once here and captured by the observer, so later edits to the
        // stored values do not reach this bind.
        viewModel.modelLiveData.observe(getViewLifecycleOwner(), data -> onModelListLoaded(ssid, psd, data));
        BluetoothStateBroadcastReceive.blueToothStateLiveData.observe(getViewLifecycleOwner(), this::onBluetoothStateChanged);
        viewModel.initBluetoothAdapter();
        viewModel.registerBluetoothReceiver(getContext());
        // With Bluetooth off, scanning waits for the state LiveData to report it on, which then
        // continues with location permission.
        if (!viewModel.isBluetoothEnabled()) {
            viewModel.requestBluetoothPermissions(getContext());
        } else {
            requestBluetoothPermission();
        }
        if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled && isSpecialProduct) {
            viewModel.observeBleScan(this);
        }
    }

    /**
     * Called on every model update, so each call builds a new adapter over the same `productList`;
     * items already found stay.
     */
    private void initRecyclerView() {
        recyclerView = connectDialog.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ProductItemAdapter(getContext(), R.layout.A1, productList, true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only one card keeps the highlight: the previously tapped card is reset before
                // the new one is marked.
                if (selectedView != null) {
                    selectedView.findViewById(R.id.rf).setBackgroundResource(R.drawable.g);
                }
                // The adapter highlights position 0 by itself, so picking any later item must also
                // clear that first card.
                if (position > 0) {
                    if (adapter.getFirstItemView() != null) {
                        adapter.getFirstItemView().findViewById(R.id.rf).setBackgroundResource(R.drawable.g);
                    }
                }
                selectedIndex = position;
                holder.itemView.findViewById(R.id.rf).setBackgroundResource(ColorUtils.pickColorByAppType(R.drawable.d, R.drawable.e, R.drawable.f));
                selectedView = holder.itemView;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void refreshViewState() {
        // Adds a hardware-source check and other product names to the flag. The scan-path checks
        // that follow in this class read this updated value.
        isSpecialProduct = "4".equals(deviceType) || "K5 Pro".equals(productName) ||
                "K5_Pro".equals(productName) || "K5 Ultra".equals(productName)
                || "M310 Ultra".equals(productName);
        // Starts the timeout here, before any device is found; later `connecting` changes decide
        // whether it fires.
        startTimeoutTimer();
        ImageView iv = findViewInRoot(R.id.t8);
        ImageView iv1 = findViewInRoot(R.id.u8);
        iv.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.d4, R.mipmap.e4, R.mipmap.f4));
        iv1.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.g4, R.mipmap.h4, R.mipmap.i4));
    }

    /**
     * Re-reads the adapter on each change. When Bluetooth turns on it closes the enable prompt and
     * goes on to location permission; when it turns off it stops the scan and prompts again.
     */
    private void onBluetoothStateChanged(Boolean bluetoothEnabled) {
        viewModel.initBluetoothAdapter();
        if (bluetoothEnabled) {
            viewModel.dismissConfirmDialog();
            if (viewModel.isBluetoothEnabled()) {
                requestLocationPermission();
            }
        } else {
            // Scans for hardware source "3" use the separate BLE path and are not stopped here.
            if (viewModel.isBleScanSupported() && !"3".equals(deviceType)) {
                viewModel.stopScan();
            }
            if (!viewModel.isBluetoothEnabled()) {
                viewModel.requestBluetoothPermissions(getContext());
            }
        }
    }

    public void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new NewConfimDialog(getContext());
            locationDialog.setCancelButtonVisible(true);
        }
        // Dismissing first keeps a reused dialog from stacking when it is shown again.
        locationDialog.dismiss();
        String positiveText = UIUtils.getStringRes(R.string.z7);
        String nativeText = UIUtils.getStringRes(R.string.y7);
        String title = UIUtils.getStringRes(R.string.j6);
        String content = UIUtils.getStringRes(R.string.i6);
        locationDialog.showDialog(
                title,
                content,
                positiveText,
                nativeText,
                this::openLocationSettings
        );
    }

    /**
     * Scanning goes ahead only when onGranted reports allGranted. onDenied either opens the app
     * permission page or only shows a toast.
     */
    public void requestLocationPermission() {
        XXPermissions.with(context)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        // A partial grant does nothing, so scanning waits until a later request
                        // grants both location permissions.
                        if (allGranted) {
                            checkLocationAndScan();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        // 检查权限是否勾选了不再提示
                        if (doNotAskAgain) {
                            // 如果没有完全授权，跳转应用授权页
                            ToastUtils.showToast(UIUtils.getStringRes(R.string.g6));
                            // Opens the app's permission page with just the denied permissions.
                            XXPermissions.startPermissionActivity(context, permissions);
                        } else {
                            ToastUtils.showToast(UIUtils.getStringRes(R.string.h6));
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeTimer();
        // Same condition as the scan choice, so the scan helper is reset only when it was the path
        // used.
        if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled && isSpecialProduct) {
            BleScanUtils.reset();
        }
        if (viewModel != null) {
            viewModel.unregisterBluetoothReceiver(getContext());
            if (viewModel.isBluetoothEnabled() && viewModel.isBleScanSupported()) {
                // Stops whichever scanner matches the hardware source; nulling the view model
                // afterwards stops later callbacks from reaching it.
                if ("3".equals(deviceType)) {
                    viewModel.stopBleScan();
                } else {
                    viewModel.stopScan();
                }
            }
            viewModel = null;
        }
    }

    private void disposeTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    private void bindSelectedDevice(String ssid, String psd) {
        // Guards the `get` below: with 2 items, index 1 passes (2 >= 2) and index 2 fails (2 >=
        // 3), so nothing is bound.
        if (productList != null && productList.size() >= selectedIndex + 1) {
            ProductListBean.DataEntity.ModelListEntity info = productList.get(selectedIndex);
            // Static fields hand the scan result and Bluetooth device to the next screens, and the
            // prefs keep the picked product's picture, name and type.
            ProductListViewModel.scanDevice = info.getScanDeviceBean();
            ProductListViewModel.lastBluetoothDevice = info.getBluetoochDevice();
            SharedPrefs.getInstance().setBindDevicePic(info.getPic());
            SharedPrefs.getInstance().setBindProductName(info.getName_for_show());
            SharedPrefs.getInstance().setBindProductType(info.getProductType());
            String productId = info.getProductId();
            // Product ids containing "ck_" bind right away with an empty token. All others fetch a
            // token first.
            if (!TextUtils.isEmpty(productId) && productId.contains("ck_")) {
                BleScanUtils.setDevice(info.getBluetoochDevice());
                BindDeviceActivity.start(getContext(), ssid, psd, productId, IOTConfig.BindType.typeThree, "");
            } else {
                String name = info.getName_for_show();
                if (!TextUtils.isEmpty(name) && name.contains("L3")) {
                    viewModel.stopBleScan();
                }
                bindDeviceWithToken(ssid, psd, info.getProductId());
            }
            // The picker closes at once, even while the token request is still running.
            if (connectDialog != null) {
                connectDialog.dismiss();
            }
        }
    }


    /**
     * BindDeviceActivity starts only when the token call succeeds. On error the message is shown
     * and the timeout is allowed to run again.
     */
    private void bindDeviceWithToken(String ssid, String psd, String productId) {
        // The token is requested for the stored third-party home id, and `BindDeviceActivity` gets
        // it only on success.
        long tuyaHomeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        LogUtil.logDebugTagged("getToken", "tuyaHomeId = " + tuyaHomeId);
        DeviceManagerUtils.getActivatorToken(tuyaHomeId, new DeviceManagerUtils.TokenCallBack() {
            @Override
            public void onSuccess(String token) {
                BindDeviceActivity.start(getContext(), ssid, psd, productId, IOTConfig.BindType.typeThree, token);
            }

            @Override
            public void onError(String msg) {
                LogUtil.logDebugTagged("getToken", "msg = " + msg);
                ToastUtils.showToast(msg);
                // Clearing the flag lets the timeout timer run its 60 s check again after a failed
                // token request.
                connecting = false;
            }
        });
    }

    /**
     * Final step of the permission chain. It shows the location-settings dialog when the location
     * service is off, and otherwise starts one of three scan paths.
     */
    public void checkLocationAndScan() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Scanning is blocked only when both the GPS and network providers are off; either one
        // being on is enough.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showLocationDialog();
        } else {
            // Each path stops before starting, so repeated calls restart the scan instead of
            // running two at once.
            if ("3".equals(deviceType)) {
                viewModel.stopBleScan();
                viewModel.startBleScan();
            } else if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled && isSpecialProduct) {
                BleScanUtils.startScan();
            } else {
                viewModel.stopScan();
                viewModel.startScan(false);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.R0);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProductListViewModel.class);
        viewModel.setContext(getContext());
        context = getContext();
        refreshViewState();
        initAnimatedViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        connecting = false;
        // Timeout is measured from the most recent resume, so coming back from another screen
        // restarts the 60 s window.
        lastResumeTime = System.currentTimeMillis();
        // Restarts scanning on each resume with the same three-way choice as
        // `checkLocationAndScan`, without repeating the permission or location checks.
        if (viewModel.isBluetoothEnabled()) {
            if ("3".equals(deviceType)) {
                viewModel.stopBleScan();
                viewModel.startBleScan();
            } else if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled && isSpecialProduct) {
                BleScanUtils.startScan();
            } else {
                viewModel.stopScan();
                viewModel.startScan(false);
            }
        }
        if (!viewModel.isBluetoothEnabled()) {
            viewModel.requestBluetoothPermissions(getContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled && isSpecialProduct) {
            BleScanUtils.stopScan();
            viewModel.stopScan();
        } else {
            viewModel.stopScan();
        }
        if ("3".equals(deviceType)) {
            viewModel.stopBleScan();
        }
    }

    /**
     * Also changes a label when the product supports Bluetooth but not AP mode. That same pair of
     * flags picks where the timeout leads.
     */
    public void startTimeoutTimer() {
        boolean supportBt = SharedPrefs.getInstance().isSupportBluetooth();
        boolean supportAp = SharedPrefs.getInstance().isSupportApConn();
        if (supportBt && !supportAp) {
            TextView tv3 = findViewInRoot(R.id.Bb);
            tv3.setText(R.string.o3);
        }
        String ssid = SharedPrefs.getInstance().getBindProductSsid();
        String psd = SharedPrefs.getInstance().getBindProductWifiPsw();
        // Only one timer runs: a new subscription is made only if none exists or the old one was
        // disposed.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            // Every 5 s: once more than 60 s passed since resume without connecting, move on to the fallback flow
            Observable.interval(0L, 5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            if (!connecting) {
                                lastCheckTime = System.currentTimeMillis();
                                // Ticks at 0, 5, 10 s and so on after the timer starts. With a
                                // resume at 0, 60000 is not more than 60000, so the first tick
                                // that fires is the one at 65 s.
                                if (lastCheckTime - lastResumeTime > 60000) {
                                    // Setting the flag first makes the timeout fire once; it fires
                                    // again only after a resume or token error clears it.
                                    connecting = true;
                                    if (supportBt && !supportAp) {
                                        BindDeviceActivity.startFailed(getContext(), true);
                                    } else {
                                        WifiHotConfigurationActivity.launch(getContext(), ssid, psd, ProductListActivity2.getProductId(), "", ProductListActivity2.getVideos());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // The disposable is kept so `disposeTimer` can cancel the interval in
                            // `onDestroy`.
                            timerDisposable = disposable;
                        }
                    });
        }
    }

    @Override
    public void onEventBus(EventBusBean bean) {
        // Only the event named "action_start_tuya_scan" is handled, and only on the same path that
        // uses the scan helper.
        if (bean.getName().equals("action_start_tuya_scan")) {
            Log.d("devlog", "got event and startLeScanByTuya");
            if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled && isSpecialProduct) {
                viewModel.startScanWithRetry();
            }
        }
    }


    private void openLocationSettings(boolean isOk) {
        if (isOk) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 1315 is the one `onActivityResult` checks to restart scanning after
            // settings close.
            startActivityForResult(intent, 1315);
        }
        locationDialog.dismiss();
    }

    /**
     * Runs for each device the view model reports. It shows or refreshes the picker, rebuilds the
     * list view and appends the device.
     */
    private void onModelListLoaded(String ssid, String psd, ProductListBean.DataEntity.ModelListEntity data) {
        // A found device stops the timeout timer from sending the user away while they choose.
        connecting = true;
        if (connectDialog == null) {
            connectDialog = new NewConfimDialog(getContext());
        }
        connectDialog.showDialog(getString(R.string.y1), "",
                getString(R.string.x1), getString(R.string.p4), new NewConfimDialog.CallBack() {
                    @Override
                    public void onResult(boolean isOk) {
                        if (isOk) {
                            if (selectedIndex != -1) {
                                bindSelectedDevice(ssid, psd);
                            } else {
                                ToastUtils.showToast(getString(R.string.v1));
                            }
                        }
                    }
                });
        connectDialog.setRecyclerVisible(true);
        connectDialog.setMaskDismissible(false);
        // The picker stays open after confirm, so a missing selection can show its toast without
        // closing it.
        connectDialog.setConfirmDismisses(false);
        initRecyclerView();
        if (adapter != null) {
            // When the list is still empty, the device about to be added is pre-selected at index
            // 0, matching the adapter's first-card highlight.
            if (productList.isEmpty()) {
                selectedIndex = 0;
            }
        }
        if (adapter != null) {
            viewModel.addDeviceToList(productList, data, adapter);
            selectedEntity = data;
        }
    }

    private void requestBluetoothPermission() {
        // On API 31 and up, the three Bluetooth runtime permissions must be granted before
        // location is requested; older versions go straight to location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            XXPermissions.with(context)
                    .permission(
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    )
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                requestLocationPermission();
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            // 检查权限是否勾选了不再提示
                            if (doNotAskAgain) {
                                // 如果没有完全授权，跳转应用授权页
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.D1));
                                XXPermissions.startPermissionActivity(context, permissions);
                            } else {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.C1));
                            }
                        }
                    });
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings with `RESULT_OK` restarts the scan using the same
        // three-way choice as elsewhere.
        if (requestCode == 1315) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if ("3".equals(deviceType)) {
                    viewModel.stopBleScan();
                    viewModel.startBleScan();
                } else if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled && isSpecialProduct) {
                    BleScanUtils.startScan();
                } else {
                    viewModel.stopScan();
                    viewModel.startScan(false);
                }
            }
        }
    }
}
