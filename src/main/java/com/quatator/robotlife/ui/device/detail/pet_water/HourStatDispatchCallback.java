/*
 * Parses an hourly HashMap reply with PetWaterAnalysis.getResultList(false, true, ...) and routes
 * it into the analysis view model by type. Type 0 sets the raw list on dayListLiveData. Types 1
 * and 2 fold it into per-day totals for the week and month LiveData, and other types are dropped.
 * type and viewModel must be set before the reply arrives; errors are ignored.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.bean.PetWaterAnalysis;

import java.util.HashMap;
import java.util.List;

class HourStatDispatchCallback implements IThingDataCallback<HashMap> {
    public int type;
    public DevicePetWaterAnalysisViewModel viewModel;

    @Override
    public void onSuccess(HashMap result) {
        LogUtil.logError("---" + result.toString());
        List<PetWaterAnalysis.Item> list = PetWaterAnalysis.getResultList(false, true, result);
        switch (type) {
            case 0:
                viewModel.dayListLiveData.setValue(list);
                break;
            case 1:
                viewModel.weekListLiveData.setValue(DevicePetWaterAnalysisViewModel.accessAggregateByDay(viewModel, list));
                break;
            case 2:
                viewModel.monthListLiveData.setValue(DevicePetWaterAnalysisViewModel.accessAggregateByDay(viewModel, list));
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
}
