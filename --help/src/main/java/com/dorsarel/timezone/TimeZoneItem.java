package com.dorsarel.timezone;

import java.util.Objects;

/**
 * One selectable zone: id, display name, raw offset in milliseconds and the formatted offset
 * label.
 */
public class TimeZoneItem {
    public String id;
    public String name;
    public int offset;
    public String offsetName;

    public TimeZoneItem(String id, String name, int offset, String offsetName) {
        this.id = id;
        this.name = name;
        this.offset = offset;
        this.offsetName = offsetName;
    }

    /**
     * Compares id and raw offset only, ignoring name and label; a null argument throws.
     */
    public boolean isSameZone(TimeZoneItem zoneItem) {
        return Objects.equals(this.id, zoneItem.id) && this.offset == zoneItem.offset;
    }

    @Override
    public String toString() {
        return "TimeZoneItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", offset=" + offset +
                ", offsetName='" + offsetName + '\'' +
                '}';
    }
}
