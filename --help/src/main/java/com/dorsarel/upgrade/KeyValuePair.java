package com.dorsarel.upgrade;

public class KeyValuePair {
    public String key;
    public String value;

    @Override
    public String toString() {
        // Prints as "[key: value]", e.g. "[mode: 2]"; null fields appear as "null".
        return "[" +
                key +
                ": " + value +
                "]";
    }
}
