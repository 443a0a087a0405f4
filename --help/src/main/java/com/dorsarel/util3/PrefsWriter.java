package com.dorsarel.util3;

import android.content.SharedPreferences;

import com.dorsarel.locale.AppContext;

public class PrefsWriter {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefsWriter(String prefsName, int mode) {
        this.prefs = AppContext.getApplication().getSharedPreferences(prefsName, mode);
        this.editor = prefs.edit();
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }
}
