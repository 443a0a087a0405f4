/*
 * Holds the csr bytes in a public field, which the getter returns directly.
 */
package chip.devicecontroller;

public final class CSRInfo {
  public byte[] csr;

  public byte[] getCsr() {
    return csr;
  }
}
