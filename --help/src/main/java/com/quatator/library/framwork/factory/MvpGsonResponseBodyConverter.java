package com.quatator.library.framwork.factory;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Converts response bodies. A String target gets the raw text; any other type is parsed as one
 * complete JSON document.
 */
public class MvpGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter adapter;
    public final Gson gson;
    public Type type;

    public MvpGsonResponseBodyConverter(Gson gson, TypeAdapter adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Needed because this factory is consulted before the scalars one, so plain-text responses
        // would otherwise go through Gson.
        if (type == String.class) {
            try {
                MediaType mediaType = value.contentType();
                Charset charset = mediaType != null ? mediaType.charset() : null;
                // The charset comes from Content-Type and falls back to UTF-8. For example,
                // "text/plain; charset=GBK" decodes as GBK.
                return (T) new String(value.bytes(), (charset != null)?charset:StandardCharsets.UTF_8);
            } finally {
                value.close();
            }
        } else {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                T result = (T) adapter.read(jsonReader);
                // Rejects bodies with anything after the first JSON value.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                value.close();
            }
        }
    }


}
