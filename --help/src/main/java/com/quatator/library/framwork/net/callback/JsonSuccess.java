package com.quatator.library.framwork.net.callback;

import com.alibaba.fastjson.JSON;
import com.quatator.library.utils.LogUtil;

import java.lang.reflect.ParameterizedType;

public abstract class JsonSuccess<T> implements ISuccess<T> {

    public Object parseResponse(String response) {
        LogUtil.logDebugTagged("MainActivityZ","JsonSuccess:"+response);
        // T is read from the direct superclass, so subclass with a concrete class, e.g. new
        // JsonSuccess<User>(){}. Otherwise these casts fail.
        Class<T> clazz =
                (Class<T>) ((ParameterizedType)(getClass().getGenericSuperclass()))
                        .getActualTypeArguments()[0];

        if(clazz ==String.class){
            return response;
        }else{
            return JSON.parseObject(response, clazz);
        }
    }
}
