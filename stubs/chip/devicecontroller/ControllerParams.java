// Stand-in for the Matter controller's operational credentials.
package chip.devicecontroller;

public final class ControllerParams {
    public long adminSubject;
    public byte[] rcac;
    public byte[] icac;
    public byte[] noc;
    public byte[] ipk;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ControllerParams p = new ControllerParams();

        public Builder setAdminSubject(long adminSubject) { p.adminSubject = adminSubject; return this; }
        public Builder setRootCertificate(byte[] rcac) { p.rcac = rcac; return this; }
        public Builder setIntermediateCertificate(byte[] icac) { p.icac = icac; return this; }
        public Builder setOperationalCertificate(byte[] noc) { p.noc = noc; return this; }
        public Builder setIpk(byte[] ipk) { p.ipk = ipk; return this; }
        /**
         * Each call returns one shared object, unlike the real builder, which builds a new one.
         */
        public ControllerParams build() { return p; }
    }
}
