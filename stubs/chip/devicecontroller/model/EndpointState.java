// Stand-in for the Matter controller's endpoint values.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class EndpointState {
    final Map<Long, ClusterState> clusters = new HashMap<>();

    public ClusterState getClusterState(long clusterId) {
        return clusters.get(clusterId);
    }

    public Map<Long, ClusterState> getClusterStates() {
        return clusters;
    }
}
