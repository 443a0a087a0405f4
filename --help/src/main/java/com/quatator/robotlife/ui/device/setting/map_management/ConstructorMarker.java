package com.quatator.robotlife.ui.device.setting.map_management;

/**
 * Abstract with no members, so it is never instantiated and holds no state.
 */
public abstract class ConstructorMarker {
}
