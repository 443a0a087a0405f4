package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class SunSetRiseRule private constructor(
    cityId: String,
    type: SunType,
    time: Int
) : Rule() {

    enum class SunType(val sunType: String) {
        SUNRISE("sunrise"), SUNSET("sunset")
    }

    companion object {
        fun newInstance(
            cityId: String, type: SunType, minutes: Int
        ): SunSetRiseRule {
            return SunSetRiseRule(cityId, type, minutes)
        }
    }

    /**
     * The sun type string is used both as a key holding the minutes and as the value of "type".
     * For example, SUNSET and 30 give {cityId, sunset=30, type="sunset"}.
     */
    init {
        expr.clear()
        val contentMap = HashMap<String, Any>()
        contentMap["cityId"] = cityId
        contentMap[type.sunType] = time
        contentMap["type"] = type.sunType
        expr.add(contentMap)
    }
}
