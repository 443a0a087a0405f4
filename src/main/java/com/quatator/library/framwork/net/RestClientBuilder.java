/*
 * A fluent collector of RestClient settings. Each setter stores one value and returns this, and
 * most other methods are alternate names that forward to one of those setters. build() hands every
 * field, including the params map itself, to a new RestClient, so one builder can build several
 * clients and they all share that map. The constructor is package-private, so code outside this
 * package gets a builder through RestClient.builder().
 */
package com.quatator.library.framwork.net;

import android.content.Context;

import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.IFailureNew;
import com.quatator.library.framwork.net.callback.IRequest;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.ui.LoaderStyle;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RestClientBuilder {
    /**
     * WeakHashMap drops an entry once its key is otherwise unreachable, e.g. a String built at
     * runtime; adding each key to strongKeys in put keeps it reachable for as long as this map
     * lives.
     */
    public WeakHashMap params = new WeakHashMap() {
        private final Set strongKeys = new HashSet();

        @Override
        public Object put(Object key, Object value) {
            strongKeys.add(key);
            return super.put(key, value);
        }
    };
    public String url;
    public IRequest onRequest;
    public ISuccess onSuccess;
    public IFailure onFailure;
    public IFailureNew onFailureNew;

    public IError onError;
    public Context context = null;
    public LoaderStyle loaderStyle = null;
    public RequestBody requestBody;
    public File file = null;
    public String tag = null;
    public String label = null;
    public String hint = null;
    public String fileName = null;
    /**
     * Defaults to multipart/form-data, the type of the file part when no mediaType is given.
     */
    public MediaType mediaType = MediaType.parse(MultipartBody.FORM.toString());

    RestClientBuilder() {

    }

    public final RestClientBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public final RestClientBuilder setOnSuccess(ISuccess onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public final RestClientBuilder setRawBody(String raw) {
        // The raw string is sent as application/json in UTF-8; RestClient.post then refuses any
        // params alongside it.
        this.requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), raw);
        return this;

    }

    public final RestClientBuilder putAllParams(WeakHashMap params) {
        // Copies the given entries, so later changes to the argument map are not seen.
        this.params.putAll(params);
        return this;
    }

    public final RestClientBuilder putParam(String name, Object param) {
        params.put(name, param);
        return this;
    }

    public final RestClientBuilder setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public final RestClientBuilder setFilePath(String filePath, String fileName) {
        // Only the File object is built here; a missing file shows up only when the request is
        // sent.
        this.file = new File(filePath);
        this.fileName = fileName;
        return this;
    }

    public final RestClientBuilder setFile(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;
        return this;
    }

    public final RestClientBuilder setOnFailure(IFailure onFailure) {
        this.onFailure = onFailure;
        return this;
    }

    public final RestClientBuilder setOnFailureNew(IFailureNew onFailureNew) {
        this.onFailureNew = onFailureNew;
        return this;
    }

    public final RestClientBuilder setOnError(IError onError) {
        this.onError = onError;
        return this;
    }

    public final RestClientBuilder url(String url) {
        return setUrl(url);
    }

    public final RestClientBuilder success(ISuccess onSuccess) {
        return setOnSuccess(onSuccess);
    }

    public final RestClientBuilder error(IError onError) {
        return setOnError(onError);
    }

    public final RestClientBuilder failure(IFailure onFailure) {
        return setOnFailure(onFailure);
    }

    /**
     * failure is overloaded by callback type: IFailure, IFailureNew and IError each go to a
     * different field.
     */
    public final RestClientBuilder failure(IFailureNew onFailureNew) {
        return setOnFailureNew(onFailureNew);
    }

    public final RestClientBuilder failureNew(IFailureNew onFailureNew) {
        return setOnFailureNew(onFailureNew);
    }

    public final RestClientBuilder raw(String raw) {
        return setRawBody(raw);
    }

    public final RestClientBuilder json(String raw) {
        return setRawBody(raw);
    }

    public final RestClientBuilder body(String raw) {
        return setRawBody(raw);
    }

    public final RestClientBuilder params(WeakHashMap params) {
        return putAllParams(params);
    }

    public final RestClientBuilder params(String name, Object param) {
        return putParam(name, param);
    }

    public final RestClientBuilder param(String name, Object param) {
        return putParam(name, param);
    }

    public final RestClientBuilder file(String filePath, String fileName) {
        return setFilePath(filePath, fileName);
    }

    public final RestClientBuilder mediaType(MediaType mediaType) {
        return setMediaType(mediaType);
    }

    public final RestClientBuilder failure(IError onError) {
        return setOnError(onError);
    }

    public final RestClientBuilder onError(IError onError) {
        return setOnError(onError);
    }

    public final RestClientBuilder failureMessage(IFailureNew onFailureNew) {
        return setOnFailureNew(onFailureNew);
    }

    public final RestClientBuilder setSuccessCallback(ISuccess onSuccess) {
        return setOnSuccess(onSuccess);
    }

    public final RestClientBuilder callback(ISuccess onSuccess) {
        return setOnSuccess(onSuccess);
    }

    /**
     * complete, finish and onFinish are further names for the IFailure callback.
     */
    public final RestClientBuilder complete(IFailure onFailure) {
        return setOnFailure(onFailure);
    }

    public final RestClientBuilder setOnRequest(IFailure onFailure) {
        return setOnFailure(onFailure);
    }

    public final RestClientBuilder finish(IFailure onFailure) {
        return setOnFailure(onFailure);
    }

    public final RestClientBuilder onFinish(IFailure onFailure) {
        return setOnFailure(onFailure);
    }

    public final RestClientBuilder requestBody(String raw) {
        return setRawBody(raw);
    }

    public final RestClientBuilder addParam(String name, Object param) {
        return putParam(name, param);
    }

    /**
     * Another name for build().
     */
    public final RestClient builder() {
        return build();
    }

    public final RestClient build() {
        // requestBody and file are both passed on; which one is used depends on the RestClient
        // method called, not on what was set.
        return new RestClient(url, params, onRequest, onError, onFailure, onFailureNew, onSuccess, requestBody, file,
                context, loaderStyle, tag, label, hint, fileName,mediaType);
    }

}
