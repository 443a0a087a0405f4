package com.quatator.library.framwork.net;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RestService {

    //GET请求
    @Headers({"Domain-Name: douban"})
    @GET
    Call<String> getQuery(@Url String x, @QueryMap WeakHashMap<String, Object> params);

    //POST请求
    @Headers({"Domain-Name: douban"})
    @POST
    @FormUrlEncoded
    Call<String> postForm(@Url String x, @FieldMap WeakHashMap<String, Object> params);

    //POST BODY请求
    @Headers({"Domain-Name: douban"})
    @POST
    Call<String> postBody(@Url String x, @Body RequestBody body);


    //PUT请求
    @Headers({"Domain-Name: douban"})
    @PUT
    @FormUrlEncoded
    Call<String> putForm(@Url String x, @FieldMap WeakHashMap<String, Object> params);

    @Headers({"Domain-Name: douban"})
    @PUT
    Call<String> putBody(@Url String x, @Body RequestBody body);

    //DELETE请求
    @Headers({"Domain-Name: douban"})
    @DELETE
    Call<String> deleteQuery(@Url String x, @QueryMap WeakHashMap<String, Object> params);

    //UPLOAD请求
    @Headers({"Domain-Name: douban"})
    @Multipart
    @POST
    Call<String> uploadFile(@Url String url, @Part MultipartBody.Part body);

    @Headers({"Domain-Name: douban"})
    @POST
    Call<String> postPayload(@Url String url, @Body RequestBody body);
}
