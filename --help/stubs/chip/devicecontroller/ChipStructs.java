// Stand-in for the Matter controller's cluster structs.
package chip.devicecontroller;

import java.util.ArrayList;

public class ChipStructs {
    public static class DescriptorClusterDeviceTypeStruct {
        public Long a;
        public Integer b;

        public DescriptorClusterDeviceTypeStruct(Long deviceType, Integer revision) {
            a = deviceType;
            b = revision;
        }
    }

    public static class AccessControlClusterAccessControlEntryStruct {
        public Integer a;
        public Integer b;
        public ArrayList<Long> c;
        public Object d;
        public Integer e;

        public AccessControlClusterAccessControlEntryStruct(Integer privilege, Integer authMode, ArrayList<Long> subjects, Object targets, Integer fabricIndex) {
            a = privilege;
            b = authMode;
            c = subjects;
            d = targets;
            e = fabricIndex;
        }
    }

    public static class NetworkCommissioningClusterNetworkInfo {
        public byte[] a;
        public Boolean b;
    }

    public static class OperationalCredentialsClusterFabricDescriptorStruct {
        public byte[] a;
        public Integer b;
        public Long c;
        public Long d;
        public String e;
        public Integer f;
    }
}
