package chip.devicecontroller;

public final class CSRInfo {
  public byte[] a;

  /**
   * Returns the field itself, not a copy, so callers share the array.
   */
  public byte[] a() {
    return a;
  }
}
