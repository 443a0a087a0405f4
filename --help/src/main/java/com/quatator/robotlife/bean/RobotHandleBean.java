package com.quatator.robotlife.bean;

public class RobotHandleBean {

    private int image;
    private int imageNor;
    private String title;

    public RobotHandleBean() {
    }

    public RobotHandleBean(int image, int imageNor, String title) {
        this.image = image;
        this.imageNor = imageNor;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImageNor() {
        return imageNor;
    }

    public void setImageNor(int imageNor) {
        this.imageNor = imageNor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
