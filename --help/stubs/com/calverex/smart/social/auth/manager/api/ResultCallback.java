// Stand-in for the social-auth client's result callback.
package com.calverex.smart.social.auth.manager.api;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String msg);
}
