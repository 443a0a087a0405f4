/*
 * Fetches water statistics for a device through the ThingHomeSdk named-API request and turns each
 * reply into a list of PetWaterAnalysis.Item. It then publishes the list to a LiveData chosen by a
 * type code. load picks between one summed range request (unit above 1) and per-day hourly
 * requests. loadData chains the steps in order: compute each start date, build the parameters,
 * issue the request, merge and date-sort the replies, then cache and dispatch them. Each loadData
 * call disposes the chain left by the previous call. Types covering several days are folded into
 * per-day totals by aggregateByDay.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.RxViewModel;
import com.quatator.library.utils.GsonUtil;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.bean.PetWaterAnalysis;
import com.quatator.robotlife.uitils.TimeUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DevicePetWaterAnalysisViewModel extends RxViewModel {

    public MutableLiveData hourStatLiveData = new MutableLiveData();
    public MutableLiveData<List<PetWaterAnalysis.Item>> dayListLiveData = new MutableLiveData<>();
    public MutableLiveData dayStatLiveData = new MutableLiveData();
    public MutableLiveData<List<PetWaterAnalysis.Item>> previousDayListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PetWaterAnalysis.Item>> weekListLiveData = new MutableLiveData<>();
    public MutableLiveData hourListLiveData = new MutableLiveData();
    public MutableLiveData<List<PetWaterAnalysis.Item>> previousWeekListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PetWaterAnalysis.Item>> monthListLiveData = new MutableLiveData<>();
    public MutableLiveData yearListLiveData = new MutableLiveData();
    public MutableLiveData<List<PetWaterAnalysis.Item>> previousMonthListLiveData = new MutableLiveData<List<PetWaterAnalysis.Item>>();
    public MutableLiveData<List<PetWaterAnalysis.Item>> currentDayData = new MutableLiveData<>();
    public MutableLiveData<List<PetWaterAnalysis.Item>> currentWeekData = new MutableLiveData<>();
    public MutableLiveData<List<PetWaterAnalysis.Item>> currentMonthData = new MutableLiveData<>();

    /**
     * Holds the last list dispatched per request. The key is devId, the formatted date, unit and
     * type concatenated without separators, and cacheAndDispatch writes it.
     */
    public Map<String, List<PetWaterAnalysis.Item>> resultCache = new HashMap<>();

    /**
     * The chain started by the latest loadData. Disposing it before starting a new one stops a
     * slower, older reply from overwriting newer LiveData values.
     */
    public Disposable disposable;

    /**
     * Static wrapper over aggregateByDay, called by HourStatDispatchCallback.
     */
    public static List accessAggregateByDay(DevicePetWaterAnalysisViewModel model, List list) {
        return model.aggregateByDay(list);
    }

    /**
     * type - 决定结果写入哪个 LiveData
     */
    public void load(String devId, Date date, int unit, int type){
        // A unit of 1 gives one hourly request for date. A unit of 0 gives no request at all, and
        // an empty list is cached and dispatched.
        boolean isRange = unit > 1;
        loadData(devId, date, unit, type, isRange);
    }
    public void loadData(String devId, Date date, int unit, int type, boolean isRange){
        if (disposable != null) {
            disposable.dispose();
        }
        // range emits 0 only for a range load and positions 0..unit-1 for hourly loads. flatMap
        // can deliver replies in any order, so flattenAndSort re-sorts them by date. toList waits
        // for every request to complete before anything is dispatched.
        disposable = Observable.range(0, isRange ? 1 : unit)
                .map(position -> computeStartDate(date, isRange, unit, position))
                .map(startDate -> buildRequestParams(devId, isRange, date, startDate))
                .flatMap(params -> requestObservable(isRange, params))
                .toList()
                .map(list -> flattenAndSort(list))
                .subscribe(list -> cacheAndDispatch(devId, date, unit, type, list));
    }

    /**
     * For a range it steps back unit-1 days, so the span from start to date holds unit days
     * inclusive; for example, the 10th with unit 7 gives the 4th. Otherwise it steps back position
     * days, giving date, date-1, and so on. The time of day is kept.
     */
    public static Date computeStartDate(Date date, boolean isRange, int unit, Integer position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (isRange) {
            calendar.add(Calendar.DATE, -(unit == 1 ? 0 : unit - 1));
        } else {
            calendar.add(Calendar.DATE, -position);
        }
        return calendar.getTime();
    }

    /**
     * Range requests send type "sum" with startDay and endDay; hourly requests send a single date.
     * Both carry the device id and the fixed dpId 22, and every date goes through
     * TimeUtils.formatYearMonth(..., true).
     */
    public static HashMap buildRequestParams(String devId, boolean isRange, Date date, Date startDate) {
        HashMap params = new HashMap();
        params.put("devId", devId);
        params.put("dpId", 22);
        if (isRange) {
            params.put("type", "sum");
            params.put("startDay", TimeUtils.formatYearMonth(startDate, true));
            params.put("endDay", TimeUtils.formatYearMonth(date, true));
            params.put("uid", "");
        } else {
            params.put("date", TimeUtils.formatYearMonth(startDate, true));
        }
        return params;
    }

    /**
     * The request is only made when flatMap subscribes to the created Observable. The range flag
     * selects the day-list API name or the hour-list API name.
     */
    public final ObservableSource<Object> requestObservable(boolean isRange, HashMap params) {
        String apiName = isRange ? "tuya.m.dp.rang.stat.day.list" : "tuya.m.dp.rang.stat.hour.list";
        return Observable.create(emitter -> requestData(isRange, apiName, params, emitter));
    }

    /**
     * Range replies are requested as Object, turned into a string and parsed with Gson into
     * PetWaterAnalysis. Hourly replies are requested as HashMap and read by the static
     * getResultList with (false, true). A success emits one list and completes. An error is logged
     * and its message posted to EventBus under "pet_water_errorMessage".
     */
    public final void requestData(boolean isRange, String apiName, HashMap params, ObservableEmitter emitter) {
        Class cls = isRange ? Object.class : HashMap.class;
        IThingDataCallback callback = isRange ? new IThingDataCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                PetWaterAnalysis response = (PetWaterAnalysis) GsonUtil.fromJson(result.toString(), PetWaterAnalysis.class);
                LogUtil.logError("---" + response.toString());
                List<PetWaterAnalysis.Item> list = response.getResultList(true);
                emitter.onNext(list);
                emitter.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logError("errorCode=" + errorCode + "--errorMessage=" + errorMessage);
                EventBus.getDefault().post(new EventBusBean("pet_water_errorMessage", errorMessage));
            }
        } : new IThingDataCallback<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                List<PetWaterAnalysis.Item> list = PetWaterAnalysis.getResultList(isRange, !isRange, result);
                emitter.onNext(list);
                emitter.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                EventBus.getDefault().post(new EventBusBean("pet_water_errorMessage", errorMessage));
                LogUtil.logError("errorCode=" + errorCode + "--errorMessage=" + errorMessage);
            }
        };
        ThingHomeSdk.getRequestInstance().requestWithApiName(apiName, "1.0", params, cls, callback);
    }

    public final void cacheAndDispatch(String devId, Date date, int unit, int type, List<PetWaterAnalysis.Item> list) {
        // For example, unit 7 with type 1 appends "71" after devId and the formatted date.
        resultCache.put(devId + TimeUtils.formatYearMonth(date, true) + String.valueOf(unit) + String.valueOf(type), list);
        dispatchResult(type, list);
    }

    /**
     * Types 0 and -1 keep the hourly list as returned. Types 1, -2, 2 and -3 are folded into
     * per-day totals. Any other type is still cached by the caller but reaches no LiveData.
     */
    public final void dispatchResult(int type, List<PetWaterAnalysis.Item> list) {
        switch (type) {
            case 0:
                dayListLiveData.setValue(list);
                break;
            case 1:
                weekListLiveData.setValue(aggregateByDay(list));
                break;
            case -2:
                previousWeekListLiveData.setValue(aggregateByDay(list));
                break;
            case 2:
                monthListLiveData.setValue(aggregateByDay(list));
                break;
            case -3:
                previousMonthListLiveData.setValue(aggregateByDay(list));
                break;
            case -1:
                previousDayListLiveData.setValue(list);
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates the per-request lists in arrival order, then sorts all items ascending by date
     * so aggregateByDay sees hours in time order.
     */
    public static List flattenAndSort(List result){
        List<PetWaterAnalysis.Item> list = new ArrayList<>();
        for (List<PetWaterAnalysis.Item> items : (List<List<PetWaterAnalysis.Item>>) result) {
            list.addAll(items);
        }
        Collections.sort(list, (o1, o2) -> {
            long diff = o1.getDate().getTime() - o2.getDate().getTime();
            return diff > 0 ? 1 : -1;
        });

        return list;
    }

    /**
     * Starts a new group at each item whose hour of day is 0 and sums getNumber over the group.
     * Each group is labelled with its first item's date as "M.d". For example, 22:00 (5) and 23:00
     * (2) on one day, then 00:00 (4) and 01:00 (1) on the next, give 7 and 5. The input must be
     * date-sorted, and an empty list gives an empty result.
     */
    public final List<PetWaterAnalysis.Item> aggregateByDay(List<PetWaterAnalysis.Item> list) {
        List<PetWaterAnalysis.Item> result = new ArrayList<>();
        List<PetWaterAnalysis.Item> temp = new ArrayList<>();
        for (PetWaterAnalysis.Item item: list) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.getDate());
            // A day without an hour-0 item is not split off, so its hours are added to the
            // previous group.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                if (temp.size() > 0) {
                    int sum = 0;
                    long firstTime = 0L;
                    for (PetWaterAnalysis.Item item1 : temp) {
                        sum += item1.getNumber();
                        if (firstTime == 0) {
                            firstTime = item1.getDate().getTime();
                        }
                    }
                    result.add(new PetWaterAnalysis.Item(TimeUtils.formatDate(firstTime, "M.d"), sum));
                    temp.clear();
                }
            }
            temp.add(item);
        }

        // The last group never meets a following hour-0 item, so it is closed here.
        if (temp.size() > 0){
            int sum = 0;
            for (PetWaterAnalysis.Item item1 : temp) {
                sum += item1.getNumber();
            }
            result.add(new PetWaterAnalysis.Item(TimeUtils.formatDate(temp.get(0).getDate().getTime(), "M.d"), sum));
            temp.clear();
        }
        return result;
    }
}
