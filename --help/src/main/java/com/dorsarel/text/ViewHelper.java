package com.dorsarel.text;

public class ViewHelper {
    public volatile static ViewHelper instance;

    /**
     * Lazy singleton with no state. The volatile field makes double-checked locking publish it
     * fully.
     */
    public static ViewHelper getInstance() {
        if (instance == null) {
            synchronized (ViewHelper.class) {
                if (instance == null) {
                    instance = new ViewHelper();
                }
            }
        }
        return instance;
    }

}
