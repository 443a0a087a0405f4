package com.dorsarel.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder
{
    /**
     * Built once at class load and shared; a Gson instance may be used from several threads.
     */
    public static final Gson gson;

    static {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }
}
