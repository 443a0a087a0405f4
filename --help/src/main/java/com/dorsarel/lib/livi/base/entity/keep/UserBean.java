package com.dorsarel.lib.livi.base.entity.keep;

/**
 * The signed-in user as cached by UserCache.
 */
public class UserBean {
    private String username;

    public String getUsername() {
        return username;
    }
}
