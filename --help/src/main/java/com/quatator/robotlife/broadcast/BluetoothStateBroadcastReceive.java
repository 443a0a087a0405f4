package com.quatator.robotlife.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

/**
 * Receives the system's Bluetooth state broadcasts and posts true when Bluetooth turns on, false when
 * it turns off, to blueToothStateLiveData.
 */
public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

    public static final MutableLiveData<Boolean> blueToothStateLiveData = new MutableLiveData<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            blueToothStateLiveData.postValue(true);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            blueToothStateLiveData.postValue(false);
        }
    }
}
