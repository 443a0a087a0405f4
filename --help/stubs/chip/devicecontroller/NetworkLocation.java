// Stand-in for the Matter controller's node address.
package chip.devicecontroller;

public final class NetworkLocation {
    public String ipAddress;
    public int port;
    public int interfaceIndex;
}
