/*
 * Represents one pending map load for a view. key is the map URL, callback is cast to MapTarget,
 * and tag is the lifecycle token that cancelFor matches by identity. The request reads and writes
 * the owner's shared cache store under its key, and it checks the view's tags to tell whether its
 * result is still wanted.
 */
package com.dorsarel.cache2;

import com.dorsarel.lib.base.R;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.MapBean;

public class LoadRequest {
    public CacheStoreHolder owner;
    public LoadRequest(CacheStoreHolder owner, Object token) {
        this.owner = owner;
        this.tag = token;
    }

    public String key;// netUrl
    public MapCallback callback;
    public Object tag;


    public synchronized MapBean getMap() {
        return owner.store.mapCache.get(key);
    }

    public synchronized void putMap(MapBean map) {
        owner.store.mapCache.put(key, map);
    }

    public synchronized byte[] getBytes() {
        return owner.store.bytesMap.get(key);
    }

    /**
     * A cleared callback means the request was cancelled, so nothing is delivered.
     */
    public void deliverMap(final MapBean map, boolean fromCache) {
        if (this.callback == null) {
            Logger.logInfo("bitmapCallback == null 任务执行完之前，页面就被销毁了");
            return;
        }
        MapTarget mapTarget = (MapTarget) this.callback;
        if (map != null) {
            // The map is set only while the view's cache tag still equals this target's cache URL,
            // so a view reused for another map keeps that map. A null map changes nothing.
            boolean eq = mapTarget.keyFor(2).equals(mapTarget.mapView.getTag(R.id.liviGlideTagCache));
            if (eq) {
                mapTarget.mapView.setMap(map);
            }
        }
    }

    public synchronized void putBytes(byte[] bytes) {
        owner.store.bytesMap.put(key, bytes);
    }

    /**
     * 对比本次任务对应的地址， 和 要设置到的view中的地址
     */
    public boolean isTagCurrent(int requestType) {
        if (this.callback == null) {
            return false;
        }
        MapTarget mapTarget = (MapTarget) this.callback;
        String mapUrl = requestType == 1 ? mapTarget.netUrl : mapTarget.cacheUrl;
        Object tagUrl = mapTarget.mapView.getTag(requestType == 1 ? R.id.liviGlideTagNet : R.id.liviGlideTagCache);
        // A null callback reports false, and a null URL on either side counts as current. For
        // example, if the target's net URL is "A" but the view's net tag is now "B", the result is
        // false.
        return mapUrl == null || tagUrl == null || mapUrl.equals(tagUrl);
    }

    /**
     * 是否是同一个目标
     * {@link MapTarget}
     */
    public boolean isSameTarget(LoadRequest loadRequest) {
        MapCallback currentCallback = this.callback;
        MapCallback otherCallback = loadRequest.callback;
        MapTarget currentCacheTarget = (MapTarget) currentCallback;
        Object currentKey = currentCacheTarget.keyFor(2);
        MapTarget otherCacheTarget = (MapTarget) otherCallback;
        Object otherKey = otherCacheTarget.keyFor(2);
        // Two requests have the same target when they share the cache URL and the same MapView
        // object; this request's cache URL must be non-null.
        if (currentKey.equals(otherKey) && currentCacheTarget.mapView != null ) {
            return ((currentCacheTarget.mapView == otherCacheTarget.mapView));
        }
        return false;
    }
}
