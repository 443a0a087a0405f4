// Stand-in for the vendor scene SDK's condition kinds.
package com.calverex.scene.core.enumerate;

public enum CondType {
    EXPR_MATCH(1), SIMPLE_MATCH(2);

    private final int type;

    CondType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
