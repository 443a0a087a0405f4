// Stand-in for the Matter controller's node values.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class NodeState {
    final Map<Integer, EndpointState> endpoints = new HashMap<>();

    public EndpointState getEndpointState(int endpointId) {
        return endpoints.get(endpointId);
    }

    public Map<Integer, EndpointState> getEndpointStates() {
        return endpoints;
    }

    public synchronized void put(long endpointId, long clusterId, long attributeId, Object value) {
        endpoints.computeIfAbsent((int) endpointId, k -> new EndpointState())
                .clusters.computeIfAbsent(clusterId, k -> new ClusterState())
                .attributes.put(attributeId, new AttributeState(value));
    }

    public synchronized AttributeState find(long endpointId, long clusterId, long attributeId) {
        EndpointState e = endpoints.get((int) endpointId);
        ClusterState c = e == null ? null : e.getClusterState(clusterId);
        return c == null ? null : c.getAttributeState(attributeId);
    }
}
