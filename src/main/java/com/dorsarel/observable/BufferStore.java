/*
 * Keeps one value per key and per thread. Each key maps to a ThreadLocal holding a SoftReference,
 * so a value set on one thread is not seen on another and may be dropped by the garbage collector.
 */
package com.dorsarel.observable;

import com.dorsarel.util4.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BufferStore{

    public Map<String, ThreadLocal> buffers;

    public BufferStore() {
        buffers = new HashMap<String, ThreadLocal>();
    }

    public Object getBuffer(String key) {
        ThreadLocal local;
        // Only map access is locked; the ThreadLocal needs no lock.
        synchronized (buffers) {
            local = buffers.get(key);
        }
        if (local != null) {
            SoftReference sreference = (SoftReference) local.get();
            if (sreference != null) {
                Object data = sreference.get();
                if (data != null) {
                    return data;
                }
            }
        }
        // Null when the key was never set, was set only on another thread, or its value was
        // collected.
        return null;
    }

    public void setBuffer(String key, Object object) {
        Logger.logInfoObjects("setBufData ", key);
        ThreadLocal local;
        synchronized (buffers) {
            local = buffers.get(key);
            if (local == null) {
                local = new ThreadLocal();
                buffers.put(key, local);
            }
        }
        SoftReference sreference = new SoftReference(object);
        local.set(sreference);
    }

}
