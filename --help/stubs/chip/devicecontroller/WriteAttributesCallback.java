// Stand-in for the Matter controller's write callback.
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

public interface WriteAttributesCallback {
    void onError(ChipAttributePath attributePath, Exception e);

    void onResponse(ChipAttributePath attributePath);
}
