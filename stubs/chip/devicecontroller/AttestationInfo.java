// Stand-in for the Matter controller's device attestation data.
package chip.devicecontroller;

public final class AttestationInfo {
}
