package com.quatator.library.framwork.net.app;

/**
 * Keys of the Configurator settings map, stored under their name().
 */
public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    INTERCEPTOR,
    LOADER_DELAYED,
    ACACHE,
    HANDLER
}
