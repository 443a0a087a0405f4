// Stand-in for the Matter controller's attribute path.
package chip.devicecontroller.model;

public final class ChipAttributePath {
    public final long endpointId;
    public final long clusterId;
    public final long attributeId;

    private ChipAttributePath(long endpointId, long clusterId, long attributeId) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.attributeId = attributeId;
    }

    public static ChipAttributePath newInstance(long endpointId, long clusterId, long attributeId) {
        return new ChipAttributePath(endpointId, clusterId, attributeId);
    }

    /**
     * Only the attribute id has a ChipPathId getter here, while the controller's class has one per
     * id.
     */
    public ChipPathId getAttributeId() {
        return new ChipPathId(attributeId);
    }

    @Override
    public String toString() {
        return "ChipAttributePath{endpoint=" + endpointId + ", cluster=" + clusterId + ", attribute=" + attributeId + "}";
    }
}
