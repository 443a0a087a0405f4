package com.dorsarel.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * 屏幕相关工具类
 */
public class DisplayHelper {
    /**
     * The first call's Context builds the instance; Context arguments on later calls are ignored.
     */
    public static DisplayHelper instance;

    public float density;
    public DisplayMetrics metrics, realMetrics;

    public DisplayHelper(Context context) {
        metrics = new DisplayMetrics();
        realMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // realMetrics covers the whole display, while metrics may leave out areas used by system
        // decorations.
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        density = metrics.density;
    }

    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(int dp) {
        // Uses the system metrics, not a Context's, and rounds half up. For example, 10 dp at
        // density 2.75 gives 28 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int spToPx(int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
