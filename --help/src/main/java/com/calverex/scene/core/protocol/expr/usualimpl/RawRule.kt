package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

class RawRule private constructor(
    type: String,
    exprType: ExprType = ExprType.WEATHER,
) : Rule() {

    private constructor(type: String) : this(type, ExprType.WEATHER)

    companion object {
        fun newInstance(key: String): RawRule {
            return RawRule(key)
        }

        // A call with only a key resolves to the one-argument overload above, which also uses
        // WEATHER.
        fun newInstance(
            key: String,
            exprType: ExprType = ExprType.WEATHER,
        ): RawRule {
            val rule =
                RawRule(
                    key, exprType = exprType
                )
            return rule
        }
    }

    /**
     * Only the key term is added, with no operator or value. For ExprTypes other than DEVICE and
     * WEATHER, expr ends up empty.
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
    }

}
