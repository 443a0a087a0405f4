package com.quatator.library.framwork.net.callback;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.quatator.library.bean.DataBase;
import com.quatator.library.utils.LogUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns a DataBase envelope into onSuccess or onFailed. Exceptions become a short tip for the
 * user.
 */
public abstract class SimpleSubscriber<T extends DataBase, P> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T dataBase) {
        // A non-success status reaches onFailed with the server's message, not onError.
        if (dataBase.getStatusIsSuccess()) {
            onSuccess((P) dataBase.getData());
        } else {
            onFailed(dataBase.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        LogUtil.logError("Catch-Error--" + e.getMessage());
        String tips = "未知错误";
        // Checks run in order; any exception not listed keeps the generic tip.
        if (e instanceof UnknownHostException) {
            tips = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            tips = "请求网络超时";
        } else if (e instanceof HttpException) {
            tips = getErrorMessage((HttpException) e);
        } else if ((e instanceof JsonParseException || e instanceof ParseException
                || e instanceof JSONException
                || e instanceof JsonIOException)) {
            tips = "数据解析错误";
        }
        onFailed(tips);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Fixed texts cover 500, 404, 403 and 307; other codes use the response's reason phrase.
     */
    public static String getErrorMessage(HttpException e) {
        String message;

        int code = e.code();
        if (code == 500) {
            message = "服务器发生错误";
        } else if (code == 404) {
            message = "请求地址不存在";
        } else if (code == 403) {
            message = "请求被服务器拒绝";
        } else if (code == 307) {
            message = "请求被重定向到其他页面";
        } else {
            message = e.message();
        }
        return message;
    }

    public abstract void onSuccess(P data);

    public abstract void onFailed(String message);

}
