/*
 * The request half of the Gson converter pair: MvpGsonConverterFactory builds one per body type
 * and Retrofit calls convert for each body value.
 */
package com.quatator.library.framwork.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

/**
 * Writes T as JSON through the given adapter into a UTF-8 RequestBody.
 */
public class MvpGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public final TypeAdapter adapter;
    public final Gson gson;

    public MvpGsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8));
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before that
        // could miss bytes still held by the writer.
        jsonWriter.close();
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), buffer.readByteString());
    }
}
