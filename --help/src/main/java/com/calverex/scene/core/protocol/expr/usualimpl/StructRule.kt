package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class StructRule private constructor(
    properties: List<StructPropertyRule>,
) : Rule() {

    companion object {
        fun newInstance(
            propertyList: List<StructPropertyRule>,
        ): StructRule {
            val rule =
                StructRule(
                    propertyList,
                )
            return rule
        }
    }

    /**
     * Each property's expr goes in as one element, so expr becomes a list of triples. An empty
     * property list leaves expr empty.
     */
    init {
        expr.clear()
        val propertiesExpr = arrayListOf<Any>()
        for (prop in properties) {
            propertiesExpr.add(prop.expr)
        }
        expr.addAll(propertiesExpr)
    }

}
