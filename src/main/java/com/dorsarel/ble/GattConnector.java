/*
 * Runs one Bluetooth LE GATT exchange with a device: it sends an activation payload, reads back
 * the reply and reports progress and errors to the session's BleActivator listener. Requests go
 * through WorkerPool as *Async wrappers around *Now methods. GATT callbacks are logged, then
 * connection changes go to WorkerPool and all other results go to a main-looper Handler. The steps
 * run in a fixed chain: connect, request an MTU of 256 about 100 ms later, discover services,
 * select the write and read characteristics, write the payload, read the reply, decrypt it and
 * disconnect. The gatt client and the connected flag are shared across threads, and the listener's
 * characteristic fields and the activator's gattActivator link the stages together.
 */
package com.dorsarel.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorsarel.lib.livi.base.entity.keep.RespConnectInfo;
import com.dorsarel.lib.livi.sdk.ble.BleActivatorResponse;
import com.dorsarel.util4.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.protocol.CloudMessageCodec;

/**
 * The lint suppression covers every Bluetooth call in the class, so callers must already hold the
 * Bluetooth runtime permissions before calling connectAsync.
 */
@SuppressLint("MissingPermission")
public class GattConnector implements Codec {
    /**
     * This is the target given to the constructor, and only connectNow reads it.
     */
    public BluetoothDevice device;
    /**
     * connectNow assigns this on a WorkerPool thread, and callback, handler and worker threads all
     * read it, hence volatile. It stays null until connectNow runs, and it is closed but not
     * cleared on disconnect.
     */
    public volatile BluetoothGatt gatt;
    /**
     * Every handler that uses this casts it to BleActivator.ConnectListener, so a session of any
     * other type makes those casts throw ClassCastException. When it is null, the
     * session-dependent handlers skip their work.
     */
    public BleSession session;
    /**
     * This is set true only by a successful STATE_CONNECTED callback and cleared on disconnect.
     * While it is false, discovery, write and read requests are refused.
     */
    public volatile boolean connected;
    /**
     * The constructor binds this to the main looper, so every posted result handler runs on the
     * main thread in posting order.
     */
    public Handler handler;
    public Context context;
    /**
     * Each successful discovery replaces this with a copy of gatt.getServices().
     */
    public List<BluetoothGattService> services = new ArrayList<>();
    /**
     * Each override logs its arguments and the calling thread, then forwards to a method of the
     * outer class. The descriptor callbacks are only logged.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.logInfoObjects("onCharacteristicChanged, characteristic:", Arrays.toString(characteristic.getValue()), Thread.currentThread());
            handleCharacteristicChanged(characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Logger.logInfoObjects("onCharacteristicRead status:", status, ", characteristic:", Arrays.toString(characteristic.getValue()), Thread.currentThread());
            handleCharacteristicRead(status, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.logInfoObjects("onCharacteristicWrite status:", status, ", characteristic:", Arrays.toString(characteristic.getValue()), Thread.currentThread());
            handleCharacteristicWrite(status, characteristic);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Logger.logInfoObjects("onConnectionStateChange status:", status, ", newState:", newState, Thread.currentThread());
            handleConnectionStateChange(status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Logger.logInfoObjects("onMtuChanged status:", status, ", mtu:", mtu, Thread.currentThread());
            // Service discovery follows any MTU callback whatever its status, so the chain
            // continues even if the requested MTU was not granted.
            handler.post(() -> onMtuReady());
        }

        public final void onMtuReady() {
            requestServiceDiscovery();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Logger.logInfoObjects("onServicesDiscovered status:", status, Thread.currentThread());
            handleServicesDiscovered(status);
        }


        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Logger.logInfoObjects("onDescriptorRead status:", status, ", descriptor:", Arrays.toString(descriptor.getValue()), Thread.currentThread());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.logInfoObjects("onDescriptorWrite status:", status, ", descriptor:", Arrays.toString(descriptor.getValue()), Thread.currentThread());
        }
    };

    /**
     * The list is copied into services on the callback thread, and that same list is then handed
     * to selectCharacteristics on the main thread. A non-success status becomes error 12 through
     * handleServicesFailure instead.
     */
    public final void handleServicesDiscovered(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            final List<BluetoothGattService> discoverServices = gatt.getServices();
            services.clear();
            services.addAll(discoverServices);
            handler.post(() -> selectCharacteristics(discoverServices));
        } else {
            handler.post(this::handleServicesFailure);
        }
    }

    public final void handleConnectionStateChange(int status, int newState) {
        // Connection changes run on WorkerPool rather than the handler, so setConnected takes
        // effect before any main-thread follow-up is posted.
        WorkerPool.getInstance().execute(() -> handleConnectionChange(status, newState));
    }

    /**
     * On success, the value array is taken at callback time and posted to handleReadData; a null
     * characteristic drops the event without reporting an error. Any other status becomes error 13
     * through handleReadFailure.
     */
    public final void handleCharacteristicRead(int status, BluetoothGattCharacteristic characteristic) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic == null) return;
            final byte[] data = characteristic.getValue();
            handler.post(() -> handleReadData(data));
        } else {
            handler.post(() -> handleReadFailure(status));
        }
    }

    /**
     * Notification values are posted to handleNotifyData, and a null characteristic is ignored.
     */
    public final void handleCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) return;
        final byte[] data = characteristic.getValue();
        handler.post(() -> handleNotifyData(data));
    }

    /**
     * This mirrors handleCharacteristicRead. Success posts the written value to handleWriteData,
     * which starts the reply read, and failure posts handleWriteFailure.
     */
    public final void handleCharacteristicWrite(int status, BluetoothGattCharacteristic characteristic) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (characteristic == null) return;
            final byte[] data = characteristic.getValue();
            handler.post(() -> handleWriteData(data));
        } else {
            handler.post(() -> handleWriteFailure(status));
        }
    }

    /**
     * No connection starts here, so connectAsync must be called next.
     */
    public GattConnector(Context context, BluetoothDevice device, BleSession session) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.device = device;
        this.session = session;
    }

    public void connectAsync() {
        Logger.logInfo("connect");
        WorkerPool.getInstance().execute(this::connectNow);
    }

    public void disconnect() {
        Logger.logInfo("disconnect");
        WorkerPool.getInstance().execute(this::disconnectNow);
    }

    public void requestServiceDiscovery() {
        Logger.logInfo("discoverServices");
        WorkerPool.getInstance().execute(this::discoverServicesNow);
    }

    /**
     * If not connected, this returns without queuing anything, so no write callback or error
     * follows. The bytes are set on the characteristic only once the worker runs.
     */
    public void writeCharacteristicAsync(BluetoothGattCharacteristic characteristic, byte[] bytes) {
        if (!isConnected()) return;
        WorkerPool.getInstance().execute(() -> writeCharacteristicNow(characteristic, bytes));
    }

    public void readCharacteristicAsync(BluetoothGattCharacteristic characteristic) {
        if (!isConnected()) return;
        WorkerPool.getInstance().execute(() -> readCharacteristicNow(characteristic));
    }

    /**
     * Reports error 11 and stops the activator. disconnect() also closes a client whose connected
     * flag was never set.
     */
    public final void handleConnectionFailure() {
        BleSession session = this.session;
        if (session != null) {
            BleActivator.ConnectListener listener = (BleActivator.ConnectListener) session;
            Logger.logInfo("onConnectionFail");
            listener.response.onError(11, "FAIL_CONNECTION");
            listener.activator.cleanup();
        }
        // This runs even when session is null, so the client is still released.
        disconnect();
    }

    public final void handleConnected() {
        if (session != null) {
            Logger.logInfo("onConnectionSuccess");
        }
    }

    /**
     * GATT_SUCCESS is 0, and any other status is treated as a connection failure whatever newState
     * is. For example, status 0 with STATE_CONNECTED sets the flag, posts handleConnected and
     * then, 100 ms later, the MTU request; status 0 with STATE_DISCONNECTED clears the flag and
     * closes gatt.
     */
    public final void handleConnectionChange(int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                setConnected(true);
                handler.post(this::handleConnected);
                // The MTU request is posted with a 100 ms delay and then itself hops onto
                // WorkerPool.
                handler.postDelayed(this::requestMtuAsync, 100);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setConnected(false);
                handler.post(this::handleDisconnected);
                if (gatt != null) {
                    gatt.close();
                }
            }
        } else {
            handler.post(this::handleConnectionFailure);
        }
    }

    /**
     * Both accessors synchronize on this instance while the field is also volatile, so every check
     * sees the latest write.
     */
    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public final void connectNow() {
        // With autoConnect false the system makes a single direct attempt, and TRANSPORT_LE forces
        // an LE link. The first result comes back through onConnectionStateChange.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * When connected, the flag is cleared first, so the isConnected guards refuse further
     * discovery, write or read requests. The link is then dropped and the client closed.
     */
    public final void disconnectNow() {
        if (isConnected()) {
            setConnected(false);
            gatt.disconnect();
            gatt.close();
        } else if (gatt != null) {
            gatt.close();
        }
    }

    /**
     * This does nothing while disconnected. The result arrives through onServicesDiscovered.
     */
    public final void discoverServicesNow() {
        if (!isConnected()) return;
        gatt.discoverServices();
    }

    /**
     * The value is stored on the characteristic object before the write is issued, and completion
     * is reported through onCharacteristicWrite.
     */
    public final void writeCharacteristicNow(BluetoothGattCharacteristic characteristic, byte[] bytes) {
        characteristic.setValue(bytes);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * The reply value comes back through onCharacteristicRead.
     */
    public final void readCharacteristicNow(BluetoothGattCharacteristic characteristic) {
        gatt.readCharacteristic(characteristic);
    }

    public final void requestMtuAsync() {
        WorkerPool.getInstance().execute(this::requestMtu);
    }

    /**
     * This asks for an MTU of 256 bytes, and onMtuChanged then starts service discovery. It does
     * nothing if connectNow has not yet assigned gatt.
     */
    public final void requestMtu() {
        if (gatt != null) {
            gatt.requestMtu(256);
        }
    }

    /**
     * Notification data is only logged and does not advance the activation chain.
     */
    public final void handleNotifyData(byte[] data) {
        Logger.logInfo("特征改变");
        if (session != null) {
            Logger.logInfo("characteristicChange");
        }
    }

    /**
     * This decrypts the whole array into a RespConnectInfo with the activator's decryptToObject. A
     * null data array does nothing at all: no error is reported and the finally block below is
     * skipped, so the link stays open.
     */
    public final void handleReadData(byte[] data) {
        Logger.logInfo("特征读取");
        BleSession session = this.session;
        if (session != null) {
            BleActivator.ConnectListener listener = (BleActivator.ConnectListener) session;
            Logger.logInfo("readCharacteristic");
            if (data != null) {
                try {
                    Type type = new ConnectInfoType(listener).getType();
                    // An exception thrown by decryption or by the cast lands in the catch below as
                    // error 13.
                    RespConnectInfo info = (RespConnectInfo) listener.activator.decryptToObject(data, 0, data.length, type);
                    if (info != null) {
                        Logger.logInfo(info.toString());
                    }
                    // Only a reply with cmd 2 is accepted; it carries the device uuid
                    if (info != null && info.getCmd() == 2) {
                        // Progress 3 comes after the progress 2 that selectCharacteristics reports
                        // once both characteristics are found.
                        listener.response.onProgress(3);
                        BleActivator activator = listener.activator;
                        long homeId = listener.homeId;
                        String uuid = info.getUuid();
                        BleActivatorResponse response = listener.response;
                        // The bind task is built from the listener's homeId, the reply's uuid and
                        // the response, and it is stored on the activator before its home is
                        // checked. A null home reports error -2 and cleans up.
                        BleActivator.HomeListenerHolder bindTask = activator.new HomeListenerHolder(homeId, uuid, response);
                        activator.homeListener = bindTask;
                        if (bindTask.home == null) {
                            response.onError(-2, "FAIL_HOME_NOT_EXIST");
                            activator.cleanup();
                        }
                    } else {
                        listener.response.onError(13, "FAIL_COMMUNICATION_DATA");
                        listener.activator.cleanup();
                    }
                } catch (Exception e) {
                    // Exceptions are printed and reported as a data error. The finally block
                    // still closes the link.
                    e.printStackTrace();
                    listener.response.onError(13, "FAIL_COMMUNICATION_DATA");
                    listener.activator.cleanup();
                } finally {
                    // The link is closed once the reply has been handled
                    GattConnector connector = listener.activator.gattActivator;
                    // Clearing gattActivator makes any later selectCharacteristics or
                    // handleWriteData call skip its request.
                    if (connector != null) {
                        connector.disconnect();
                        listener.activator.gattActivator = null;
                    }
                }
            }
        }
    }

    /**
     * The written bytes are not inspected, because success alone triggers the read. The read goes
     * through the activator's gattActivator and is skipped once that has been cleared.
     */
    public final void handleWriteData(byte[] data) {
        Logger.logInfo("特征写入");
        BleSession session = this.session;
        if (session != null) {
            BleActivator.ConnectListener listener = (BleActivator.ConnectListener) session;
            Logger.logInfo("writeCharacteristic");
            // After a successful write, read the device's reply
            BluetoothGattCharacteristic readCharacteristic = listener.readCharacteristic;
            if (readCharacteristic != null) {
                GattConnector connector = listener.activator.gattActivator;
                if (connector != null) {
                    connector.readCharacteristicAsync(readCharacteristic);
                }
            }
        }
    }

    /**
     * This runs when discovery returns a non-success status. It reports error 12 and cleans up,
     * but it does not disconnect here.
     */
    public final void handleServicesFailure() {
        BleSession session = this.session;
        if (session != null) {
            BleActivator.ConnectListener listener = (BleActivator.ConnectListener) session;
            Logger.logInfo("discoveredServicesFail");
            listener.response.onError(12, "FAIL_DISCOVERED_SERVICES");
            listener.activator.cleanup();
        }
    }

    /**
     * Any non-success write status reports error 13 and cleans up, and the link is not closed
     * here.
     */
    public final void handleWriteFailure(int status) {
        Logger.logInfoObjects("特征写入失败 status:", status);
        BleSession session = this.session;
        if (session != null) {
            BleActivator.ConnectListener listener = (BleActivator.ConnectListener) session;
            listener.response.onError(13, "FAIL_COMMUNICATION_WRITE");
            listener.activator.cleanup();
        }
    }

    /**
     * Any non-success read status reports error 13 and cleans up, without disconnecting.
     */
    public final void handleReadFailure(int status) {
        Logger.logInfoObjects("特征读取失败 status:", status);
        BleSession session = this.session;
        if (session != null) {
            BleActivator.ConnectListener listener = (BleActivator.ConnectListener) session;
            listener.response.onError(13, "FAIL_COMMUNICATION_READ");
            listener.activator.cleanup();
        }
    }

    /**
     * This only logs; the flag was already cleared and gatt closed in handleConnectionChange.
     */
    public final void handleDisconnected() {
        if (session != null) {
            Logger.logInfo("disConnection");
        }
    }

    /**
     * Characteristics are matched on the exact lowercase UUID string together with a property bit:
     * the write one needs PROPERTY_WRITE (8) and the read one PROPERTY_READ (2). For example,
     * properties 0x0A give 0x0A & 8 = 8 > 0, so the characteristic qualifies for writing, while
     * 0x02 & 8 = 0 rejects it. The listener fields are not reset first, and a later match
     * overwrites an earlier one.
     */
    public final void selectCharacteristics(List<BluetoothGattService> discoverServices) {
        BleSession session = this.session;
        if (session != null) {
            BleActivator.ConnectListener listener = (BleActivator.ConnectListener) session;
            Logger.logInfo("discoveredServices");
            // Pick the writable and the readable characteristic of the activation service
            for (BluetoothGattService service : discoverServices) {
                Logger.logInfoObjects("service.getUuid():", service.getUuid());
                if (service.getUuid().toString().equals("00001910-0000-1000-8000-00805f9b34fb")) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        Logger.logInfoObjects("characteristic.getUuid():", characteristic.getUuid(), ", Properties:",
                                characteristic.getProperties(), ", Permissions:", characteristic.getPermissions());
                        if (characteristic.getUuid().toString().equals("00002b11-0000-1000-8000-00805f9b34fb")
                                && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                            listener.writeCharacteristic = characteristic;
                        } else if (characteristic.getUuid().toString().equals("00002b10-0000-1000-8000-00805f9b34fb")
                                && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            listener.readCharacteristic = characteristic;
                        }
                    }
                }
            }
            // Both characteristics must be present. Then progress 2 is reported and the listener's
            // payload is written, and the write's completion starts the reply read.
            if (listener.writeCharacteristic != null && listener.readCharacteristic != null) {
                listener.response.onProgress(2);
                GattConnector connector = listener.activator.gattActivator;
                if (connector != null) {
                    connector.writeCharacteristicAsync(listener.writeCharacteristic, listener.payload);
                }
            } else {
                listener.response.onError(12, "FAIL_DISCOVERED_SERVICES_UUID");
                listener.activator.cleanup();
            }
        }
    }

    /**
     * The Codec methods delegate to CloudMessageCodec and pass this connector as the first
     * argument.
     */
    @Override
    public byte[] decodeToBytes(String entity) {
        return CloudMessageCodec.encryptString(this, entity);
    }

    @Override
    public byte[] encodeParams(String content, String deviceId, String userCode) {
        return CloudMessageCodec.sendConnectInfo(this, content, deviceId, userCode);
    }

    @Override
    public String decryptToString(byte[] bytes, int offset, int length) {
        return CloudMessageCodec.decryptToString(this, bytes, offset, length);
    }

    @Override
    public Object decryptToObject(byte[] bytes, int offset, int length, Type type) {
        return CloudMessageCodec.parseResponse(this, bytes, offset, length, type);
    }
}
