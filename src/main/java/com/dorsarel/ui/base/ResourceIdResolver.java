/*
 * Looks up view, layout and other resource ids by name.
 */
package com.dorsarel.ui.base;

public interface ResourceIdResolver {
    int getViewIdByName(String name);

    int getLayoutIdByName(String name);

    int getIdByTypeAndName(String type, String name);
}
