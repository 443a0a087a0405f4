// Stand-in for the vendor scene SDK's expression sources.
package com.calverex.scene.core.enumerate;

public enum ExprType {
    DEVICE, WEATHER, TIMER
}
