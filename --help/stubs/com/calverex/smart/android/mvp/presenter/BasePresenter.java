// Stand-in for the device SDK's presenter base.
package com.calverex.smart.android.mvp.presenter;

public class BasePresenter {
    public void onDestroy() {
    }
}
