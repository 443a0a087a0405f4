package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class GeofenceRule private constructor(geoType: String) : Rule() {
    companion object {
        fun newInstance(
            type: String
        ): GeofenceRule {
            return GeofenceRule(type)
        }
    }

    /**
     * This always produces ["$action", "==", geoType], with geoType passed through unchecked.
     */
    init {
        expr.clear()
        expr.add("\$action")
        expr.add("==")
        expr.add(geoType)
    }

}
