// Stand-in for the vendor scene SDK's condition expression base.
package com.calverex.scene.core.protocol.expr;

import java.util.ArrayList;
import java.util.List;

public abstract class Rule {
    public final List<Object> expr = new ArrayList<>();
}
