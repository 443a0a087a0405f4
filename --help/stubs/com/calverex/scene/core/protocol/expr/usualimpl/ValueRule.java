// Stand-in for the vendor scene SDK's value comparison rule.
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.protocol.expr.Rule;

public class ValueRule extends Rule {
    private ValueRule(String type, String operator, int value) {
        expr.add("$" + type);
        expr.add(operator);
        expr.add(value);
    }

    public static ValueRule newInstance(String type, String operator, int value) {
        return new ValueRule(type, operator, value);
    }
}
