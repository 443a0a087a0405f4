package com.dorsarel.account;

import com.dorsarel.util3.PrefsWriter;
import com.dorsarel.util2.AesCipher;

/**
 * 账户相关数据
 */
public class AccountStore extends PrefsWriter {

    public AesCipher dataStore;

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built store.
     */
    public static volatile AccountStore instance;

    public static AccountStore getInstance() {
        if (instance == null) {
            synchronized (AccountStore.class) {
                if (instance == null) {
                    instance = new AccountStore();
                }
            }
        }
        return instance;
    }

    public AccountStore() {
        // Passes the name "account" and mode 0 to PrefsWriter.
        super("account", 0);
    }
}
