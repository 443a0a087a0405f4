package com.quatator.library.framwork.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.quatator.library.utils.GsonUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson-backed Retrofit converter factory. It never returns null, so it claims every type, String
 * included.
 */
public class MvpGsonConverterFactory extends Converter.Factory {

    public final Gson gson;

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static MvpGsonConverterFactory createDefault() {
        return create(GsonUtil.getGson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static MvpGsonConverterFactory create(Gson gson) {
        // Only this factory method rejects null; the public constructor stores whatever it is
        // given.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new MvpGsonConverterFactory(gson);
    }

    public MvpGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MvpGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The type is passed along so String responses can bypass Gson.
        return new MvpGsonResponseBodyConverter<>(gson, adapter,type);
    }
}
