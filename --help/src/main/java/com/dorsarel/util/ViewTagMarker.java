package com.dorsarel.util;

/**
 * Marker type with no members; implementing it adds no behaviour.
 */
public interface ViewTagMarker {
}
