/*
 * Turns the result of a Retrofit Call<String> into calls on the optional request, success, failure
 * and error hooks given to the constructor. onResponse picks a parsing scheme from the request
 * URL. Two hosts report success through an integer error field, the logging host is judged by HTTP
 * code alone, and all other URLs use a JSON status field, where 4001 posts a logout event.
 * Failures are also uploaded through LogUploadUtils, except those for the logging host.
 */
package com.quatator.library.framwork.net.callback;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quatator.library.EventBusBean;
import com.quatator.library.R;
import com.quatator.library.framwork.net.app.ConfigKeys;
import com.quatator.library.framwork.net.app.Latte;
import com.quatator.library.framwork.net.ui.LatteLoader;
import com.quatator.library.framwork.net.ui.LoaderStyle;
import com.quatator.library.utils.JSONUtil;
import com.quatator.library.utils.LogUploadUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestCallbacks implements Callback<String> {

    public final IRequest REQUEST;
    public final ISuccess SUCCESS;
    public final IFailure FAILURE;
    public final IFailureNew FAILURE_NEW;
    public final IError ERROR;
    public final LoaderStyle LOADER_STYLE;
    /**
     * This is read once from the shared config when the class is initialised, so a handler stored
     * after that is not seen, and it is null if none was stored.
     */
    public static final Handler HANDLER = Latte.getHandler();
    public String TAG = "rxhttp";

    public RequestCallbacks(IRequest request, ISuccess success,
                            IFailure failure, IFailureNew failureNew, IError error, LoaderStyle loaderStyle) {
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.FAILURE_NEW = failureNew;
        this.ERROR = error;
        this.LOADER_STYLE = loaderStyle;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        LogUtil.logDebugTagged(TAG, "url：" + call.request().url().toString());
        // A non-2xx response skips all success parsing and goes to the error branch further down.
        if (response.isSuccessful()) {
            // If the call was not executed, or there is no success hook, the body is ignored and
            // the method only cancels the call and stops the loader.
            if (call.isExecuted()) {
                if (SUCCESS != null) {
                    int code = response.code();
                    String body = response.body();
                    // These two hosts carry the result in an integer error field: 0 means success,
                    // and any other value becomes the error code passed to onError.
                    if (call.request().url().toString().contains("coolkit.cn") ||
                            call.request().url().toString().contains("coolkit.cc")) {
                        int error = (Integer) JSON.parseObject(body).get("error");
                        if (error == 0) {
                            // Dispatch URLs get the whole parsed object, while other URLs on these
                            // hosts get only the value under data.
                            if (call.request().url().toString().contains("coolkit.cn/dispatch") ||
                                    call.request().url().toString().contains("coolkit.cc/dispatch")) {
                                SUCCESS.onSuccess(JSON.parseObject(body));
                            } else {
                                SUCCESS.onSuccess(JSON.parseObject(body).get("data"));
                            }
                        } else {
                            // Without an error hook, a nonzero error gets no callback and no
                            // upload.
                            if (ERROR != null) {
                                ERROR.onError(error, response.toString() + ";  body = " + body);
                                if (!call.request().url().toString().contains("logs.backend.example")) {
                                    LogUploadUtils.logButtonEvent("api_fail", "self",
                                            call.request().url() + "\n" + "code = " + response.code() + "; errorMsg = " + response.message() + "; body = " + response.body());
                                }
                            }
                        }
                    } else {
                        // Success here needs exactly HTTP 200, so another 2xx such as 204 goes to
                        // the error hook. The logging host is also left out of every upload call,
                        // so a failed log upload does not start another upload.
                        if (call.request().url().toString().contains("logs.backend.example")) {
                            if (response.code() == 200) {
                                SUCCESS.onSuccess(body);
                            } else if (ERROR != null) {
                                ERROR.onError(response.code(), response.message());
                            }
                        } else {
                            LogUtil.logDebugTagged(TAG, "code：" + code);
                            LogUtil.logDebugTagged(TAG, body);
                            // -1 is passed as the fallback value, and any status other than 200,
                            // 204 or 4001 takes the last branch below.
                            int status = JSONUtil.getJsonInt(body, "status", -1);

                            if (status == 200 || status == 204) {
                                // A JsonSuccess hook gets the body converted to its type argument,
                                // and any other hook gets the raw string.
                                if (SUCCESS instanceof JsonSuccess) {
                                    Object res = ((JsonSuccess) SUCCESS).parseResponse(body);
                                    ((JsonSuccess) SUCCESS).onSuccess(res);
                                } else {
                                    SUCCESS.onSuccess(body);
                                }
                            } else if (status == 4001) {
                                // Posts LOG_OUT, and neither the success hook nor the error hook
                                // is called for this status.
                                logout();
                                // 登出时不取消请求也不关闭加载框
                                return;
                            } else {
                                // Reads the server's message field, with an empty string as the
                                // fallback, for the error hook or for the toast below.
                                String message = JSONUtil.parseJsonString(body, "message", "");
                                if (ERROR != null) {
                                    ERROR.onError(status, message);
                                    if (!call.request().url().toString().contains("logs.backend.example")) {
                                        LogUploadUtils.logButtonEvent("api_fail", "self",
                                                call.request().url() + "\n" + message);
                                    }
                                } else {
                                    // With no error hook, a toast shows the message, or the
                                    // stringRes1 resource when the message is empty.
                                    if (TextUtils.isEmpty(message)) {
                                        Toast.makeText(UIUtils.getCurrentContext(),
                                                UIUtils.getStringRes(R.string.stringRes1), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(UIUtils.getCurrentContext(),
                                                message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Like the 4001 case, this skips call.cancel().
                                stopLoader();
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // An HTTP failure passes the status code and reason phrase to the error hook, so a 404
            // gives onError(404, reason).
            LogUtil.logDebugTagged(TAG, "onError:" + response.message());
            if (ERROR != null) {
                ERROR.onError(response.code(), response.message());
                if (!call.request().url().toString().contains("logs.backend.example")) {
                    LogUploadUtils.logButtonEvent("api_fail", "self",
                            call.request().url() + "\n" + "code = " + response.code() + "; errorMsg = " + response.message() + "; body = " + response.body());
                }
            }
        }
        // Every path reaches this point except status 4001 and the other-status branch, which
        // return early.
        call.cancel();
        LogUtil.logDebugTagged(TAG, "call.cancel()");

        stopLoader();
    }

    /**
     * Posts an EventBusBean tagged LOG_OUT on the default bus, for its subscribers to handle.
     */
    public final void logout() {
        EventBus.getDefault().post(new EventBusBean("LOG_OUT"));
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {

        // The steps run in a fixed order: failure hook, failure-with-message hook, request end,
        // cancel, loader dismissal, and the upload last, which is skipped for the logging host.
        if (FAILURE != null) {
            FAILURE.onFailure();
        }
        if (FAILURE_NEW != null) {
            FAILURE_NEW.onFailureMessage(throwable.getMessage());
        }
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
        if (call != null) {
            call.cancel();
        }
        stopLoader();

        if (call.request().url().toString().contains("logs.backend.example")) {
            return;
        }

        LogUploadUtils.logButtonEvent("failure", "networkError", call.request().url() + "\n" + throwable);
    }

    public final void stopLoader() {
        // The stored value is unboxed to long, so LOADER_DELAYED must have been set through
        // withLoaderDelayed first. Loaders are dismissed only when a loader style was given.
        final long delayed = (Long) Latte.getConfigs().get(ConfigKeys.LOADER_DELAYED.name());
        if (LOADER_STYLE != null) {
            LatteLoader.dismissLoaders();
        }
    }
}
