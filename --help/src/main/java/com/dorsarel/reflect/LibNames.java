package com.dorsarel.reflect;

/**
 * The libraries whose classes ClassRegistry finds through the router
 * com.dorsarel.router.&lt;name&gt;$Classes.
 */
public enum LibNames {
    MAIN,
    LIB_DEVICE,
    LIB_HOME,
    LIB_A5,
    LIB_A8,
    WEB
}
