/*
 * Pins the expression lists that the scene rule builders produce, and the condition that
 * WeatherConditionBuilder builds from them. Each expr is compared with List.of or Map.of, so
 * element order and element types (Boolean against String, Integer against Long) must match
 * exactly. The first test fixes how a key term is formed from its source. The second covers rules
 * that nest one expression inside another. The third shows which extra info each weather type
 * carries.
 */
package com.calverex.scene.core.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calverex.scene.core.bean.ConditionBase;
import com.calverex.scene.core.enumerate.CondType;
import com.calverex.scene.core.enumerate.ExprType;
import com.calverex.scene.core.protocol.b.usualimpl.WeatherConditionBuilder;
import com.calverex.scene.core.protocol.expr.usualimpl.BoolRule;
import com.calverex.scene.core.protocol.expr.usualimpl.CalculateRule;
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule;
import com.calverex.scene.core.protocol.expr.usualimpl.GeofenceRule;
import com.calverex.scene.core.protocol.expr.usualimpl.LockMemberRule;
import com.calverex.scene.core.protocol.expr.usualimpl.RawRule;
import com.calverex.scene.core.protocol.expr.usualimpl.StructPropertyRule;
import com.calverex.scene.core.protocol.expr.usualimpl.StructRule;
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule;
import com.calverex.smart.scene.model.constant.WeatherType;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The expressions the scene rule builders make, and the condition the weather builder makes of them. */
public class SceneRuleBuildersTest {

    @Test
    public void keyTermFollowsTheExpressionSource() {
        // With no ExprType given, the key only gets a "$" prefix: "rain" becomes "$rain".
        assertEquals(List.of("$rain", "==", true), BoolRule.Companion.newInstance("rain", true).expr);
        // The DEVICE source turns the dp id into "$dp" plus the id, so "3" becomes "$dp3".
        assertEquals(List.of("$dp3", "==", false), BoolRule.Companion.newInstance("3", false, ExprType.DEVICE).expr);
        // The TIMER source leaves out the key term, so the expression starts with the operator.
        assertEquals(List.of("==", "low"), EnumRule.Companion.newInstance("3", "low", ExprType.TIMER).expr);
        // A raw rule is just the key term, with no operator or value.
        assertEquals(List.of("$dp5"), RawRule.Companion.newInstance("5", ExprType.DEVICE).expr);
        assertEquals(List.of("$humidity"), RawRule.Companion.newInstance("humidity").expr);
    }

    @Test
    public void nestedRules() {
        // The device equality is wrapped in a "condCalculate" call with "$calObj", and that result
        // is compared with true.
        assertEquals(List.of(List.of(List.of("$dp7", "==", 2), "condCalculate", "$calObj"), "==", true),
                CalculateRule.Companion.newInstance("7", 2).expr);
        // The member list string is passed through as one value, not split on the comma.
        assertEquals(List.of(List.of("$devId", "lockRecognition", "$allData"), "inRange", "m1,m2"),
                LockMemberRule.Companion.newInstance("m1,m2").expr);
        assertEquals(List.of("$action", "==", "enter"), GeofenceRule.Companion.newInstance("enter").expr);
        StructRule struct = StructRule.Companion.newInstance(List.of(
                StructPropertyRule.Companion.newInstance("a", ">", 5),
                StructPropertyRule.Companion.newInstance("b", "==", "x")));
        // Each property becomes its own [key, operator, value] triple, in the order the properties
        // were given.
        assertEquals(List.of(List.of("$a", ">", 5), List.of("$b", "==", "x")), struct.expr);
        // The sun rule's expr is a single map, and the offset 30 is stored under the key named by
        // the sun type, "sunset".
        assertEquals(List.of(Map.of("cityId", "c1", "sunset", 30, "type", "sunset")),
                SunSetRiseRule.Companion.newInstance("c1", SunSetRiseRule.SunType.SUNSET, 30).expr);
    }

    @Test
    public void weatherConditions() {
        ConditionBase temp = (ConditionBase) new WeatherConditionBuilder("c1", "Paris", 3, WeatherType.WEATHER_TYPE_TEMP, "<", 10)
                .setTempUnit("C").setDpScale(1).build();
        assertEquals("c1", temp.getEntityId());
        // The weather type is also what the expression refers to, as "$temp".
        assertEquals("temp", temp.getEntitySubIds());
        assertEquals(CondType.EXPR_MATCH.getType(), temp.getCondType());
        assertEquals(List.of(List.of("$temp", "<", 10)), temp.getExpr());
        // The temperature type carries the unit, the scale and the city name, plus an empty
        // convertTemp map that the test never sets.
        assertEquals(Map.of("tempUnit", "C", "convertTemp", Map.of(), "dpScale", 1, "cityName", "Paris"), temp.getExtraInfo());

        // The operator is null here, and the expression comes out with "==".
        ConditionBase sky = (ConditionBase) new WeatherConditionBuilder("c1", "Paris", 3, WeatherType.WEATHER_TYPE_CONDITION, null, "sunny").build();
        assertEquals(List.of(List.of("$condition", "==", "sunny")), sky.getExpr());
        // For the condition type, the city name is the only extra info.
        assertEquals(Map.of("cityName", "Paris"), sky.getExtraInfo());

        WeatherConditionBuilder wind = new WeatherConditionBuilder().setCityId("c2").setCityName("Rome").setWeatherType("windSpeed")
                .setWindSpeedUnit("m/s").setRule(BoolRule.Companion.newInstance("windy", true));
        // The explicit type argument makes setCondType's generic return a WeatherConditionBuilder.
        ConditionBase windy = (ConditionBase) wind.<WeatherConditionBuilder>setCondType(CondType.SIMPLE_MATCH).build();
        // A rule set directly is used as the expression, wrapped in an outer list.
        assertEquals(List.of(List.of("$windy", "==", true)), windy.getExpr());
        assertEquals(CondType.SIMPLE_MATCH.getType(), windy.getCondType());
        // The windSpeed type adds its unit next to the city name.
        assertEquals(Map.of("cityName", "Rome", "windSpeedUnit", "m/s"), windy.getExtraInfo());

        ConditionBase unknown = (ConditionBase) new WeatherConditionBuilder().setWeatherType("snowfall")
                .setExtraInfo(Map.of("k", "v")).build();
        // For an unrecognised type with no rule there is no expression, and extra info that was
        // set explicitly is kept as it is.
        assertNull(unknown.getExpr());
        assertEquals(Map.of("k", "v"), unknown.getExtraInfo());
    }
}
