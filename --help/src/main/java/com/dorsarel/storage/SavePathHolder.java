package com.dorsarel.storage;

import com.dorsarel.lib.livi.base.R;
import com.dorsarel.locale.AppContext;

public class SavePathHolder {

    public String savePath;

    static {
        // Loading this class reads a string resource through AppContext.application, so that must
        // already be set.
        AppContext.application.getString(R.string.livi_app_save_path_name);
    }

    public static volatile SavePathHolder instance;

    public static SavePathHolder getInstance() {
        if (instance == null) {
            synchronized (SavePathHolder.class) {
                if (instance == null) {
                    instance = new SavePathHolder();
                }
            }
        }
        return instance;
    }
}
