// Stand-in for the Matter controller's event path.
package chip.devicecontroller.model;

public final class ChipEventPath {
}
