package com.dorsarel.map2;

/**
 * Work mode of the robot. Callers switch on the ordinals (pause on 0, 6, 8, 11, 13; continue on
 * 1, 7, 9; auto may start at once from 8, 9, 10, 12), so the order of the constants matters.
 */
public enum CleaningState {
    auto,
    auto_pause,
    select,
    select_pause,
    charge,
    back_charge,
    part,
    part_pause,
    paint,
    paint_pause,
    stop,
    relocate,
    suspend,
    spot
}
