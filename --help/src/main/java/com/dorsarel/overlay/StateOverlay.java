package com.dorsarel.overlay;

import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Map layer of the state maps: the ids drawn are every cell value present in the map.
 */
public class StateOverlay extends MapRenderer {

    public StateOverlay(MapState state) {
        super(state);
    }

    /**
     * A new list on each call; null when there is no map info.
     */
    @Override
    public List getIds() {
        MapBean mapBean = state.mapInfo;
        if (mapBean == null) {
            return null;
        }
        return new ArrayList<>(mapBean.getSelectedKeys());
    }
}
