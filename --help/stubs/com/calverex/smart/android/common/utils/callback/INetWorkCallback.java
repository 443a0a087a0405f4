// Stand-in for the device SDK's network state callback.
package com.calverex.smart.android.common.utils.callback;

public interface INetWorkCallback {
}
