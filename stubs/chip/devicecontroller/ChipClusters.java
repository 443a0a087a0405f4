// Stand-in for the Matter controller's cluster clients, acting on the simulated node's attributes.
package chip.devicecontroller;

import java.util.ArrayList;
import java.util.Optional;

public class ChipClusters {
    // cluster and attribute ids of the simulated node's attributes
    static final long OPERATIONAL_CREDENTIALS = 62;
    static final long CURRENT_FABRIC_INDEX = 5;
    static final long ADMINISTRATOR_COMMISSIONING = 60;
    static final long WINDOW_STATUS = 0;
    static final long NETWORK_COMMISSIONING = 49;
    static final long FEATURE_MAP = 65532;
    static final long ACCESS_CONTROL = 31;
    static final long ACL = 0;

    public interface DefaultClusterCallback {
        void onSuccess();

        void onError(Exception error);
    }

    public interface LongAttributeCallback {
        void onSuccess(long value);

        void onError(Exception error);
    }

    public interface IntegerAttributeCallback {
        void onSuccess(int value);

        void onError(Exception error);
    }

    public abstract static class BaseChipCluster {
        final long devicePtr;
        final int endpointId;

        BaseChipCluster(long devicePtr, int endpointId) {
            this.devicePtr = devicePtr;
            this.endpointId = endpointId;
        }

        Object read(long cluster, long attribute) {
            return ChipDeviceController.read(devicePtr, endpointId, cluster, attribute);
        }

        void write(long cluster, long attribute, Object value) {
            ChipDeviceController.node(devicePtr).put(endpointId, cluster, attribute, value);
        }
    }

    public static class OperationalCredentialsCluster extends BaseChipCluster {
        public OperationalCredentialsCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** Reads the current fabric index (1 until a fabric is removed). */
        public void readCurrentFabricIndexAttribute(IntegerAttributeCallback callback) {
            Object index = read(OPERATIONAL_CREDENTIALS, CURRENT_FABRIC_INDEX);
            callback.onSuccess(index == null ? 1 : ((Number) index).intValue());
        }

        /** Removes a fabric: status 0 when it is the node's current fabric, 11 (invalid index) otherwise. */
        public void removeFabric(NOCResponseCallback callback, Integer fabricIndex) {
            Object index = read(OPERATIONAL_CREDENTIALS, CURRENT_FABRIC_INDEX);
            int current = index == null ? 1 : ((Number) index).intValue();
            if (fabricIndex != null && fabricIndex == current) {
                write(OPERATIONAL_CREDENTIALS, CURRENT_FABRIC_INDEX, 0);
                callback.onSuccess(0, Optional.of(fabricIndex), Optional.empty());
            } else {
                callback.onSuccess(11, Optional.ofNullable(fabricIndex), Optional.of("invalid fabric index"));
            }
        }

        public interface NOCResponseCallback {
            void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText);

            void onError(Exception error);
        }
    }

    public static class AdministratorCommissioningCluster extends BaseChipCluster {
        public AdministratorCommissioningCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** Revokes commissioning: closes the node's commissioning window. */
        public void revokeCommissioning(DefaultClusterCallback callback, int timedInvokeTimeoutMs) {
            // Closes the window only in memory and calls onSuccess at once, ignoring
            // timedInvokeTimeoutMs; the real cluster sends a timed command to the device and
            // answers later.
            write(ADMINISTRATOR_COMMISSIONING, WINDOW_STATUS, 0);
            callback.onSuccess();
        }
    }

    public static class NetworkCommissioningCluster extends BaseChipCluster {
        public NetworkCommissioningCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readFeatureMapAttribute(LongAttributeCallback callback) {
            Object featureMap = read(NETWORK_COMMISSIONING, FEATURE_MAP);
            callback.onSuccess(featureMap == null ? 1L : ((Number) featureMap).longValue());
        }
    }

    public static class AccessControlCluster extends BaseChipCluster {
        public AccessControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void writeAclAttribute(DefaultClusterCallback callback, ArrayList<ChipStructs.AccessControlClusterAccessControlEntryStruct> value) {
            // Stores a copy of the list and always succeeds, with no check of the entries; the
            // real cluster writes the ACL to the device, which can reject it.
            write(ACCESS_CONTROL, ACL, new ArrayList<>(value));
            callback.onSuccess();
        }
    }
}
