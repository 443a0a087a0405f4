/*
 * Parses a reply with Gson into PetWaterAnalysis items and publishes them on the view model's
 * monthListLiveData. With isRange false, the parsed list is published as is. With isRange true,
 * the items are grouped into calendar years, and each year becomes one item labelled with the year
 * and carrying the sum of its numbers.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.utils.GsonUtil;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.bean.PetWaterAnalysis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class MonthStatCallback implements IThingDataCallback<Object> {
    public boolean isRange;
    public DevicePetWaterAnalysisViewModel viewModel;

    @Override
    public void onSuccess(Object result) {
        PetWaterAnalysis response = (PetWaterAnalysis) GsonUtil.fromJson(result.toString(), PetWaterAnalysis.class);
        LogUtil.logError("---" + response.toString());
        List<PetWaterAnalysis.Item> list = response.getResultList(false);
        if (isRange){
            List<PetWaterAnalysis.Item> temp = new ArrayList<>();
            List<PetWaterAnalysis.Item> years = new ArrayList<>();
            for (PetWaterAnalysis.Item item: list){
                temp.add(item);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(item.getDate());
                // A group closes at each December item, so items must arrive in month order. For
                // example, November (3) and December (4) of one year, then January (2) of the
                // next, give that year's item with 7 and then a tail item with 2. A year without a
                // December item merges into the next group.
                if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER){
                    StringBuilder text = new StringBuilder();
                    int sum = 0;
                    for (int i = 0; i < temp.size(); i++) {
                        sum += temp.get(i).getNumber();
                    }
                    years.add(new PetWaterAnalysis.Item(text.append(calendar.get(Calendar.YEAR)).toString(), sum));
                    temp.clear();
                }
            }
            // Months after the last December form a final, partial year labelled with the year of
            // its first item.
            if (temp.size() > 0){
                StringBuilder text = new StringBuilder();
                int sum = 0;
                for (int i = 0; i < temp.size(); i++) {
                    sum += temp.get(i).getNumber();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(temp.get(0).getDate());
                years.add(new PetWaterAnalysis.Item(text.append(calendar.get(Calendar.YEAR)).toString(), sum));

            }
            viewModel.monthListLiveData.setValue(years);
        } else {
            viewModel.monthListLiveData.setValue(list);
        }


    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
}
