package com.dorsarel.swipemenu;

/**
 * Fills the menu of each row; a screen overrides either create or createMenu.
 */
public interface SwipeMenuCreator {
    default void create(SwipeMenu menu) {
        createMenu(menu);
    }

    default void createMenu(SwipeMenu menu) {
    }
}
