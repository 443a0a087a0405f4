// Stand-in for the device SDK's generic cloud API call.
package com.calverex.smart.sdk.api;

import java.util.Map;

public interface IThingSmartRequest {
    <T> void requestWithApiName(String apiName, String version, Map<String, ?> params, Class<T> clazz, IThingDataCallback<T> callback);
}
