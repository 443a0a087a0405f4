package com.dorsarel.map;

import app.entity.DeviceCallbackStubs;

import com.dorsarel.model.LocationZone;

/**
 * Receives map changes: id, tile type, position, animation state and clearing.
 */
public interface MapListener {
    default void clearMap() {
        DeviceCallbackStubs.onReset(this);
    }

    default void setAnimating(boolean animating) {
        DeviceCallbackStubs.onFlagChanged(this, animating);
    }

    default void setMapId(int mapId) {
        DeviceCallbackStubs.onIntValue(this, mapId);
    }

    default void setMapPosition(LocationZone zone) {
        DeviceCallbackStubs.onDataUpdated(this, zone);
    }

    default void setTileType(byte type) {
        DeviceCallbackStubs.onByteValue(this, type);
    }

    // The screens name the same calls in other ways.

    default void onChanged() {
        clearMap();
    }

    default void onZoneChanged(LocationZone zone) {
        setMapPosition(zone);
    }

    default void onFlagChanged(byte type) {
        setTileType(type);
    }

    default void handleMapId(int mapId) {
        setMapId(mapId);
    }

    default void handleTileType(byte type) {
        setTileType(type);
    }

    default void handleAnimating(boolean animating) {
        setAnimating(animating);
    }
}
