package com.quatator.library.framwork.net.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quatator.library.framwork.net.app.Latte;

public final class LattePreference {

    /**
     * This is resolved once at class load, so Latte's application context must be available before
     * the first access.
     */
    public static final SharedPreferences defaultPreferences =
            PreferenceManager.getDefaultSharedPreferences(Latte.getApplicationContext());

}
