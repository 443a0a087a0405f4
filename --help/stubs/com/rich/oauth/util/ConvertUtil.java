// Stand-in for the RichAuth SDK's ConvertUtil: unit conversion.
package com.rich.oauth.util;

import android.content.Context;

public class ConvertUtil {
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
