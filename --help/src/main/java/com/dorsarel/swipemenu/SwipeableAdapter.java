package com.dorsarel.swipemenu;

/**
 * An adapter of a SwipeMenuListView that tells which rows may be swiped.
 */
public interface SwipeableAdapter {
    default boolean isSwipeEnabled(int position) {
        return true;
    }
}
