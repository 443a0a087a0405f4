/*
 * Carries one request's settings, made by RestClientBuilder, and sends them through the shared
 * Retrofit RestService. request(method) calls onRequestStart, shows the LatteLoader if a style is
 * set, picks the RestService call for the method, and enqueues it with a RequestCallbacks that
 * holds the same callbacks and loader style. The public verbs and their aliases all end in
 * request(method), and post chooses between a form and a raw body.
 */
package com.quatator.library.framwork.net;

import android.content.Context;

import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.IFailureNew;
import com.quatator.library.framwork.net.callback.IRequest;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.RequestCallbacks;
import com.quatator.library.framwork.net.ui.LatteLoader;
import com.quatator.library.framwork.net.ui.LoaderStyle;
import com.quatator.library.utils.LogUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class RestClient {

    public final String url;

    /**
     * This is the same map instance as the builder's, so the builder's later puts show up here.
     * The builder's map holds its keys strongly, so none is collected before the request is sent.
     */
    public final WeakHashMap params;

    public final IRequest onRequest;

    public final ISuccess onSuccess;

    public final IFailure onFailure;

    public final IFailureNew onFailureNew;

    public final IError onError;

    public final RequestBody requestBody;

    public final File file;

    public final Context context;

    public final LoaderStyle loaderStyle;

    public final String hint;

    public final String fileName;


    public final String tag;
    public final String label;

    /**
     * The content type of the file part for POST_FILE and UPLOAD; the builder defaults it to
     * multipart/form-data.
     */
    public MediaType mediaType;

    public RestClient(String url,
               WeakHashMap params,
               IRequest onRequest,
               IError onError,
               IFailure onFailure,
               IFailureNew onFailureNew,
               ISuccess onSuccess,
               RequestBody requestBody,
               File file,
               Context context,
               LoaderStyle loaderStyle, String tag, String label, String hint, String fileName, MediaType mediaType) {
        this.url = url;
        this.params = params;
        this.onRequest = onRequest;
        this.onError = onError;
        this.onFailure = onFailure;
        this.onFailureNew = onFailureNew;
        this.onSuccess = onSuccess;
        this.requestBody = requestBody;
        this.file = file;
        this.context = context;
        this.loaderStyle = loaderStyle;
        this.hint = hint;
        this.tag = tag;
        this.label = label;
        this.fileName = fileName;
        this.mediaType = mediaType;
        // params must not be null here; every entry is logged under the rxhttp tag when the client
        // is built, not when it is sent.
        if (!params.isEmpty()) {
            LogUtil.logDebugTagged("rxhttp", "params---begin");
            Iterator entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                LogUtil.logDebugTagged("rxhttp", "key:" + key + "--value:" + val);
            }
            LogUtil.logDebugTagged("rxhttp", "params---end");
        }
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    public final void request(HttpMethod method) {
        final RestService service = RestCreator.getRestService();
        Call<String> call = null;

        // onRequestStart and the loader run on the calling thread before the call is made or
        // queued.
        if (onRequest != null) {
            onRequest.onRequestStart();
        }

        if (loaderStyle != null) {
            LatteLoader.showLoader(context, loaderStyle);
        }
        switch (method) {
            case GET:
                call = service.getQuery(url, params);
                break;
            case POST:
                call = service.postForm(url, params);
                break;
            case POST_RAW:
                call = service.postBody(url, requestBody);
                break;
            case PUT:
                call = service.putForm(url, params);
                break;
            case PUT_RAW:
                call = service.putBody(url, requestBody);
                break;
            case DELETE:
                call = service.deleteQuery(url, params);
                break;
            case POST_FILE:

                // Builds a multipart form. The file part is named fileName and carries
                // file.getName() as its filename, and each param follows as a text part made with
                // String.valueOf, so a null value is sent as the text null.
                RequestBody requestFile = RequestBody.create(mediaType, file);

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(fileName, file.getName(), requestFile);
                for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {

                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();

                    builder.addFormDataPart(key, String.valueOf(val));
                }

                call = service.postPayload(url, builder.build());
                break;
            case UPLOAD:
                // UPLOAD sends only the file part; params are not included.
                RequestBody body = RequestBody.create(mediaType, file);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData(fileName, file.getName(), body);

                call = service.uploadFile(url, filePart);
                break;
            default:
                break;
        }

        // Only a built call is enqueued; enqueue sends it off the calling thread and reports
        // through the callback.
        if (call != null) {
            call.enqueue(createCallback());
        }



    }

    public final void post() {
        // With no raw body, params go as a form. With a raw body, any params throw, so the two
        // can't be mixed: json(...) plus param(...) fails here before anything is sent.
        if (requestBody == null) {
            request(HttpMethod.POST);
        } else {
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            request(HttpMethod.POST_RAW);
        }
    }

    public final void postFile() {
        request(HttpMethod.POST_FILE);
    }

    public final void delete() {
        request(HttpMethod.DELETE);
    }

    public final void get() {
        request(HttpMethod.GET);
    }

    /**
     * request, execute and postRaw send like post: a raw body when one was set, else the form.
     */
    public final void request() {
        post();
    }

    public final void execute() {
        post();
    }

    public final void postRaw() {
        post();
    }

    /**
     * The file goes with the form params, which upload calls need (e.g. a home's name).
     */
    public final void upload() {
        request(HttpMethod.POST_FILE);
    }

    public final Callback createCallback() {
        // A new RequestCallbacks for each request, holding this client's callbacks and loader
        // style.
        return new RequestCallbacks(onRequest, onSuccess, onFailure, onFailureNew, onError, loaderStyle);
    }

}
