package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class CalculateRule private constructor(
    type: String, chooseValue: Any
): Rule() {
    companion object {
        fun newInstance(
            key: String, chooseValue: Any
        ): CalculateRule {
            return CalculateRule(key, chooseValue)
        }
    }

    /**
     * The left side is a nested list [["$dpX", "==", value], "condCalculate", "$calObj"]. The
     * whole expression compares it to true, and the key always takes the "$dp" prefix.
     */
    init {
        expr.clear()
        expr.add(
            arrayListOf(
                listOf(
                    "\$dp$type",
                    "==",
                    chooseValue
                ),
                "condCalculate",
                "\$calObj"
            )
        )
        expr.add("==")
        expr.add(true)
    }

}
