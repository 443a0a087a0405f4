package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class StructPropertyRule private constructor(
    type: String, regex: String, chooseValue: Any,
) : Rule() {

    companion object {
        fun newInstance(
            key: String, operator: String, value: Any,
        ): StructPropertyRule {
            val rule =
                StructPropertyRule(
                    key, operator, value
                )
            return rule
        }
    }

    /**
     * The "regex" parameter receives the operator from newInstance. For example, ("a", ">", 5)
     * gives ["$a", ">", 5].
     */
    init {
        expr.clear()
        expr.add("\$$type")
        expr.add(regex)
        expr.add(chooseValue)
    }
}
