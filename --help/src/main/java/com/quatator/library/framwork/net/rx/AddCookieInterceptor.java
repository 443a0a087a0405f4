package com.quatator.library.framwork.net.rx;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class AddCookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        return null;
    }


}
