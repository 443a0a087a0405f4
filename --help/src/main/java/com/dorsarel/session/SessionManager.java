package com.dorsarel.session;

import com.dorsarel.observable.BufferStore;

public class SessionManager extends BufferStore {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built store.
     */
    public static volatile SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }
}
