package com.quatator.library.framwork.factory;

public class ThreadPoolProxyFactory {
    public static ThreadPoolProxy instance;

    public static ThreadPoolProxy getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (instance == null) {
                    // With core == max, the 3000 ms keep-alive never retires a thread, because
                    // core threads don't time out by default.
                    instance = new ThreadPoolProxy(5, 5, 3000L);
                }
            }
        }
        return instance;
    }
}
