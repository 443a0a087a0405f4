package com.dorsarel.cache2;

import com.dorsarel.model.MapBean;

import java.util.HashMap;
import java.util.Map;

public class CacheStore {
    /**
     * Both maps are keyed by download URL. mapCache may hold null values. This class removes
     * nothing.
     */
    public Map<String, byte[]> bytesMap = new HashMap<>();
    public Map<String, MapBean> mapCache = new HashMap<>();
}
