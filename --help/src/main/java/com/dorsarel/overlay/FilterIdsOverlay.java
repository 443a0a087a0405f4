package com.dorsarel.overlay;

import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;

import java.util.ArrayList;
import java.util.List;

public class FilterIdsOverlay extends MapRenderer {

    public FilterIdsOverlay(MapState state) {
        super(state);
    }

    /**
     * Returns a new list on each call, so callers may change it; null when there is no map info.
     */
    @Override
    public List getIds() {
        MapBean mapBean = state.mapInfo;
        if (mapBean != null) {
            if (state.mapId == 5) {
                // mode 5: the clean plan ids plus id 1
                if (mapBean.cleanPlans == null) {
                    // Storing the empty list on the bean means later reads of cleanPlans are never
                    // null.
                    mapBean.cleanPlans = new ArrayList<>();
                }

                List<Integer> cleanPlans = mapBean.cleanPlans;
                List<Integer> plans = new ArrayList<>(cleanPlans);
                plans.add(Integer.valueOf(1));
                return plans;
            } else {
                List<Integer> regionIds = state.getLabels();
                return new ArrayList<>(regionIds);
            }
        }

        return null;
    }
}
