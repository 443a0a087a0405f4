package com.quatator.library.selectPic;

/**
 * One image row from the media store.
 */
public class LocalPictureBean {
    public String path;
    public String pictureType;
    public int width;
    public int height;

    public LocalPictureBean(String path, String pictureType, int width, int height) {
        this.path = path;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
