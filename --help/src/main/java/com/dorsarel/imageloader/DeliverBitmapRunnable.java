package com.dorsarel.imageloader;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {

    public final ImageLoadQueue.LoadTask task;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(ImageLoadQueue.LoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;

    }


    @Override
    public void run() {
        // Runs on the main handler, so the callback and view updates happen on the main thread.
        // The bitmap may be null.
        ImageLoadQueue.LoadCallback callback = task.callback;
        callback.onBitmapResolved(bitmap);
    }
}
