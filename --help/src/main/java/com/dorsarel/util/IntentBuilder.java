package com.dorsarel.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Fills a Bundle under the keys "Mode" and "String"; setting a value again replaces the old one.
 */
public class IntentBuilder {

    public Bundle extras = new Bundle();

    public IntentBuilder setMode(int mode) {
        extras.putInt("Mode", mode);
        return this;
    }

    public IntentBuilder setStringExtra(String data) {
        extras.putString("String", data);
        return this;
    }

    public Intent build() {
        // The built intent has no target; the caller must set one.
        return new Intent().putExtras(extras);
    }
}
