/*
 * Decodes cached map bytes and sets the result on map views, one request at a time. add drops
 * requests whose cache URL no longer matches their view, queues the rest and starts the next one.
 * startNext decodes the bytes through the current device. deliverMap stores the map, gives it to
 * the request's view and to waiting requests for the same URL, and then starts the next request.
 */
package com.dorsarel.cache2;

import android.text.TextUtils;

import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.MapBean;

import java.util.Iterator;

import app.data.ResourceStrings;

/**
 * 只负责将已经下载到本地的地图 装配到 mapView
 */
public class MapLoadQueue extends RequestQueue {
    public volatile static MapLoadQueue instance;

    public static MapLoadQueue getInstance() {
        if (instance == null) {
            synchronized (MapLoadQueue.class) {
                if (instance == null) {
                    instance = new MapLoadQueue();
                }
            }
        }
        return instance;
    }

    @Override
    public int maxConcurrent() {
        // With one slot, pollNext returns a request only when nothing is running, and then it
        // always takes the head of the wait list.
        return 1;
    }


    public void add(LoadRequest loadRequest) {
        if (!loadRequest.isTagCurrent(2)) {
            return;
        }
        enqueue(loadRequest);
        startNext();
    }

    /**
     * 运行任务
     */
    public final void startNext() {
        LoadRequest oneOfRunning = pollNext(2);
        if (oneOfRunning == null) {
            return;
        }
        runningQueue.add(oneOfRunning);


        byte[] res = oneOfRunning.getBytes();
        // Missing bytes finish the request with a null map, which is not shown.
        if (res == null) {
            deliverMap(oneOfRunning, null);
        } else {
            ResultCallback<MapBean> callback = new ResultCallback<MapBean>() {
                @Override
                public void onResult(int status, String desc, MapBean object) {
                    onMapLoaded(oneOfRunning, status, desc, object);
                }
            };

            ResourceStrings.getCurrentDevice().decodeMap(res, callback);
        }
    }

    /**
     * 地图创建完毕
     */
    public final void onMapLoaded(LoadRequest arr, int status, String desc, MapBean map) {
        deliverMap(arr, map);
    }

    public final void deliverMap(LoadRequest arr, MapBean map) {
        // putMap caches the result under this key even when it is null.
        arr.putMap(map);
        arr.deliverMap(map, false);
        // With a null map, waiting requests for the same URL stay queued and are decoded on their
        // own turn.
        if (map != null && waitingQueue.size() != 0) {
            Iterator<LoadRequest> iterator = waitingQueue.iterator();
            while (iterator.hasNext()) {
                LoadRequest waitItem = iterator.next();
                // Waiting requests for the same URL reuse the decoded map. One aimed at the same
                // view already has it, unless the running request's tag went stale. Every same-URL
                // waiter is removed, whether or not it was delivered to.
                if (TextUtils.equals(arr.key, waitItem.key)) {
                    // 与运行中的队列 url 相同，且不是同一个view

                    if (!arr.isTagCurrent(2) || !waitItem.isSameTarget(arr)) {
                        waitItem.deliverMap(map, false);
                    }
                    iterator.remove();
                }
            }
        }

        runningQueue.remove(arr);
        startNext();
    }
}
