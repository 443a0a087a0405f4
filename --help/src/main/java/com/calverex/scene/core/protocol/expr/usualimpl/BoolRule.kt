package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

class BoolRule private constructor(
    type: String, dataValue: Boolean, exprType: ExprType = ExprType.WEATHER,
) : Rule() {

    private constructor(type: String, dataValue: Boolean) : this(type, dataValue, ExprType.WEATHER)

    companion object {
        fun newInstance(key: String, isTrue: Boolean): BoolRule {
            return BoolRule(key, isTrue)
        }

        fun newInstance(
            key: String, isTrue: Boolean, exprType: ExprType = ExprType.WEATHER,
        ): BoolRule {
            return BoolRule(key, isTrue, exprType)
        }
    }

    /**
     * DEVICE keys get a "$dp" prefix and WEATHER keys get "$". Any other type adds no key, which
     * leaves expr as ["==", value]. For example, ("rain", true) gives ["$rain", "==", true].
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
        expr.add(dataValue)
    }

}
