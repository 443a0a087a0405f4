package com.quatator.robotlife.api;

import com.quatator.library.bean.DataBase;
import com.quatator.robotlife.bean.DeviceDetail;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every endpoint is a form-encoded POST returning an Observable, and no request is sent until it
 * is subscribed. remind_days is a primitive int, so it is always sent. Device detail uses v5, the
 * others v1.
 */
public interface PetWaterService {



    // 设置清洁复位或提醒信息
    @FormUrlEncoded
    @POST("/v1/home/device-cleaning-reset-or-remind-set")
    Observable<DataBase<Object>> setCleaningResetOrRemind(@Field("home_device_id") String homeDeviceId,
                                                          @Field("home_id") String homeId,
                                                          @Field("action_type") String actionType,
                                                          @Field("remind_days") int remindDays);

    // 获取设备详情信息
    @FormUrlEncoded
    @POST("/v5/home/device-detail-info")
    Observable<DataBase<DeviceDetail>> getDeviceDetail(@Field("home_device_id") String homeDeviceId,
                                                       @Field("home_id") String homeId);

    // 滤芯复位
    @FormUrlEncoded
    @POST("/v1/home/device-filter-element-reset")
    Observable<DataBase<Object>> resetFilterElement(@Field("home_device_id") String homeDeviceId,
                                                    @Field("home_id") String homeId);

}
