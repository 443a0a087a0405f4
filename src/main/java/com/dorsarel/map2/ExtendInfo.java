/*
 * Wraps one SweeperFileListInfoBean2 and, at construction, reads extendId and version out of the
 * JSON in its extend data through the current device handler. toExtendInfoList converts a whole
 * list the same way, and the two ValueHandler callbacks delegate to ValueResolver with this
 * instance.
 */
package com.dorsarel.map2;

import app.data.ResourceStrings;
import app.data2.ValueResolver;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.model.SweeperFileListInfoBean2;
import com.dorsarel.module.ValueHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExtendInfo implements ValueHandler {
    public int extendId;
    public SweeperFileListInfoBean2 rawInfo;
    public String version;

    @Override
    public Object handleDevice(DeviceBean2 device, String key, Object value) {
        return ValueResolver.resolveValue(this, device, key, value);
    }

    @Override
    public Object handleMap(Map map, String key, Object value) {
        return ValueResolver.getTypedValue(this, map, key, value);
    }

    /**
     * Returns null for a null list, otherwise a new list with one ExtendInfo per element in
     * iteration order; an element of another type throws ClassCastException.
     */
    public static List toExtendInfoList(List sweeperFileListInfoBeans) {
        if (sweeperFileListInfoBeans == null) {
            return null;
        }
        List extendInfoList = new ArrayList();
        Iterator it = sweeperFileListInfoBeans.iterator();
        while (it.hasNext()) {
            extendInfoList.add(new ExtendInfo((SweeperFileListInfoBean2) it.next()));
        }
        return extendInfoList;
    }

    public ExtendInfo(SweeperFileListInfoBean2 fileInfo) {
        this.rawInfo = fileInfo;
        // Any exception, from a null fileInfo to malformed JSON, is only printed: extendId then
        // stays 0 and version null, or only version stays null if the second read fails.
        try {
            Map<String, Object> extendMap = GsonHolder.gson.fromJson(fileInfo.getExtendData(), Map.class);
            extendId = ResourceStrings.getCurrentDevice().readIndex(extendMap, "extendId");
            version = ResourceStrings.getCurrentDevice().readStringValue(extendMap, "version");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
