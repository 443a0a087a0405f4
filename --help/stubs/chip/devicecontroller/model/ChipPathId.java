// Stand-in for the Matter controller's path element id.
package chip.devicecontroller.model;

public final class ChipPathId {
    private final long id;

    ChipPathId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
