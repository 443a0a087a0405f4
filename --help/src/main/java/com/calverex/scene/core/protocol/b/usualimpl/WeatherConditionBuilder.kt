package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.Rule
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule
import com.calverex.scene.core.protocol.expr.usualimpl.ValueRule
import com.calverex.scene.core.protocol.extra.usualimpl.weather.GeneralExtra
import com.calverex.scene.core.protocol.extra.usualimpl.weather.TempExtra
import com.calverex.scene.core.protocol.extra.usualimpl.weather.WindSpeedExtra
import com.calverex.smart.scene.model.constant.WeatherType

/**
 * Builds a ConditionBase for a weather condition on one city. The result of build is returned as
 * Any.
 */
class WeatherConditionBuilder : IConditionBuilder {

    companion object DEFAULT {
        const val entityId = "cityId"
        const val entityName = "cityName"
        const val entityType = 3
        const val entitySubIds = "weatherType"
    }

    private var cityId: String = ""
    private var cityName: String = ""
    /**
     * This matches DEFAULT.entityType and stays in use when the no-argument constructor is used.
     */
    private var entityType: Int = 3
    private var wType: String = ""
    private var operator: String? = null
    private var chooseValue: Any? = null
    private var tempUnit: String? = null
    private var originTempUnit: String? = null
    private var convertTemp: Map<String, Int>? = null
    private var windSpeedUnit: String? = null
    private var dpScale: Int? = null

    private var condType: CondType = CondType.EXPR_MATCH
    private var extraInfo: Map<String, Any>? = null
    private var rule: Rule? = null

    constructor(
        cityId: String,
        cityName: String,
        entityType: Int,
        weatherType: WeatherType,
        operator: String? = "==",
        chooseValue: Any
    ) {
        this.cityId = cityId
        this.cityName = cityName
        this.entityType = entityType
        this.wType = weatherType.type
        // A null operator is allowed here, and build falls back to "==" for value-type weather.
        this.operator = operator
        this.chooseValue = chooseValue
    }

    constructor()

    /**
     * This is an unchecked cast. The caller picks T, and any T that this builder is not fails at
     * the call site.
     */
    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    fun originTempUnit(originTempUnit: String): WeatherConditionBuilder {
        this.originTempUnit = originTempUnit
        return this
    }

    override fun build(): Any {
        val conditionBase = ConditionBase()
        conditionBase.entityId = cityId
        conditionBase.entityType = entityType
        conditionBase.entitySubIds = wType

        var exprList: MutableList<Any>? = null
        val enumWType = WeatherType.getByType(wType)

        // A rule given through setRule takes precedence over wType, operator and chooseValue. When
        // there is no rule and wType is not a known WeatherType, expr stays null.
        if (rule != null) {
            exprList = arrayListOf<Any>(rule!!.expr)
        } else if (enumWType != null) {
            // Value-type weather needs chooseValue to be an Int, and every other type needs a
            // String. A wrong type, or the null left by the no-argument constructor, makes the
            // cast throw.
            exprList = if (WeatherType.valueTypeArray.contains(enumWType)) {
                arrayListOf(
                    ValueRule.newInstance(
                        wType, operator ?: "==", chooseValue as Int
                    ).expr
                )
            } else {
                arrayListOf(EnumRule.newInstance(wType, chooseValue as String).expr)
            }
        }

        conditionBase.expr = exprList
        conditionBase.condType = condType.getType()

        // A non-empty caller extraInfo replaces the generated extras entirely, so the unit and
        // scale setters have no effect.
        if (!extraInfo.isNullOrEmpty()) {
            conditionBase.extraInfo = extraInfo
            return conditionBase
        }

        var extra: Map<String, Any>? = null
        // An unknown wType leaves extraInfo null.
        if (enumWType != null) {
            when (enumWType) {
                WeatherType.WEATHER_TYPE_TEMP -> {
                    // A missing tempUnit becomes "" and a missing convertTemp becomes an empty
                    // map. originTempUnit and dpScale are passed on even when null.
                    extra = TempExtra(
                        tempUnit ?: "",
                        convertTemp ?: mutableMapOf(),
                        originTempUnit,
                        dpScale,
                        cityName
                    ).extra
                }

                WeatherType.WEATHER_TYPE_WIND -> {
                    extra = WindSpeedExtra(cityName, windSpeedUnit ?: "").extra
                }

                else -> {
                    extra = GeneralExtra(cityName).extra
                }
            }
        }

        conditionBase.extraInfo = extra
        return conditionBase
    }

    fun setCityId(cityId: String): WeatherConditionBuilder {
        this.cityId = cityId
        return this
    }

    fun setCityName(cityName: String): WeatherConditionBuilder {
        this.cityName = cityName
        return this
    }

    /**
     * This takes a raw string, so a value that WeatherType does not know yields null expr and
     * extraInfo unless setRule is used.
     */
    fun setWeatherType(weatherType: String): WeatherConditionBuilder {
        this.wType = weatherType
        return this
    }

    fun setRule(rule: Rule): WeatherConditionBuilder {
        this.rule = rule
        return this
    }

    fun setTempUnit(tempUnit: String): WeatherConditionBuilder {
        this.tempUnit = tempUnit
        return this
    }

    fun setConvertTemp(convertTemp: Map<String, Int>): WeatherConditionBuilder {
        this.convertTemp = convertTemp
        return this
    }


    fun setWindSpeedUnit(windSpeedUnit: String): WeatherConditionBuilder {
        this.windSpeedUnit = windSpeedUnit
        return this
    }

    fun setDpScale(dpScale: Int): WeatherConditionBuilder {
        this.dpScale = dpScale
        return this
    }

}
