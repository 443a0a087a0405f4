package com.quatator.library.framwork.net.app;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public final class Latte {
    /**
     * @param ctx 上下文
     * @return 配置器
     */
    public static Configurator withContext(Context ctx) {
        // Stores the context before returning the configurator. This first call also creates the
        // Configurator.
        getConfigs().put(ConfigKeys.APPLICATION_CONTEXT.name(), ctx);
        return Configurator.getInstance();
    }

    public static HashMap getConfigs() {
        return Configurator.getInstance().getConfigs();
    }


    /**
     * Null unless a Handler was stored under HANDLER.
     */
    public static Handler getHandler() {
        return (Handler) getConfigs().get(ConfigKeys.HANDLER.name());
    }

    public static Context getApplicationContext() {
        return (Context) getConfigs().get(ConfigKeys.APPLICATION_CONTEXT.name());
    }

}
