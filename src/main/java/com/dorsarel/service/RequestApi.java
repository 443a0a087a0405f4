package com.dorsarel.service;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.ApiRequest;

import java.util.Map;

/**
 * ServiceManager keeps one implementation in its apiService field. Each request returns a
 * CallbackTask, and attach(null, null) on it clears the callback. For tasks built by
 * TaskRunner.createTask, this keeps an undelivered result from reaching the caller.
 */
public interface RequestApi {

    void clearCache();

    void recordEvent(String name, String key, Object value);

    void release();

    void pause();

    void resume();

    void removeItem(String item);

    void refresh();

    void stop();

    void reconnect();

    void setConfig(ApiRequest apiRequest);

    void setToken(String token);

    String buildKey(String first, String second);

    /**
     * Returns an API tied to the given LifecycleHost.
     */
    RequestApi withDispatcher(LifecycleHost lifecycleHost);

    CallbackTask requestDetail(String value, ResultCallback resultCallback);

    CallbackTask requestAll(ResultCallback resultCallback);

    CallbackTask requestLogin(String first, String second, boolean flag, ResultCallback resultCallback);

    CallbackTask requestList(String value, int first, int second, ResultCallback resultCallback);

    CallbackTask requestPage(ApiRequest apiRequest, ResultCallback resultCallback);

    CallbackTask requestById(int id, ResultCallback resultCallback);

    CallbackTask requestSync(ResultCallback resultCallback);

    CallbackTask requestInfo(String value, ResultCallback resultCallback);

    CallbackTask requestUpdate(String value, ResultCallback resultCallback);

    CallbackTask requestPaged(String value, int first, int second, boolean flag, ResultCallback resultCallback);

    CallbackTask requestFiltered(ApiRequest apiRequest, boolean flag, ResultCallback resultCallback);

    CallbackTask requestSubmit(Map params, boolean flag, ResultCallback resultCallback);

    CallbackTask requestQuery(Map params, ResultCallback resultCallback);

    CallbackTask requestRefresh(ResultCallback resultCallback);
}
