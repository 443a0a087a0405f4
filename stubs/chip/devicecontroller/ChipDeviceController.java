// Stand-in for the Matter controller: talks to simulated nodes whose attributes live in memory.
package chip.devicecontroller;

import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.AttributeWriteRequest;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.NodeState;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChipDeviceController {
    /** Attribute values of every simulated node, keyed by node id (which is also its device pointer). */
    static final Map<Long, NodeState> nodes = new HashMap<>();
    /** The simulated nodes carry the Matter test vendor's attestation certificates, so they report its id and name. */
    static final int TEST_VENDOR_ID = 0xFFF1;
    static final String TEST_VENDOR_NAME = "TEST_VENDOR";
    // Basic Information cluster and the vendor's own cluster (product id, uuid)
    static final long BASIC_INFORMATION = 40;
    static final long VENDOR_ID = 2;
    static final long THING_CLUSTER = 0x125DFC00L;

    public final long fabricId;
    NOCChainIssuer nocChainIssuer;
    ControllerParams lastChain;

    public ChipDeviceController(long fabricId) {
        this.fabricId = fabricId;
    }

    static NodeState node(long nodeId) {
        synchronized (nodes) {
            NodeState node = nodes.computeIfAbsent(nodeId, k -> new NodeState());
            DeviceBean device = ThingHomeSdk.deviceOfNode(Long.toHexString(nodeId));
            if (device != null && node.find(0, BASIC_INFORMATION, VENDOR_ID) == null) {
                commission(node, device);
            }
            return node;
        }
    }

    /** A node commissioned for a bound device answers its Basic Information (and the vendor's product id and uuid) from that device. */
    static void commission(NodeState node, DeviceBean device) {
        node.put(0, BASIC_INFORMATION, 1, TEST_VENDOR_NAME);
        node.put(0, BASIC_INFORMATION, VENDOR_ID, TEST_VENDOR_ID);
        node.put(0, BASIC_INFORMATION, 3, device.name);
        node.put(0, BASIC_INFORMATION, 5, device.name);
        node.put(0, BASIC_INFORMATION, 10, device.bv);
        node.put(0, BASIC_INFORMATION, 18, device.uuid);
        node.put(0, THING_CLUSTER, 0x125D0005L, device.productId);
        node.put(0, THING_CLUSTER, 0x125D0006L, device.uuid);
    }

    static Object read(long nodeId, long endpoint, long cluster, long attribute) {
        AttributeState state = node(nodeId).find(endpoint, cluster, attribute);
        return state == null ? null : state.getValue();
    }

    public void setNOCChainIssuer(NOCChainIssuer issuer) {
        this.nocChainIssuer = issuer;
    }

    public int onNOCChainGeneration(ControllerParams params) {
        lastChain = params;
        return params.noc == null ? 47 : 0;
    }

    public void getConnectedDevicePointer(long nodeId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        // Calls back at once with the node id as the device pointer and never fails; the real
        // controller sets up a session and hands back a native pointer.
        callback.onDeviceConnected(nodeId);
    }

    public NetworkLocation getNetworkLocation(long nodeId) {
        // A fixed loopback address and port, with the interface index taken from the node id's low
        // byte (0x1A2 gives 162); the real controller returns the node's resolved address.
        NetworkLocation location = new NetworkLocation();
        location.ipAddress = "127.0.0.1";
        location.port = 5540;
        location.interfaceIndex = (int) (nodeId & 0xff);
        return location;
    }

    public void readPath(ReportCallback callback, long devicePtr, List<ChipAttributePath> attributePaths, List<ChipEventPath> eventPaths, boolean isFabricFiltered, int timeoutMs) {
        NodeState report = new NodeState();
        for (ChipAttributePath path : attributePaths) {
            AttributeState state = node(devicePtr).find(path.endpointId, path.clusterId, path.attributeId);
            if (state == null) {
                callback.onError(path, null, new IllegalStateException("unsupported attribute " + path));
            } else {
                report.put(path.endpointId, path.clusterId, path.attributeId, state.getValue());
            }
        }
        if (!report.getEndpointStates().isEmpty()) {
            callback.onReport(report);
        }
    }

    public void write(WriteAttributesCallback callback, long devicePtr, List<AttributeWriteRequest> requests, int timedRequestTimeoutMs, int imTimeoutMs) {
        for (AttributeWriteRequest request : requests) {
            // Stores each value as given and reports success for every request, never calling
            // onError.
            node(devicePtr).put(request.endpointId, request.clusterId, request.attributeId, request.value);
            callback.onResponse(ChipAttributePath.newInstance(request.endpointId, request.clusterId, request.attributeId));
        }
    }

    public void openPairingWindowWithPINCallback(long devicePtr, int duration, long iteration, int discriminator, Long setupPinCode, OpenCommissioningCallback callback) {
        long pin = setupPinCode == null ? 20202021L : setupPinCode;
        String manualCode = String.format(java.util.Locale.US, "%04d%07d", discriminator & 0xfff, pin % 10000000L);
        callback.onSuccess(devicePtr, manualCode, "MT:" + Long.toString(devicePtr, 36).toUpperCase() + "." + pin);
    }

    public interface NOCChainIssuer {
        void onNOCChainGenerationNeeded(CSRInfo csrInfo, AttestationInfo attestationInfo);
    }
}
