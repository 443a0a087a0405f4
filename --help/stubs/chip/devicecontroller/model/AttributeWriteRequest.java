// Stand-in for the Matter controller's attribute write.
package chip.devicecontroller.model;

public final class AttributeWriteRequest {
    public final long endpointId;
    public final long clusterId;
    public final long attributeId;
    public final Object value;

    public AttributeWriteRequest(long endpointId, long clusterId, long attributeId, Object value) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.attributeId = attributeId;
        this.value = value;
    }
}
