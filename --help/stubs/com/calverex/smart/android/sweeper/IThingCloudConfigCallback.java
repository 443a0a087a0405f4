// Stand-in for the sweeper kit's cloud storage config callback.
package com.calverex.smart.android.sweeper;

public interface IThingCloudConfigCallback {
    void onConfigSuccess(String bucket);

    void onConfigError(String errorCode, String errorMessage);
}
