// Stand-in for the sweeper kit's file download listener.
package com.calverex.smart.android.sweeper;

public interface IThingByteDataListener {
    void onSweeperByteData(byte[] data);

    void onFailure(int code, String msg);
}
