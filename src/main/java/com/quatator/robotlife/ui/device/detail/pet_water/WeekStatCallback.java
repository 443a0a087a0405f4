/*
 * Parses a day-level reply with Gson into PetWaterAnalysis items, regroups them into
 * Monday-starting weeks and publishes one item per week on weekListLiveData. Each week item is
 * labelled with its first and last item texts joined by "-" and carries the sum of their numbers.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.utils.GsonUtil;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.bean.PetWaterAnalysis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class WeekStatCallback implements IThingDataCallback<Object> {
    public DevicePetWaterAnalysisViewModel viewModel;

    @Override
    public void onSuccess(Object result) {
        PetWaterAnalysis response = (PetWaterAnalysis) GsonUtil.fromJson(result.toString(), PetWaterAnalysis.class);
        LogUtil.logError("---" + response.toString());
        List<PetWaterAnalysis.Item> list = response.getResultList(true);
        // 以周一为一周的开始，按周重新汇总
        List<PetWaterAnalysis.Item> temp = new ArrayList<>();
        List<PetWaterAnalysis.Item> weeks = new ArrayList<>();
        for (PetWaterAnalysis.Item item: list){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.getDate());
            // A Monday item closes the group collected so far, so the first group may be a partial
            // week. For example, Sat (2), Sun (3), Mon (1), Tue (4) give a Sat-Sun item with 5 and
            // then a Mon-Tue item with 5.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                if (temp.size() > 0) {
                    StringBuilder text = new StringBuilder();
                    int sum = 0;
                    for (int j = 0; j < temp.size(); j++) {
                        if (j == 0){
                            text.append(temp.get(j).getText());
                        }
                        if (j == temp.size() - 1){
                            text.append("-" + temp.get(j).getText());
                        }
                        sum += temp.get(j).getNumber();
                    }
                    weeks.add(new PetWaterAnalysis.Item(text.toString(), sum));
                    temp.clear();
                }
            }
            temp.add(item);
        }
        // The trailing group gets the "-last" part only when it holds more than one item, so a
        // single trailing day keeps just its own text. A closed group of one day gets its text
        // twice, as "x-x".
        if (temp.size() > 0){
            StringBuilder text = new StringBuilder();
            int sum = 0;
            for (int j = 0; j < temp.size(); j++) {
                if (j == 0){
                    text.append(temp.get(j).getText());
                }
                sum += temp.get(j).getNumber();
            }
            if (temp.size() > 1){
                text.append("-" + temp.get(temp.size() - 1).getText());
            }
            weeks.add(new PetWaterAnalysis.Item(text.toString(), sum));
        }
        viewModel.weekListLiveData.setValue(weeks);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
}
