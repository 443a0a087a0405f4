package com.dorsarel.impl;

import com.dorsarel.service.Switchable;

import app.api.AccountApiHolder;

/**
 * Enabled exactly when AccountApiHolder reports the account as logged in.
 */
public class ReadyCheck implements Switchable {
    @Override
    public boolean isEnabled() {
        return AccountApiHolder.checkAccountLoggedIn(this);
    }
}
