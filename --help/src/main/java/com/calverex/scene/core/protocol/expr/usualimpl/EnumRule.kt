package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

class EnumRule private constructor(
    type: String, chooseValue: String, exprType: ExprType = ExprType.WEATHER,
) : Rule() {

    private constructor(type: String, chooseValue: String) : this(type, chooseValue, ExprType.WEATHER)

    companion object {
        fun newInstance(key: String, chooseValue: String): EnumRule {
            return EnumRule(key, chooseValue)
        }

        fun newInstance(
            key: String, chooseValue: String, exprType: ExprType = ExprType.WEATHER,
        ): EnumRule {
            return EnumRule(key, chooseValue, exprType)
        }
    }

    /**
     * The prefix works as in BoolRule, and any other ExprType adds no key term. For example,
     * ("condition", "sunny") gives ["$condition", "==", "sunny"]. The value is always compared
     * with "==".
     */
    init {
        expr.clear()
        when (exprType) {
            ExprType.DEVICE -> {
                expr.add("\$dp$type")
            }

            ExprType.WEATHER -> {
                expr.add("\$$type")
            }

            else -> {}
        }
        expr.add("==")
        expr.add(chooseValue)
    }

}
