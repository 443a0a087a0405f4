package com.quatator.robotlife.ui.device.detail.pet_water;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.utils.LogUtil;

import java.util.HashMap;

/**
 * Only logs the raw response; errors are ignored and nothing is published.
 */
class HourStatLogCallback implements IThingDataCallback<HashMap> {
    @Override
    public void onSuccess(HashMap result) {
        LogUtil.logError("---" + result.toString());
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
}
