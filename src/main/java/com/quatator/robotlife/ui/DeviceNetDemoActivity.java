/*
 * Demo screen that tests two links to a device. Over TCP, the third button reads an IP and port
 * and connects through the TcpClient singleton. It then sends the JSON {"model":"1"} with request
 * code 1001 and polls every 200 ms on mUiHandler until the client reports a connection, and the
 * data listener registered during setup shows replies and connection state. Over Bluetooth LE, the
 * first button makes sure Bluetooth is on, then scans for devices named "HLK-BLE" and connects to
 * each one found. On each connected device it finds the fff0 service, subscribes to notifications
 * on fff1 and writes the same request to fff2 two seconds later. onDestroy cancels every pending
 * post on mUiHandler, whether tagged with pollRunnable or mBluetoothWaitToken, and closes both
 * links.
 */
package com.quatator.robotlife.ui;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceNetDemoBinding;
import com.quatator.robotlife.uitils.TcpClient;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceNetDemoActivity extends BaseActivity {

    /**
     * Set in onCreate before any listener is attached; every click handler and callback reads and
     * writes views through it.
     */
    public ActivityDeviceNetDemoBinding mBinding;

    /**
     * The object's identity is the token that tags the Bluetooth-wait runnables, so onDestroy can
     * cancel all of them in one call without touching other posts.
     */
    private final Object mBluetoothWaitToken = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.v);
        // The binding must exist before this runs, because the listeners reference its views.
        setupListeners();
        setupConnectButton();

    }

    public final void setupConnectButton() {
        mBinding.firstButton.setOnClickListener(this::onConnectClicked);
    }

    public final void setupListeners() {
        mBinding.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = mBinding.firstEditText.getText().toString();
                String port = mBinding.secondEditText.getText().toString();

                if (TextUtils.isEmpty(ip)) {
                    Toast.makeText(getApplication(), "IP地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(port)) {
                    Toast.makeText(getApplication(), "端口号为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty port is rejected above, and text that is not a whole number is
                // rejected here.
                int portNumber;
                // For example "8080" gives 8080 and "80a" shows the invalid-port toast; the range
                // of the number is not checked here.
                try {
                    portNumber = Integer.parseInt(port);
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplication(), "端口号无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendTcpRequest(ip, portNumber);
                // Each click queues another run of the same pollRunnable. If sendTcpRequest
                // already sent because the client was connected, the first poll 200 ms later finds
                // it still connected and sends the message a second time.
                mUiHandler.postDelayed(pollRunnable, 200);
            }
        });


        // Registered once during setup, so connect results and incoming data from the TcpClient
        // singleton reach this screen's views.
        registerDataListener();

        mBinding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the received-data text; the connection status in the second text
                // view is left as it is.
                mBinding.firstTextView.setText("");
            }
        });
    }

    public final void onConnectClicked(View v) {
        requestBluetoothScan();
    }

    /**
     * Runs on the calling thread. If isConnected() is true at the check, the message is sent
     * once. If the client is not connected at the check, nothing is sent here.
     */
    public final void sendTcpRequest(String ip, int port) {
        TcpClient.getInstance().connect(ip, port);
        if (TcpClient.getInstance().isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The request body is the single field model set to the string "1", serialized as
                // {"model":"1"}.
                jsonObject.put("model", "1");

                sendTcpMessage(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reschedules itself every 200 ms while the client is not connected and stops after it sends
     * once. There is no retry limit, so it keeps running until a connection appears or onDestroy
     * removes it.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (TcpClient.getInstance().isConnected()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("model", "1");

                    String message = jsonObject.toString();

                    sendTcpMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                mUiHandler.postDelayed(this, 200);
            }
        }
    };

    public final void sendTcpMessage(String message) {
        // Every TCP message from this screen uses request code 1001.
        TcpClient.getInstance().send(message, 1001);
    }

    public TcpClient.OnDataReceiveListener dataListener = new TcpClient.OnDataReceiveListener() {
        @Override
        public void onDataReceive(byte[] msg, int length, int requestCode) {
            // Only the first length bytes of msg are received data. For example, length 5 copies 5
            // bytes even when msg is a larger buffer.
            byte[] tempRecDataBytes = new byte[length];
            System.arraycopy(msg, 0, tempRecDataBytes, 0, length);
            String content = null;
            try {
                // UTF-8 is a standard charset on every Java platform, so the catch path is not
                // expected to run in practice.
                content = new String(tempRecDataBytes, "UTF-8");
                mBinding.firstTextView.setText(content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            Log.i(TAG, "onDataReceive requestCode = " + requestCode + ", content = " + content);
        }

        @Override
        public void onConnectFail() {
            Log.e(TAG, "onDataReceive connect fail");
            // The second text view holds the connection state, and only these two callbacks change
            // it.
            mBinding.secondTextView.setText("未连接");
        }

        @Override
        public void onConnectSuccess() {
            Log.i(TAG, "onDataReceive connect success");
            mBinding.secondTextView.setText("已连接");
        }
    };

    public final void registerDataListener() {
        TcpClient.getInstance().setOnDataReceiveListener(dataListener);
    }

    @Override
    public void onDestroy() {
        // Pending posts are cancelled first, so no poll or Bluetooth wait can fire during or after
        // teardown. Then both links are closed, and super.onDestroy runs last.
        mUiHandler.removeCallbacks(pollRunnable);
        mUiHandler.removeCallbacksAndMessages(mBluetoothWaitToken);
        TcpClient.getInstance().disconnect();
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * 蓝牙扫描
     */
    public final void requestBluetoothScan() {
        // Without BLE support the screen only shows a toast and does not scan.
        if (!BleManager.getInstance().isSupportBle()) {
            Toast.makeText(UIUtils.getCurrentContext(), "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        if (BleManager.getInstance().isBlueEnable()) {
            startBleScan();
        } else {
            Toast.makeText(UIUtils.getCurrentContext(), "当前设备蓝牙未打开，正在为您打开", Toast.LENGTH_SHORT).show();
            // enableBluetooth only asks for Bluetooth to be turned on, so the runnable below
            // checks the state right away and then every 200 ms until it is enabled.
            BleManager.getInstance().enableBluetooth();

            // 等待蓝牙打开后再开始扫描
            mUiHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (BleManager.getInstance().isBlueEnable()) {
                        Toast.makeText(UIUtils.getCurrentContext(), "蓝牙已打开", Toast.LENGTH_SHORT).show();
                        startBleScan();
                    } else {
                        // Re-posts with the same token, so the removeCallbacksAndMessages call in
                        // onDestroy can also cancel a retry that is still waiting.
                        mUiHandler.postAtTime(this, mBluetoothWaitToken, SystemClock.uptimeMillis() + 200);
                    }
                }
            }, mBluetoothWaitToken, SystemClock.uptimeMillis());
        }
    }

    public final void startBleScan() {
        // Only devices whose advertised name matches "HLK-BLE" are reported, and the scan stops
        // after 10000 ms, which is 10 seconds.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "HLK-BLE")   // 只扫描指定广播名的设备
                .setScanTimeOut(10000)          // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }

            @Override
            public void onScanStarted(boolean success) {
                Toast.makeText(UIUtils.getCurrentContext(), "扫描：" + success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Toast.makeText(UIUtils.getCurrentContext(), bleDevice.getName() + "", Toast.LENGTH_SHORT).show();
                // A connection starts for every matching device as it is reported, so two matching
                // devices lead to two GATT connections.
                connectGatt(bleDevice);
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {

            }
        });
    }

    public final void connectGatt(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Toast.makeText(UIUtils.getCurrentContext(), "连接失败", Toast.LENGTH_SHORT).show();
                mBinding.firstTextView.setText("蓝牙连接失败");
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // Services are read straight after the connection succeeds and are used without
                // any separate discovery call here.
                List<BluetoothGattService> services = gatt.getServices();
                Toast.makeText(UIUtils.getCurrentContext(), "连接成功:" + services.size(), Toast.LENGTH_SHORT).show();
                for (BluetoothGattService service : services) {
                    UUID uuid = service.getUuid();
                    //00004204-0000-1000-8000-00805f9b34fb
                    //看看是否是fff0
                    String uuidStr = uuid.toString();
                    // Characters 4 to 7 of the canonical UUID string are the 16-bit short id in
                    // the Bluetooth base form, so "0000fff0-0000-1000-8000-00805f9b34fb" gives
                    // "fff0". UUID.toString gives lowercase hex, which matches the lowercase
                    // literals.
                    if (uuidStr.substring(4, 8).equals("fff0")) {
                        Toast.makeText(UIUtils.getCurrentContext(), "找到了service：" + uuid.toString(), Toast.LENGTH_SHORT).show();
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            String characteristicStr = characteristic.getUuid().toString();
                            LogUtil.logDebugTagged("onConnectSuccess", "characteristic:" + characteristicStr);
                            // fff1 is subscribed for incoming notifications, and fff2 is written
                            // to.
                            if (characteristicStr.substring(4, 8).equals("fff1")) {
                                Toast.makeText(UIUtils.getCurrentContext(), "找到了read：：" + characteristicStr, Toast.LENGTH_SHORT).show();
                                subscribeNotifyCharacteristic(device, characteristic);
                            } else if (characteristicStr.substring(4, 8).equals("fff2")) {
                                Toast.makeText(UIUtils.getCurrentContext(), "找到了write：：" + characteristicStr, Toast.LENGTH_SHORT).show();
                                // The write is issued 2000 ms later, on the UI handler, so it
                                // comes after the notify request started in this same loop
                                // whatever order the characteristics are listed in.
                                mUiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeCommandCharacteristic(device, characteristic);

                                    }
                                }, 2000);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }

            @Override
            public void onStartConnect() {

            }
        });
    }

    //订阅数据
    public final void subscribeNotifyCharacteristic(BleDevice device, BluetoothGattCharacteristic characteristic) {
        // The service and characteristic are addressed by their UUID strings, with the service
        // taken from the characteristic's own parent.
        BleManager.getInstance().notify(device, characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(), new BleNotifyCallback() {
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        try {
                            // The view decodes the bytes with the platform default charset, which
                            // is UTF-8 on Android, and the toast names UTF-8 explicitly, so both
                            // show the same text.
                            mBinding.firstTextView.setText(new String(data));
                            Toast.makeText(UIUtils.getCurrentContext(), "接收到数据：" + new String(data, "utf-8"), Toast.LENGTH_SHORT).show();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Toast.makeText(UIUtils.getCurrentContext(), "订阅失败", Toast.LENGTH_SHORT).show();
                        mBinding.firstTextView.setText("蓝牙订阅失败");
                    }

                    @Override
                    public void onNotifySuccess() {
                        Toast.makeText(UIUtils.getCurrentContext(), "订阅成功", Toast.LENGTH_SHORT).show();


                    }
                });

    }

    //发送数据
    public final void writeCommandCharacteristic(BleDevice device, BluetoothGattCharacteristic characteristic) {
        // This single-quoted text is sent as plain bytes; it is not the JSONObject output used for
        // TCP, which uses double quotes.
        String msg = "{'model' : '1'}";
        byte[] data = msg.getBytes();
        BleManager.getInstance().write(device, characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                data, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        Toast.makeText(UIUtils.getCurrentContext(), "onWriteSuccess", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        // Failure is reported in the same text view that shows received data,
                        // replacing whatever it held.
                        mBinding.firstTextView.setText("蓝牙数据发送失败");
                        Toast.makeText(UIUtils.getCurrentContext(), "onWriteFailure:" + exception.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
