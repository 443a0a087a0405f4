package com.dorsarel.lib.livi.base.entity.keep.map;

/**
 * One room of a map: id, order number (name), user name (diyname) and its clean settings.
 */
public class RoomInfoBean {
    private int id;
    private int name;
    private String diyname;
    private int fan;
    private int spray;
    private int direction;

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public String getDiyname() {
        return diyname;
    }

    public int getFan() {
        return fan;
    }

    public int getSpray() {
        return spray;
    }

    public int getDirection() {
        return direction;
    }

}
