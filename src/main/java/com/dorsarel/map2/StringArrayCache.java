/*
 * Lazily builds a map from index to WarningBean by pairing two resource string arrays position by
 * position, and keeps it in a singleton until clear drops it. The next getArrayMap then rebuilds
 * it from the current resources; both methods lock the instance.
 */
package com.dorsarel.map2;

import android.content.res.Resources;

import com.dorsarel.locale.AppContext;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.model.WarningBean;

import java.util.HashMap;
import java.util.Map;

public class StringArrayCache {
    public static volatile StringArrayCache instance;
    public Map<Integer, WarningBean> arrayMap;

    public static StringArrayCache getInstance() {
        if (instance == null) {
            synchronized (StringArrayCache.class) {
                if (instance == null) {
                    instance = new StringArrayCache();
                }
            }
        }
        return instance;
    }

    public synchronized void clear() {
        this.arrayMap = null;
    }

    public final synchronized Map<Integer, WarningBean> getArrayMap() {
        if (this.arrayMap == null) {
            this.arrayMap = new HashMap<>();
            Resources resources = AppContext.application.getResources();
            String[] titles = resources.getStringArray(R.array.f);
            String[] contents = resources.getStringArray(R.array.g);
            // The bound is the titles length, so contents needs at least as many entries or an
            // ArrayIndexOutOfBoundsException follows; three titles give keys 0, 1 and 2.
            for (int i = 0; i < titles.length; i++) {
                WarningBean warning = new WarningBean();
                warning.warningId = i;
                warning.title = titles[i];
                warning.content = contents[i];
                this.arrayMap.put(i, warning);
            }
        }
        // Returns the live map itself; a caller still holding it after clear keeps the old
        // entries.
        return this.arrayMap;
    }
}
