/*
 * Process-wide singleton that hands out one MutableLiveData per string key, creating it on first
 * request. Both lookup methods use the same double-checked creation under the class lock, so
 * concurrent callers asking for one key receive the same instance. Entries are never removed by
 * this class, so each key's LiveData lasts as long as the singleton.
 */
package com.dorsarel.context;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理LiveData，使用懒加载方式访问
 */
public class LiveDataStore {
    /**
     * volatile is what makes the double-checked creation in getInstance correct: without it,
     * another thread could see a non-null reference to a store whose map is not yet assigned.
     */
    public static volatile LiveDataStore instance;//单例

    /**
     * A plain HashMap, so every read and write here happens under the LiveDataStore.class lock;
     * code that touches the map directly bypasses that lock.
     */
    public Map<String, MutableLiveData<Object>> liveDatas = new HashMap<>();


    public static LiveDataStore getInstance() {
        //监测是否需要创建LiveDataStore实例
        if (instance == null) {
            //同步LiveDataStore.class防止多线程同步访问导致的多次创建问题
            synchronized (LiveDataStore.class) {
                //再次监测是否需要创建LiveDataStore实例
                if (instance == null) {
                    instance = new LiveDataStore();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<Object> getLiveData(String key) {
        //监测key对应的LiveData是否存在
        MutableLiveData<Object> liveData;
        // Even the first read is locked because HashMap does not tolerate a read while another
        // thread is inserting.
        synchronized (LiveDataStore.class) {
            liveData = liveDatas.get(key);
        }
        if (liveData == null) {
            //同步LiveDataStore.class防止多线程同步访问导致的多次创建问题
            synchronized (LiveDataStore.class) {
                //再次监测key对应的LiveData是否存在
                liveData = liveDatas.get(key);
                // The second check is needed because another thread may have created the entry
                // between the two synchronized blocks; without it that thread's instance would be
                // replaced.
                if (liveData == null) {
                    //创建liveData
                    liveData = new MutableLiveData<>();
                    //缓存创建的liveData
                    liveDatas.put(key, liveData);
                }
            }
        }
        //返回key对应的LiveData
        return liveData;
    }

    /**
     * 获取key对应的LiveData，不存在时创建
     */
    public MutableLiveData<Object> getOrCreateLiveData(String key) {
        // Same steps as getLiveData on the same map and lock, so the two methods return the same
        // object for a given key; a null key is accepted by HashMap and gets its own shared
        // LiveData.
        MutableLiveData<Object> liveData;
        synchronized (LiveDataStore.class) {
            liveData = liveDatas.get(key);
        }
        if (liveData == null) {
            synchronized (LiveDataStore.class) {
                liveData = liveDatas.get(key);
                if (liveData == null) {
                    liveData = new MutableLiveData<>();
                    liveDatas.put(key, liveData);
                }
            }
        }

        return liveData;
    }

}
