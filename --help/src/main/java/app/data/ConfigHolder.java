package app.data;

import com.dorsarel.map2.SettingsContract;
import com.dorsarel.map2.SettingsModel;

/** 配置持有器 — 封装 SettingsModel.getInstance() 调用 */
public abstract class ConfigHolder {

    /**
     * Nothing is cached here; every call asks SettingsModel.getInstance().
     */
    public static SettingsContract getConfig() {
        return SettingsModel.getInstance();
    }
}
