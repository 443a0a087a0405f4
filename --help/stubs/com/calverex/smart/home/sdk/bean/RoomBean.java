// Stand-in for the device SDK's room record.
package com.calverex.smart.home.sdk.bean;

public class RoomBean {
    public long roomId;
    public String name;

    public long getRoomId() { return roomId; }
    public String getName() { return name; }
}
