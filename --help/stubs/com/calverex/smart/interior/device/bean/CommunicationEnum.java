// Stand-in for the device SDK's channel kinds.
package com.calverex.smart.interior.device.bean;

public enum CommunicationEnum {
    THING_MATTER(7);

    private final int type;

    CommunicationEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
