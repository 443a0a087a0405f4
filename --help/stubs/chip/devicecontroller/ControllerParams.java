// Stand-in for the Matter controller's operational credentials.
package chip.devicecontroller;

public final class ControllerParams {
    public long adminSubject;
    public byte[] rcac;
    public byte[] icac;
    public byte[] noc;
    public byte[] ipk;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final ControllerParams p = new ControllerParams();

        public Builder r(long adminSubject) { p.adminSubject = adminSubject; return this; }
        public Builder z(byte[] rcac) { p.rcac = rcac; return this; }
        public Builder v(byte[] icac) { p.icac = icac; return this; }
        public Builder y(byte[] noc) { p.noc = noc; return this; }
        public Builder w(byte[] ipk) { p.ipk = ipk; return this; }
        public ControllerParams q() { return p; }
    }
}
