package com.dorsarel.event;

import com.dorsarel.context.LifecycleBinder;
import com.dorsarel.imageloader.DownloadTaskQueue;
import com.dorsarel.imageloader.ImageLoadQueue;
import com.dorsarel.imageloader.ImageLoader;

public class EventDispatcherHolder {

    public LifecycleBinder dispatcher;

    /**
     * Field initializers run before the constructor body, so the binder is always given a non-null
     * listener.
     */
    public LifecycleBinder.UnbindListener listener = new LifecycleBinder.UnbindListener() {
        @Override
        public void onUnbind(Object host) {
            // The static fields are checked directly so that an unbind never creates the loader or
            // its queues.
            if (ImageLoader.instance == null) {
                return;
            }
            if (DownloadTaskQueue.instance != null) {
                DownloadTaskQueue.getInstance().removeTasks(host);
            }
            if (ImageLoadQueue.instance != null) {
                ImageLoadQueue.getInstance().removeTasks(host);
            }
        }
    };

    public EventDispatcherHolder() {
        this.dispatcher = new LifecycleBinder(listener);
    }

    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully built
     * holder.
     */
    public volatile static EventDispatcherHolder instance;

    public static EventDispatcherHolder getInstance() {
        if (instance == null) {
            synchronized (EventDispatcherHolder.class) {
                if (instance == null) {
                    instance = new EventDispatcherHolder();
                }
            }
        }
        return instance;
    }

}
