// Stand-in for FastBle's BleNotifyCallback; g is the short name of onNotifySuccess.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    /** onNotifySuccess */
    public abstract void g();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
