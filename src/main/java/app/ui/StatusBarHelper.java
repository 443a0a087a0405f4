package app.ui;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorsarel.ui.base.TitleBarView;

/** 状态栏样式工具 — 封装 TitleBarView 的 Window/StatusBar 操作 */
public abstract class StatusBarHelper {

    /**
     * The two branches toggle the same window flag FLAG_TRANSLUCENT_STATUS, cleared when light
     * and added otherwise.
     */
    public static void setStatusBarStyle(TitleBarView titleBarView,
            boolean useLightBackground, boolean color) {
        Window window = titleBarView.getWindow();
        if (useLightBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int flags;
            if (color) {
                // The light flag is the one setLightStatusBar applies on its own.
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * -1 is passed as the title resource when resetting.
     */
    public static void resetState(TitleBarView titleBarView) {
        titleBarView.setTitleRes(-1);
        titleBarView.setLightStatusBar();
    }

    /**
     * Does nothing when the title view cannot be found.
     */
    public static void setTitleResId(TitleBarView titleBarView, int resId) {
        TextView tvTitle = titleBarView.getTitleView();
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public static void setLightStatusBar(TitleBarView titleBarView) {
        // setSystemUiVisibility replaces all current flags with this one; it does not add to them.
        titleBarView.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Same flag order as the light branch of setStatusBarStyle: add
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, clear FLAG_TRANSLUCENT_STATUS, then set the colour.
     */
    public static void setStatusBarColor(TitleBarView titleBarView, int color) {
        titleBarView.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        titleBarView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        titleBarView.getWindow().setStatusBarColor(color);
    }

    public static void setTitleText(TitleBarView titleBarView, String title) {
        TextView tvTitle = titleBarView.getTitleView();
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public static TextView getTitleView(TitleBarView titleBarView) {
        return (TextView) titleBarView.findViewById(titleBarView.getViewIdByName("tvTitle"));
    }
}
