package com.dorsarel.imageloader;

public class TaskHolder {
    public ImageRequest task;

    /**
     * Plain holder for one request; the field is public and can be reassigned.
     */
    public TaskHolder(ImageRequest task) {
        this.task = task;
    }
}
