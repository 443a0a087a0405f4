// Stand-in for the RichAuth carrier sign-in SDK's TokenCallback.
package com.rich.oauth.callback;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrierToken);

    void onTokenFailureResult(String message);

    void onOtherLoginWayResult();

    void onBackPressedListener();
}
