// Stand-in for the Matter controller's cluster values.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class ClusterState {
    final Map<Long, AttributeState> attributes = new HashMap<>();

    public AttributeState getAttributeState(long attributeId) {
        return attributes.get(attributeId);
    }

    public Map<Long, AttributeState> getAttributeStates() {
        return attributes;
    }
}
