/*
 * Provisions a Bluetooth LE device onto Wi-Fi. It scans for advertised devices, connects over
 * GATT, exchanges AES-encrypted handshake and key packets, and registers the device with an HTTP
 * API. All state is static and shared: scan results, the current gatt and characteristics, timers,
 * the secret key and progress flags. A typical run is startScan, setDevice, then connectDevice,
 * which fetches the secret key and connects. Next, onServicesDiscovered subscribes to
 * notifications and sends the encrypted session id, and handleCharacteristic reacts to each
 * notified command byte and replies through writeCommand. Outcome reaches observers through
 * loadingState, and reset tears the state down for a new attempt.
 */
package com.quatator.robotlife.uitils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.observable.BaseObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.greenrobot.eventbus.EventBus;

public class BleScanUtils {


    /**
     * Generated once when the class loads, so it stays the same for the whole process. It is sent
     * encrypted in the handshake and is prefixed to the reply for command 0x01.
     */
    public final static String sessionId = UUID.randomUUID().toString();
    public final static BluetoothAdapter bluetoothAdapter;
    static {
        // Fetched once at class load. The entry points check isEnabled on it before touching
        // Bluetooth and return quietly when Bluetooth is off.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
    /**
     * Becomes true once GATT services are found. From then on, onConnectionStateChange no longer
     * reconnects after a disconnect.
     */
    public static boolean servicesDiscovered;
    public static Disposable scanTimer;
    /**
     * Holds the 180 s timeout subscription from startConnectTimeout. It is disposed when command
     * 0x0C reports success, or in reset.
     */
    public static Disposable connectTimer;

    /**
     * Target of connectDevice. It must be set through setDevice before connecting.
     */
    public static BluetoothDevice device;
    public static BluetoothGatt gatt;
    public static String deviceId;
    /**
     * Both are assigned in onServicesDiscovered. writeCommand relies on writeCharacteristic
     * together with gatt.
     */
    public static BluetoothGattCharacteristic notifyCharacteristic, writeCharacteristic;
    public static DeviceInfoCoolkitBean deviceInfo;
    /**
     * Counts reconnects after a disconnect that happens before service discovery. It is capped at
     * 3 and cleared by reset.
     */
    public static int connectRetryCount;
    /**
     * Evaluated at class load, when it can be null if Bluetooth was off. For that reason startScan
     * fetches it again.
     */
    public static BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
    /**
     * Compared with the SSID the device reports in command 0x05. connectDevice overwrites it.
     */
    public static String wifiName = "umouse_2.4G";
    public static String apiKey = "";
    /**
     * Hex-encoded AES key used by aesEncrypt and aesDecrypt. It is filled in by the
     * fetchDeviceInfo response.
     */
    public static String secretKey = "";
    /**
     * Raw list of BluetoothDevice entries, kept free of duplicate names by onScanResult.
     */
    public static List scannedDevices = new ArrayList<>();
    /**
     * Emits each newly added device. reset sets it back to null.
     */
    public static MutableLiveData foundDevice = new MutableLiveData<>();
    /**
     * false means idle or failed; true is set only when command 0x0C reports success.
     */
    public static MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    // 心跳相关变量
    public static Disposable heartbeatTimer; // 心跳定时器
    /**
     * Set by command 0x06 and consumed by the next heartbeat tick.
     */
    public static boolean needHeartbeat;
    /**
     * Ensures the 0x07 configuration command is built only once per attempt; reset clears it.
     */
    public static boolean wifiConfigSent;
    /**
     * Built in case 0x05, rewritten on every 0x06, and cleared on success or reset.
     */
    public static byte[] pendingCommand; // 待发送的配网指令
    public static final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List list) {
            super.onBatchScanResults(list);
        }

        @Override
        public void onScanFailed(int i) {
            super.onScanFailed(i);
        }

        @Override
        public void onScanResult(int i, ScanResult scanResult) {
            super.onScanResult(i, scanResult);
            // Advertisements without a name are dropped, as are all results while the adapter is
            // off.
            String deviceName = scanResult.getDevice().getName();
            if (!getBluetoothAdapter().isEnabled()) {
                return;
            }
            if (TextUtils.isEmpty(deviceName)) {
                return;
            }
            Log.d("", "onScanResult:" + scanResult.getDevice().getName());
            // A name matching the first pattern is collected into the device list. A name matching
            // the second pattern is not collected; instead an EventBus event is posted so another
            // flow can start its own scan.
            if (deviceName.contains("")) {
                Log.d("", "onScanResult find kuzhai:" + scanResult.getDevice().getAddress());
                BluetoothDevice device = scanResult.getDevice();
                // 将搜索到的设备加入到列表中
                if (BleScanUtils.getScannedDevices().size() == 0) {
                    BleScanUtils.getScannedDevices().add(device);
                    foundDevice.setValue(device);
                } else {
                    // Deduplicates by name. For example, with list [A, B] and a new device C: a=0
                    // does not match, a=1 does not match and is the last index, so C is appended
                    // and published. A name match at any index breaks out without adding.
                    for (int a = 0; a < BleScanUtils.getScannedDevices().size(); a++) {
                        if (device.getName().equals(((BluetoothDevice) BleScanUtils.getScannedDevices().get(a)).getName())) {
                            break;
                        }
                        if (a == BleScanUtils.getScannedDevices().size() - 1) {
                            BleScanUtils.getScannedDevices().add(device);
                            foundDevice.setValue(device);
                        }
                    }
                }
            } else if (deviceName.startsWith("")) {
                Log.d("", "onScanResult find tuya:" + scanResult.getDevice().getAddress());
                EventBus.getDefault().post(new EventBusBean("action_start_tuya_scan"));
            }
        }
    };

    // 处理特征变化（抽离公共逻辑）
    public static void processCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        handleCharacteristic(gatt, characteristic, value);
    }

    public static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Copied so that a later notification overwriting the characteristic value cannot
            // change bytes still waiting to be handled on the main thread.
            byte[] value = characteristic.getValue().clone();

            // Command 0x05 is handled at once on the callback thread, under the class lock; its
            // branch never touches LiveData. Every other command is posted to the main looper,
            // because MutableLiveData.setValue must run on the main thread.
            if (value[0] == 0x05) {
                synchronized (BleScanUtils.class) {
                    processCharacteristic(gatt, characteristic, value);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        processCharacteristic(gatt, characteristic, value);
                    }
                });
            }

        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (!getBluetoothAdapter().isEnabled()) {
                return;
            }
            LogUploadUtils.logInfo("gattConn connState = " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery continues in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Retry trace: with counts 0, 1 and 2, the code closes the gatt and reconnects; at
                // 3 it stops. After services were discovered, a disconnect is final, and in this
                // branch the gatt is closed only if discovery never happened.
                if (getConnectRetryCount() >= 3||isServicesDiscovered()) {
                    if (!isServicesDiscovered()) {
                        gatt.close();
                    }
                    return;
                }
                setConnectRetryCount(getConnectRetryCount() + 1);
                gatt.disconnect();
                gatt.close();
                // Reuses the stored Wi-Fi name, API key and device id. This also refetches the
                // secret key; startConnectTimeout does nothing while the earlier timer is still
                // live.
                connectDevice(getWifiName(), getApiKey(), getDeviceId());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (!getBluetoothAdapter().isEnabled()) {
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                setServicesDiscovered(true);
                // The stored gatt is the one writeCommand writes through.
                setGatt(gatt);
                // Requests a 512-byte MTU so packets longer than the default 20-byte payload can
                // go out in one write.
                gatt.requestMtu(512);
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        String uuid = characteristic.getUuid().toString();
                        // On the write characteristic, the handshake is sent 2000 ms later. It is
                        // the 4-byte header {0, 0, len, 0} followed by the Base64 AES ciphertext
                        // of the session id. Trace: a 36-character UUID pads to 48 cipher bytes,
                        // which is 64 Base64 bytes, so the header is {0, 0, 64, 0} and the write
                        // is 68 bytes. secretKey must have arrived from fetchDeviceInfo by then.
                        if ("".equals(uuid)) {
                            setWriteCharacteristic(characteristic);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] encrypted = encryptString(getSessionId());
                                    byte[] command = UIUtils.concatBytes(new byte[]{0, 0, (byte) encrypted.length, 0}, encrypted);
                                    // API 33+ passes the value directly and gets an int status
                                    // back. Older versions set the value on the characteristic and
                                    // get a boolean.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        int startConnectTimeout = gatt.writeCharacteristic(characteristic, command, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                        LogUploadUtils.logInfo("gattConn success = " + (startConnectTimeout == BluetoothGatt.GATT_SUCCESS) + "; writeStatus = " + startConnectTimeout);
                                    } else {
                                        characteristic.setValue(command);
                                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                        LogUploadUtils.logInfo("gattConn writeStatus success = " + gatt.writeCharacteristic(characteristic));
                                    }
                                }
                            }, 2000);
                        } else {
                            // Subscribes after 1000 ms, ahead of the 2000 ms handshake, so device
                            // replies can be received. The CCC write assumes the characteristic
                            // has at least one descriptor.
                            if ("".equals(uuid)) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setNotifyCharacteristic(characteristic);
                                        gatt.setCharacteristicNotification(characteristic, true);
                                        BluetoothGattDescriptor bluetoothGattDescriptor = characteristic.getDescriptors().get(0);
                                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        gatt.writeDescriptor(bluetoothGattDescriptor);
                                    }
                                }, 1000);
                            }
                        }
                        LogUploadUtils.logInfo("gattConn uuid = " + uuid);
                    }
                }
            }


            LogUploadUtils.logInfo("gattConn onServicesDiscovered = " + status);
        }

    };

    /**
     * Dispatches on the command byte at index 0, with payload fields starting at index 4. Packets
     * of 3 bytes or fewer skip the switch. content stays empty except in case 0x01.
     */
    public static void handleCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        byte[] content = new byte[0];
        if (value != null && value.length > 2) {
            byte cmdId = value[0];
            switch (cmdId) {
                case 1:
                    // 解密设备数据，拼接 sessionId 后加密回复
                    String plainText = aesDecrypt(Arrays.copyOfRange(value, 4, value.length));
                    String prefix = sessionId + "_";
                    String res = prefix + plainText;
                    byte[] encrypted = aesEncrypt(res);
                    content = UIUtils.concatBytes(new byte[]{0x02, 0x00, (byte) encrypted.length, 0x00}, encrypted);
                    LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x01");
                    break;
                case 3:
                    // Byte 4 is a status. 0 starts the heartbeat timer; any other value ends
                    // loading as a failure.
                    if (value[4] == 0) {
                        startHeartbeat();
                        LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x03");
                    } else {
                        loadingState.setValue(false);
                    }
                    break;
                case 5: // 设备上报 wifi 信息，名称匹配且未发送过时生成配网指令
                    // Layout: byte 4 is the SSID length n, bytes 5 to 4+n hold the UTF-8 SSID, and
                    // the next 6 bytes are the MAC. For n=4, the SSID is at 5..8 and the MAC at
                    // 9..14. The last byte (cs2) is echoed into the 0x07 command.
                    int ssidLen = value[4];
                    byte[] ssidBytes = new byte[ssidLen];
                    System.arraycopy(value, 4 + 1, ssidBytes, 0, ssidLen);
                    String ssid = new String(ssidBytes, StandardCharsets.UTF_8);
                    int macOffset = ssidLen + 5;
                    byte[] macBytes = new byte[6];
                    System.arraycopy(value, macOffset, macBytes, 0, macBytes.length);
                    String macHex = UIUtils.bytesToHex(macBytes);
                    byte cs = value[value.length - 2];
                    byte cs2 = value[value.length - 1];
                    LogUploadUtils.logInfo("wifiInfo wifiName = " + ssid);
                    // Acts only on the configured network name and only once per attempt. The
                    // heartbeat is stopped while the configuration is pending.
                    if (wifiName.equals(ssid) && !wifiConfigSent) {
                        //wifi名称相同且未执行发送配置
                        wifiConfigSent = true;
                        if (heartbeatTimer != null) {
                            needHeartbeat = false;
                            heartbeatTimer.dispose();
                        }
                        byte[] encryptedApiKey = aesEncrypt(apiKey);
                        // Layout: {0x07, 0, len, 0}, then 6 MAC bytes, cs2, 0x3C, the key length,
                        // and the encrypted API key. len is the key length + 9, covering the 9
                        // bytes before the key; a 44-byte Base64 key gives 53. The command is only
                        // stored here and is written when the device sends 0x06.
                        pendingCommand = UIUtils.concatBytes(new byte[]{0x07, 0x00, (byte) (encryptedApiKey.length + 9), 0x00, macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4], macBytes[5], cs2, 0x3C, (byte) encryptedApiKey.length}, encryptedApiKey);
                        LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x05");
                        byte[] headValue = UIUtils.hexToBytes(
                                UIUtils.bytesToHex(new byte[]{(byte) ssidLen})
                                        + UIUtils.bytesToHex(ssidBytes)
                                        + UIUtils.bytesToHex(new byte[]{cs2})
                                        + UIUtils.bytesToHex(new byte[]{30})
                                        + UIUtils.bytesToHex(new byte[]{(byte) encryptedApiKey.length})
                        );
                        byte[] combinedContent = UIUtils.concatBytes(headValue, encryptedApiKey);
                    }
                    break;
                case 6: // 重发待发送的配网指令
                    // Also re-arms the heartbeat, so the next 5 s tick fires once.
                    needHeartbeat = true;
                    LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x06");
                    if (pendingCommand != null) {
                        writeCommand(pendingCommand);
                    }
                    break;
                case 8: //配网失败码
                    LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x08");
                    // Codes 1 to 4 all end loading, and code 2 also shows a toast. Any other code
                    // leaves loadingState unchanged.
                    if (value[4] == 1) {
                        loadingState.setValue(false);
                    } else if (value[4] == 2) {
                        loadingState.setValue(false);
                        ToastUtils.showToast(UIUtils.getCurrentContext().getString(R.string.Va));
                    } else if (value[4] == 3) {
                        loadingState.setValue(false);
                    } else if (value[4] == 4) {
                        loadingState.setValue(false);
                    }
                    break;
                case 10: // 解析设备id、apikey、chipid 后向服务器添加设备；每段都以长度字节开头
                    LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x0A");
                    // Each segment starts with a length byte. With name_len=10, ak_len sits at
                    // index 15, and sk_len at 16 + ak_len.
                    int name_len = value[4];
                    int ak_len = value[4 + name_len + 1];
                    int sk_len = value[4 + name_len + 1 + ak_len + 1];
                    // The ranges are end-exclusive. The name slice covers indices 4 through
                    // 4+name_len, length byte included. The API key slice starts at the ak_len
                    // byte, and the last slice runs to the end of the packet.
                    String name = UIUtils.decodeUtf8Stripped(Arrays.copyOfRange(value, 4, 4 + name_len + 1));
                    // These locals shadow the static apiKey and secretKey, so the static fields
                    // stay unchanged. Decryption still uses the static secretKey fetched earlier.
                    String apiKey = aesDecrypt(Arrays.copyOfRange(value, 4 + name_len + 1, 4 + name_len + 1 + ak_len + 1));
                    String secretKey = aesDecrypt(Arrays.copyOfRange(value, 4 + name_len + 1 + ak_len + 1, value.length));
                    addCoolkitDevice(name.trim(), apiKey.trim(), secretKey);
                    break;
                case 12: // 配网结果
                    LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x0C");
                    // On status 0, provisioning succeeded: the GATT link is closed, loading
                    // reports true, the pending command is dropped and the 180 s timeout is
                    // cancelled.
                    if (value[4] == 0) {
                        gatt.close();
                        loadingState.setValue(true);
                        if (pendingCommand != null) {
                            pendingCommand = null;
                        }
                        if (connectTimer != null) {
                            connectTimer.dispose();
                        }
                    } else {
                        loadingState.setValue(false);
                    }

                    break;
                case 14: // 设备获取ip的结果
                    // Only a failure changes state; a success is just logged.
                    if (value[4] == 0) {
                        LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x0E   0获取ip成功");
                    } else {
                        loadingState.setValue(false);
                        LogUploadUtils.logInfo("gattConn onCharacteristicChanged = 0x0E   获取ip失败");
                    }
                    break;
                default:
                    // 其他指令：暂无特殊处理
                    break;
            }
        }

        // Every command except 0x0A calls writeCommand. Since writeCommand skips empty arrays and
        // only case 0x01 fills content, only 0x01 produces a reply here. The reply to 0x0A is
        // written later, by the add-device success handler.
        if (value != null && value[0] != 10) {
            writeCommand(content);
        }
    }

    /**
     * Radio calls are skipped while the adapter is off, but every field and timer is still reset.
     * This lets the next attempt retry 3 times and send the configuration again.
     */
    public static void reset() {
        if (bluetoothAdapter.isEnabled()) {
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
            }
            if (gatt != null) {
                gatt.close();
            }
        }
        wifiConfigSent = false;
        servicesDiscovered = false;
        connectRetryCount = 0;
        scannedDevices.clear();
        foundDevice.setValue(null);
        if (scanTimer != null) {
            scanTimer.dispose();
        }
        if (connectTimer != null) {
            connectTimer.dispose();
        }
        if (pendingCommand != null) {
            pendingCommand = null;
        }
        if (heartbeatTimer != null) {
            needHeartbeat = false;
            heartbeatTimer.dispose();
        }
    }

    public static void startScan() {
        Log.d("", "start scan from bluetoothLeScanner");
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        // Refetched on every scan because the class-load value may predate Bluetooth being
        // switched on. The scan runs without filters, so every advertisement reaches scanCallback.
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner != null) {
            leScanner.startScan(scanCallback);
        }
    }

    public static void stopScan() {
        if (bluetoothAdapter.isEnabled()) {
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
            }
        }
        // Runs even when Bluetooth is off, so a scan timer never outlives a stop.
        if (scanTimer != null) {
            scanTimer.dispose();
        }
    }

    /**
     * The input is Base64 text. The key is secretKey decoded from hex, where its byte length (16,
     * 24 or 32) sets the AES size, and the IV is the 16 ASCII bytes of the fixed string. Any
     * exception, such as a bad key, padding or Base64, yields "".
     */
    public static String aesDecrypt(byte[] encryText) {
        try {
            // 将Base64编码的密文解码为字节数组
            byte[] decodedBytes = Base64.decode(encryText, Base64.NO_WRAP);
            // 将Hex编码的密钥转换为字节数组
            byte[] keyBytes = UIUtils.hexToBytes(secretKey);
            // 创建密钥规范
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // 创建加密器实例，指定AES/CBC/PKCS7Padding模式
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // 创建初始化向量（IV）
            IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes());
            // 初始化加密器为解密模式
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // 执行解密操作
            byte[] decrypted = cipher.doFinal(decodedBytes);
            // 将解密后的字节数组按UTF-8转换回字符串
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    // 加密逻辑：明文 → Base64编码
    public static byte[] aesEncrypt(String plainText) {
        // Returns Base64 ASCII bytes, not raw ciphertext, so callers' length bytes count Base64
        // characters. For example, 20 plaintext bytes pad to 32 cipher bytes, which become 44
        // Base64 bytes. Returns an empty array on any exception.
        try {
            byte[] keyBytes = UIUtils.hexToBytes(secretKey);
            // 2. 初始化AES密钥
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // 3. 初始化加密算法
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // 4. 设置IV和加密模式
            IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // 5. 执行AES加密
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes());
            // 6. Base64编码
            byte[] encryptedData = Base64.encode(encryptedBytes, Base64.NO_WRAP);
            String b64Str = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

            return encryptedData;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }


    /**
     * 计算SHA-256哈希
     */
    public static String sha256(String data) {
        // Returns the lowercase-or-uppercase hex digest as produced by UIUtils.bytesToHex, or ""
        // if hashing throws. The log records only whether a value was produced.
        String encryptValue = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data.getBytes(StandardCharsets.UTF_8));
            encryptValue = UIUtils.bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUploadUtils.logInfo("encryptHash256 success = " + !TextUtils.isEmpty(encryptValue));
        return encryptValue;
    }


    /**
     * Order: store the parameters, start the asynchronous secret-key fetch, stop scanning, start
     * the 180 s timeout, then connect. Any exception is swallowed, and the steps after the failing
     * call are skipped.
     */
    public static void connectDevice(String wifiName, String apiKey, String deviceId) {
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }

        try {
            BleScanUtils.wifiName = wifiName;
            BleScanUtils.apiKey = apiKey;
            BleScanUtils.deviceId = deviceId;
            fetchDeviceInfo(deviceId);
            leScanner.stopScan(scanCallback);
            startConnectTimeout();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Direct connection (autoConnect false) over LE transport, preferring the 2M PHY
                // on API 26+.
                device.connectGatt(UIUtils.getCurrentContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_2M_MASK);
            } else {
                device.connectGatt(UIUtils.getCurrentContext(), false, gattCallback);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Requires gatt and writeCharacteristic from onServicesDiscovered. Null or empty commands are
     * ignored. It always uses the setValue-based write without response and logs the first byte as
     * the command id.
     */
    public static void writeCommand(byte[] command) {
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        if (command != null && command.length > 0) {
            writeCharacteristic.setValue(command);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            boolean success = gatt.writeCharacteristic(writeCharacteristic);
            LogUploadUtils.logInfo("gattConn writeStatus success = " + success + ";  cmd_id = " + command[0]);
        }
    }

    /**
     * 启动心跳定时器，每5秒检查一次是否需要发送
     */
    public static void startHeartbeat() {
        // Only one heartbeat runs at a time. Ticks come every 5 s, starting 5 s after subscribing.
        // Each tick consumes needHeartbeat, so one write happens per 0x06 received. onSubscribe
        // stores the disposable so that reset and case 0x05 can stop it.
        if (heartbeatTimer == null || heartbeatTimer.isDisposed()) {
            Observable.interval((long) (5 * 1000), (long) (5 * 1000), TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
                @Override
                public void onNext(Long aLong) {
                    if (isNeedHeartbeat()) {
                        setNeedHeartbeat(false);
                        writeCommand(new byte[0]);
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    setHeartbeatTimer(disposable);
                }
            });
        }
    }


    public static void startConnectTimeout() {
        // The first tick at 180 s marks loading as failed and disposes the timer, so it acts as a
        // one-shot timeout. A success (0x0C) or reset disposes it earlier.
        if (connectTimer == null || connectTimer.isDisposed()) {
            Observable.interval((long) (180 * 1000), (long) (180 * 1000), TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
                @Override
                public void onNext(Long aLong) {
                    if (getConnectTimer() != null) {
                        loadingState.setValue(false);
                        getConnectTimer().dispose();
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    setConnectTimer(disposable);
                }
            });
        }
    }

    /**
     * Used for the session-id handshake; same output format as aesEncrypt.
     */
    public static byte[] encryptString(String plainText) {
        return aesEncrypt(plainText);
    }

    public static void fetchDeviceInfo(String deviceId) {
        // Asynchronous GET for the device's base info. Only secretKey is kept from the JSON, and
        // the log masks it. Error and network failure both end loading through the handlers below.
        String url = SharedPrefs.getInstance().getCoolkitHost() + "/v2/device/fdbaseinfo?deviceid=" + deviceId;
        String newUrl = RetrofitUrlManager.getInstance().setUrlNotChange(url);
        RestClient.builder().url(newUrl).success(new JsonSuccess() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    String json = JSON.toJSONString(response);
                    JSONObject jsonObject = JSON.parseObject(json);
                    String secretKey = jsonObject.getString("secretKey");
                    setSecretKey(secretKey);
                }
                LogUploadUtils.logInfo("response = " + (response != null ? "received" : null) + "; secretKey = " + (TextUtils.isEmpty(getSecretKey()) ? "empty" : "***") + "; url = " + newUrl);
            }
        }).error((code, msg) -> {
            onSecretKeyError(newUrl, code, msg);
        }).failure(() -> {
            onSecretKeyFailure(newUrl);
        }).build().get();
    }

    public static void onSecretKeyFailure(String newUrl) {
        // Called on network failure of the secret-key request; unlike the error handler it has no
        // response code to log.
        loadingState.setValue(false);
        LogUploadUtils.logInfo("getSecretKey failure ; url = " + newUrl);
    }

    public static void onSecretKeyError(String newUrl, int code, String msg) {
        loadingState.setValue(false);
        LogUploadUtils.logInfo("getSecretKey code = " + code + "; message = " + msg + "; url = " + newUrl);
    }

    public static void addCoolkitDevice(String name, String id, String secretKey) {
        JSONObject jsonObject = new JSONObject();
        // deviceid is the first argument, digest is the hex SHA-256 of the first and second
        // arguments concatenated, and chipid is the third argument.
        jsonObject.put("name", ColorUtils.pickTextByAppType("Vantora", "", "Quorvex"));
        jsonObject.put("deviceid", name);
        jsonObject.put("digest", sha256(name + id));
        jsonObject.put("chipid", secretKey);

        RestClient.builder().url(Config.CoolkitUrl.deviceAddUrl).raw(jsonObject.toJSONString()).success(new JsonSuccess() {
            @Override
            public void onSuccess(Object response) {
                // On success the response is stored as device info, and a dispatch address is
                // written to the device.
                setDeviceInfo(JSON.parseObject(response.toString(), DeviceInfoCoolkitBean.class));
                // 按服务器区域选择分发地址，默认使用国内地址
                String serverArea = SharedPrefs.getInstance().getServerArea();
                // If the stored area matches the default, the first address stays. Otherwise the
                // chained tests pick one of three regional addresses, and an area matching none of
                // them keeps the first.
                boolean isDefaultArea = "".equals(serverArea);
                String dispatchUrl = "https://cn-dispd.coolkit.cn:443/dispatch/device";
                if (!isDefaultArea) {
                    if ("".equals(serverArea)) {
                        dispatchUrl = "https://as-dispd.coolkit.cc:443/dispatch/device";
                    } else if ("".equals(serverArea)) {
                        dispatchUrl = "https://us-dispd.coolkit.cc:443/dispatch/device";
                    } else if ("".equals(serverArea)) {
                        dispatchUrl = "https://eu-dispd.coolkit.cc:443/dispatch/device";
                    }
                }
                // The URL bytes are written as-is, without the 4-byte header used by other
                // outgoing commands.
                byte[] urlBytes = dispatchUrl.getBytes();
                writeCommand(UIUtils.concatBytes(new byte[0], urlBytes));
            }
        }).error((code, msg) -> {
            onAddDeviceFailure(name, id, secretKey, code, msg);
        }).failure(() -> {
            // Network failure only ends loading, with nothing logged.
            onAddDeviceComplete();
        }).build().post();
    }

    public static void onAddDeviceComplete() {
        loadingState.setValue(false);
    }

    public static void onAddDeviceFailure(String name, String id, String secretKey, int code, String msg) {
        loadingState.setValue(false);
        // The API key is masked in the debug log, and the failure is also reported as an analytics
        // event.
        LogUploadUtils.logDebug("addDevice code = " + code + "; message = " + msg + "; deviceId = " + name + "; apikey = ***" + "; chipId = " + secretKey);
        LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit addDevice", "code = " + code + "; msg = " + msg);
    }


    public static void setDevice(BluetoothDevice bluetoothDevice) {
        // Must be called before connectDevice, which connects to this device.
        device = bluetoothDevice;
    }


    //获取sessionId
    public static String getSessionId() {
        return sessionId;
    }

    //获取服务发现状态
    public static boolean isServicesDiscovered() {
        return servicesDiscovered;
    }

    //获取蓝牙适配器
    public static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    //连接定时器
    public static Disposable getConnectTimer() {
        return connectTimer;
    }

    //获取设备id
    public static String getDeviceId() {
        return deviceId;
    }

    //获取扫描到的设备列表
    public static List getScannedDevices() {
        return scannedDevices;
    }

    //获取连接重试次数
    public static int getConnectRetryCount() {
        return connectRetryCount;
    }

    //获取密钥
    public static String getSecretKey() {
        return secretKey;
    }

    // 获取wifi名称
    public static String getWifiName() {
        return wifiName;
    }

    //获取apiKey
    public static String getApiKey() {
        return apiKey;
    }

    //判断是否需要心跳
    public static boolean isNeedHeartbeat() {
        return needHeartbeat;
    }

    //获取设备信息
    public static DeviceInfoCoolkitBean getDeviceInfo() {
        return deviceInfo;
    }

    //设置服务发现状态
    public static void setServicesDiscovered(boolean servicesDiscovered) {
        BleScanUtils.servicesDiscovered = servicesDiscovered;
    }

    //设置gatt
    public static void setGatt(BluetoothGatt gatt) {
        BleScanUtils.gatt = gatt;
    }

    //设置连接定时器
    public static void setConnectTimer(Disposable connectTimer) {
        BleScanUtils.connectTimer = connectTimer;
    }

    //设置设备信息
    public static void setDeviceInfo(DeviceInfoCoolkitBean deviceInfo) {
        BleScanUtils.deviceInfo = deviceInfo;
    }

    //设置连接重试次数
    public static void setConnectRetryCount(int connectRetryCount) {
        BleScanUtils.connectRetryCount = connectRetryCount;
    }

    //设置通知特征
    public static void setNotifyCharacteristic(BluetoothGattCharacteristic notifyCharacteristic) {
        BleScanUtils.notifyCharacteristic = notifyCharacteristic;
    }

    //设置心跳定时器
    public static void setHeartbeatTimer(Disposable heartbeatTimer) {
        BleScanUtils.heartbeatTimer = heartbeatTimer;
    }

    //设置密钥
    public static void setSecretKey(String secretKey) {
        BleScanUtils.secretKey = secretKey;
    }

    //设置是否需要心跳
    public static void setNeedHeartbeat(boolean needHeartbeat) {
        BleScanUtils.needHeartbeat = needHeartbeat;
    }

    //设置写特征
    public static void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        BleScanUtils.writeCharacteristic = writeCharacteristic;
    }

}
