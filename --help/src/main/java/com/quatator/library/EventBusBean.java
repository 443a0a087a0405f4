package com.quatator.library;

/**
 * Event payload posted through EventBus. value stays null when built with a name only.
 */
public class EventBusBean {
    public String value;
    public String name;

    public EventBusBean(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public EventBusBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
