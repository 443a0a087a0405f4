// Stand-in for the Matter controller's attribute value.
package chip.devicecontroller.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttributeState {
    private final Object value;

    AttributeState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Builds {"value": value} anew here, while the controller's class returns the JSON it was
     * given.
     */
    public JSONObject getJson() {
        try {
            return new JSONObject().put("value", value);
        } catch (JSONException e) {
            return null;
        }
    }
}
