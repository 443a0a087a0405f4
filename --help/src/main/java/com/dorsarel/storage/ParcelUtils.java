package com.dorsarel.storage;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public class ParcelUtils {

    public static Map readMap(Parcel in) {
        HashMap map = new HashMap();
        // Values are read with this library's class loader, so its own types resolve.
        in.readMap(map, ParcelUtils.class.getClassLoader());
        return map;
    }
}
