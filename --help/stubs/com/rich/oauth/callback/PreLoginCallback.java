// Stand-in for the RichAuth carrier sign-in SDK's PreLoginCallback.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String message);
}
