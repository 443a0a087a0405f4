package com.dorsarel.map;

import com.dorsarel.model.LocationZone;

/**
 * Receives map changes: id, tile type, position, animation state and clearing.
 */
public interface MapListener {
    void clearMap();

    void setAnimating(boolean animating);

    void setMapId(int mapId);

    void setMapPosition(LocationZone zone);

    void setTileType(byte type);
}
