/*
 * Implements IResultCallback with empty handlers, so both error and success outcomes are silently
 * dropped.
 */
package com.quatator.robotlife.uitils;

import com.calverex.smart.sdk.api.IResultCallback;

class IgnoredResultCallback implements IResultCallback {
    @Override
    public void onError(String code, String error) {
    }

    @Override
    public void onSuccess() {
    }
}
