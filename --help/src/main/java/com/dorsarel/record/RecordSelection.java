package com.dorsarel.record;

/**
 * The map of the clean record last opened, so the record list can mark it.
 */
public class RecordSelection {
    public static volatile RecordSelection instance;

    public String selectedId;

    public static RecordSelection getInstance() {
        if (instance == null) {
            synchronized (RecordSelection.class) {
                if (instance == null) {
                    instance = new RecordSelection();
                }
            }
        }
        return instance;
    }
}
