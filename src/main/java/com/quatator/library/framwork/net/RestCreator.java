/*
 * Builds the shared OkHttp client, the Retrofit instance and the service proxies lazily through
 * nested holder classes, each created the first time its class is touched. getRestService reaches
 * RestServiceHolder, which needs RetrofitHolder, which needs OKHttpHolder, and the JVM runs each
 * static initializer once and thread-safely. The base URL and the interceptor list are read from
 * Latte's configs at that first use. They must therefore be registered before any service is
 * requested, and later changes are not picked up.
 */
package com.quatator.library.framwork.net;

import com.quatator.library.framwork.factory.MvpGsonConverterFactory;
import com.quatator.library.framwork.net.app.ConfigKeys;
import com.quatator.library.framwork.net.app.Latte;
import com.quatator.library.framwork.net.rx.RxRestService;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RestCreator {

    public static final class ParamsHolder {
        public static final WeakHashMap<String, Object> PARAMS = new WeakHashMap<>();
    }

    public static RestService getRestService() {
        return RestServiceHolder.getRestService();
    }

    public static final class RestServiceHolder {
        public static final RestService REST_SERVICE =
                RetrofitHolder.getRetrofit().create(RestService.class);

        public static RestService getRestService() {
            return REST_SERVICE;
        }
    }


    public static <T> T createService(final Class<T> serviceClass) {
        // Each call creates a new proxy for serviceClass on the shared Retrofit.
        return RetrofitHolder.getRetrofit().create(serviceClass);
    }



    public static final class RetrofitHolder {
        /**
         * A missing API_HOST makes this null; Retrofit's baseUrl then throws, and the holder class
         * fails to initialize.
         */
        public static final String BASE_URL = (String) Latte.getConfigs().get(ConfigKeys.API_HOST.name());
        public static final Retrofit RETROFIT_CLIENT = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(OKHttpHolder.OK_HTTP_CLIENT)
                 .addConverterFactory(MvpGsonConverterFactory.createDefault())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        public static Retrofit getRetrofit() {
            return RETROFIT_CLIENT;
        }
    }

    public static final class RxRestServiceHolder {
        public static final RxRestService REST_SERVICE =
                RetrofitHolder.getRetrofit().create(RxRestService.class);
    }
    public static final class OKHttpHolder {
        public static final OkHttpClient.Builder BUILDER = new OkHttpClient.Builder();
        public static final ArrayList<Interceptor> INTERCEPTORS =
                (ArrayList<Interceptor>) Latte.getConfigs().get(ConfigKeys.INTERCEPTOR.name());

        /**
         * Adds every configured interceptor to the shared BUILDER; a null or empty list leaves it
         * unchanged.
         */
        public static OkHttpClient.Builder addInterceptor() {
            if (INTERCEPTORS != null && !INTERCEPTORS.isEmpty()) {
                for (Interceptor interceptor : INTERCEPTORS) {
                    BUILDER.addInterceptor(interceptor);
                }
            }
            return BUILDER;
        }

        /**
         * Must stay after BUILDER and INTERCEPTORS: statics initialize in text order, so moving
         * this line up would run addInterceptor while both are still null.
         */
        public static final OkHttpClient OK_HTTP_CLIENT = RetrofitUrlManager.getInstance().with(addInterceptor())
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();
    }
}
