package com.dorsarel.service;

public class ServiceManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a complete instance.
     */
    public static volatile ServiceManager instance;
    /**
     * These fields are assigned from outside and stay null until set.
     */
    public Switchable switchable;
    public AccountService accountService;
    public RequestApi apiService;
    public RequestService requestService;
    public TaskProvider taskProvider;
    public TaskStarter taskStarter;
    public UrlProvider urlProvider;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }
}
