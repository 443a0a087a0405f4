// Stand-in for the vendor scene SDK's condition builder.
package com.calverex.scene.core.protocol.b;

import java.util.Map;

import com.calverex.scene.core.enumerate.CondType;

public interface IConditionBuilder {
    <T extends IConditionBuilder> T setCondType(CondType condType);

    <T extends IConditionBuilder> T setExtraInfo(Map<String, Object> extraInfo);

    Object build();
}
