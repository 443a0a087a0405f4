// Stand-in for the Matter controller's cluster structs.
package chip.devicecontroller;

import java.util.ArrayList;

public class ChipStructs {
    public static class DescriptorClusterDeviceTypeStruct {
        public Long deviceType;
        public Integer revision;

        public DescriptorClusterDeviceTypeStruct(Long deviceType, Integer revision) {
            this.deviceType = deviceType;
            this.revision = revision;
        }
    }

    public static class AccessControlClusterAccessControlEntryStruct {
        public Integer privilege;
        public Integer authMode;
        public ArrayList<Long> subjects;
        public Object targets;
        public Integer fabricIndex;

        public AccessControlClusterAccessControlEntryStruct(Integer privilege, Integer authMode, ArrayList<Long> subjects, Object targets, Integer fabricIndex) {
            this.privilege = privilege;
            this.authMode = authMode;
            this.subjects = subjects;
            this.targets = targets;
            this.fabricIndex = fabricIndex;
        }
    }

    public static class NetworkCommissioningClusterNetworkInfo {
        public byte[] networkID;
        public Boolean connected;
    }

    public static class OperationalCredentialsClusterFabricDescriptorStruct {
        public byte[] rootPublicKey;
        public Integer vendorID;
        public Long fabricID;
        public Long nodeID;
        public String label;
        public Integer fabricIndex;
    }
}
