// Stand-in for the sweeper kit's history delete callback.
package com.calverex.smart.android.sweeper;

public interface IThingDelHistoryCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
