/*
 * Guides the user through Bluetooth and location permissions, turning Bluetooth on and enabling
 * location services, using XXPermissions requests and NewConfimDialog prompts.
 * requestBluetoothPermissions explains the need with a dialog and then requests the permissions
 * for the SDK level. A full grant sets locationPermissionGranted and calls checkLocationService,
 * which offers the location settings screen when neither GPS nor network location is on. The
 * Bluetooth path runs from showBluetoothEnableDialog through enableBluetooth and
 * requestBluetoothConnectPermission to enableBluetoothAdapter, which then starts the permission
 * flow again. The static locationPermissionGranted and lastDialogTime are shared by every caller.
 */
package com.quatator.robotlife.uitils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.dialog.NewConfimDialog;

import java.util.List;

public class DevicePermissionUtils {

    /**
     * Starts false, is cleared when a request begins and is set only on a full grant or when all
     * permissions are already held. It reflects this class's own requests, not a live permission
     * query.
     */
    public static boolean locationPermissionGranted = false;

    // 设置权限状态
    public static void setLocationPermissionGranted(boolean granted) {
        locationPermissionGranted = granted;
    }

    public static void showLocationServiceDialog(Context applicationContext) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // lastDialogTime is shared with showBluetoothEnableDialog, so a Bluetooth dialog shown
            // 500 ms earlier also blocks this one.
            if (currentTimeMillis - lastDialogTime < 1000) {
                return;
            }
            // The time is stored before the dialog is built, so a failure while showing still
            // counts toward the one-second window.
            lastDialogTime = currentTimeMillis;

            NewConfimDialog confirmDialog = new NewConfimDialog(applicationContext);
            confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);

            confirmDialog.setCancelButtonVisible(true);
            // The listener passes its boolean straight to openLocationSettings, which opens
            // settings only when it is true.
            confirmDialog.showDialog(UIUtils.getStringRes(R.string.j6),
                    UIUtils.getStringRes(R.string.i6),
                    UIUtils.getStringRes(R.string.z7),
                    UIUtils.getStringRes(R.string.y7),
                    isConfirm -> {
                        openLocationSettings(applicationContext, confirmDialog, isConfirm);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed in both cases, after the settings screen has been started on
     * confirm.
     */
    public static void openLocationSettings(Context applicationContext, NewConfimDialog confirmDialog, boolean isConfirm) {
        // 跳转到位置服务设置页面
        if (isConfirm) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            applicationContext.startActivity(intent);
        }
        confirmDialog.dismiss();
    }

    public static void requestBluetoothPermissions(Context context) {
        // 请求权限
        locationPermissionGranted = false;
        // All five permissions are checked at every SDK level. If any one is missing, the
        // explanation dialog is shown; if all are held, the flag is set and only the
        // location-service check runs.
        if (!XXPermissions.isGranted(context, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_ADVERTISE, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)) {
            // Android 12 及以上还需要蓝牙权限
            String[] permArray;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permArray = new String[]{
                        Permission.BLUETOOTH_CONNECT,
                        Permission.BLUETOOTH_SCAN,
                        Permission.BLUETOOTH_ADVERTISE,
                        Permission.ACCESS_COARSE_LOCATION,
                        Permission.ACCESS_FINE_LOCATION,
                };
            } else {
                // Android 12 以下只请求定位权限
                permArray = new String[]{
                        Permission.ACCESS_COARSE_LOCATION,
                        Permission.ACCESS_FINE_LOCATION
                };
            }

            // The title is chosen by app type. The listener forwards the user's choice and the
            // array built above to requestPermissions.
            new NewConfimDialog(context)
                    .showConfirmDialog(ColorUtils.pickTextByAppType(UIUtils.getStringRes(R.string.C4), UIUtils.getStringRes(R.string.D4), UIUtils.getStringRes(R.string.E4)),
                            UIUtils.getStringRes(R.string.J0), UIUtils.getStringRes(R.string.h8),
                            isConfirm -> requestPermissions(context, permArray, isConfirm));
        } else {
            locationPermissionGranted = true;
            checkLocationService(context);
        }
    }

    /**
     * A declined dialog requests nothing and leaves the flag false.
     */
    public static void requestPermissions(Context context, String[] permArray, boolean isConfirm) {
        if (isConfirm) { //允许授权
            XXPermissions.with(context)
                    .permission(permArray)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // A partial grant also ends with the flag false, because onGranted
                            // acts only when allGranted is true.
                            setLocationPermissionGranted(false);
                            // doNotAskAgain means permanently denied; the only route left is the
                            // app's permission settings page.
                            if (doNotAskAgain) {
                                XXPermissions.startPermissionActivity(context, permissions);
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                setLocationPermissionGranted(true);
                                checkLocationService(context);
                            }
                        }
                    });
        }
    }

    // 检查位置服务状态
    public static void checkLocationService(Context context) {
        // Either provider being on is enough; the dialog appears only when GPS and network
        // location are both off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 检查GPS是否开启
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 检查网络定位是否开启
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGpsEnabled && !isNetworkEnabled) {
            showLocationServiceDialog(context);
        }
    }

    /**
     * Milliseconds of the last dialog shown by either dialog method. Starting at 0 lets the first
     * call always pass the one-second check.
     */
    public static long lastDialogTime = 0;

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True only when a location provider is on and this class has recorded a full permission
        // grant.
        return (isGpsEnabled || isNetworkEnabled) && locationPermissionGranted;
    }

    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on a device without Bluetooth, which gives false.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    // 启用蓝牙
    public static void enableBluetooth(Context context, boolean isConfirm) {
        // Declining the dialog does nothing.
        if (isConfirm) {
            requestBluetoothConnectPermission(context);
        }
    }

    public static void enableBluetoothAdapter(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or Bluetooth already on, nothing happens and the permission flow is not
        // started again.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later, Bluetooth cannot be turned on without CONNECT and SCAN,
                // so only a toast is shown.
                if (!XXPermissions.isGranted(context, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN)) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.E1));
                } else {
                    // From Android 13, apps can no longer switch Bluetooth on directly, so the
                    // system's enable request is shown instead. requestBluetoothPermissions then
                    // runs right away, without waiting for Bluetooth to come on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        context.startActivity(enableBtIntent);
                    } else {
                        bluetoothAdapter.enable();
                    }
                    //蓝牙开启的同时，再次叠加位置服务的请求
                    DevicePermissionUtils.requestBluetoothPermissions(context);
                }
            } else {
                // Below Android 12 there is no runtime Bluetooth permission, so the adapter is
                // enabled directly and the location permission flow follows.
                bluetoothAdapter.enable();
                //蓝牙开启的同时，再次叠加位置服务的请求
                DevicePermissionUtils.requestBluetoothPermissions(context);
            }
        }
    }

    // 请求蓝牙连接权限
    public static void requestBluetoothConnectPermission(Context context) {
        // On Android 12 and later, the three Bluetooth permissions are requested together, and
        // only a full grant moves on to enableBluetoothAdapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            XXPermissions.with(context)
                    .permission(Permission.BLUETOOTH_CONNECT,
                            Permission.BLUETOOTH_SCAN,
                            Permission.BLUETOOTH_ADVERTISE).request(new OnPermissionCallback() {//三个一起请求
                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // A permanent denial shows a toast and opens the app's permission
                            // settings; any other denial shows a different toast only.
                            if (doNotAskAgain) {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.D1));
                                XXPermissions.startPermissionActivity(context, permissions);
                            } else {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.C1));
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                enableBluetoothAdapter(context);
                            }
                        }
                    });
        } else {
            // Older versions skip the request and go straight to enabling the adapter.
            enableBluetoothAdapter(context);
        }
    }

    // 显示蓝牙启用对话框
    public static void showBluetoothEnableDialog(Context context) {
        // This check runs outside the try but uses the same shared one-second window as
        // showLocationServiceDialog.
        if (System.currentTimeMillis() - lastDialogTime < 1000) {
            return;
        }
        try {
            lastDialogTime = System.currentTimeMillis();
            NewConfimDialog confirmDialog = new NewConfimDialog(context);
            confirmDialog.setCancelButtonVisible(true);
            confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);

            // The message text is empty. The listener's choice goes to enableBluetooth, which acts
            // only on confirm.
            confirmDialog.showDialog(UIUtils.getStringRes(R.string.z1),
                    "",
                    UIUtils.getStringRes(R.string.z7),
                    UIUtils.getStringRes(R.string.y7),
                    isConfirm -> {
                        enableBluetooth(context, isConfirm);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
