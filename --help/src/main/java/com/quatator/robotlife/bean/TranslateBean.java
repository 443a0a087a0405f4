package com.quatator.robotlife.bean;

public class TranslateBean {

    private int type;
    private int position;

    public TranslateBean() {
    }

    public TranslateBean(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
