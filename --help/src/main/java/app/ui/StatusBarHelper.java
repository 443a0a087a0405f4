package app.ui;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorsarel.ui.base.TitleBarView;

/** 状态栏样式工具 — 封装 TitleBarView 的 Window/StatusBar 操作 */
public abstract class StatusBarHelper {

    /**
     * The two branches toggle the same window flag 67108864, cleared when light and added
     * otherwise.
     */
    public static void setStatusBarStyle(TitleBarView titleBarView,
            boolean useLightBackground, boolean color) {
        Window window = titleBarView.getWindow();
        if (useLightBackground) {
            window.clearFlags(67108864);
            View decorView = window.getDecorView();
            int i;
            if (color) {
                // 9472 is 1280 plus 8192, the value setLightStatusBar applies on its own.
                i = 9472;
            } else {
                i = 1280;
            }
            decorView.setSystemUiVisibility(i);
            window.addFlags(Integer.MIN_VALUE);
            // Colour 0 has alpha 0, so the bar is fully transparent.
            window.setStatusBarColor(0);
        } else {
            window.addFlags(67108864);
        }
    }

    /**
     * -1 is passed as the title resource when resetting.
     */
    public static void resetState(TitleBarView titleBarView) {
        titleBarView.setTitleRes(-1);
        titleBarView.hideTitleKeyboard();
    }

    /**
     * Does nothing when the title view cannot be found.
     */
    public static void setTitleResId(TitleBarView titleBarView, int i) {
        TextView tvTitle = titleBarView.getTitleView();
        if (tvTitle != null) {
            tvTitle.setText(i);
        }
    }

    public static void setLightStatusBar(TitleBarView titleBarView) {
        // setSystemUiVisibility replaces all current flags with 8192; it does not add to them.
        titleBarView.getWindow().getDecorView().setSystemUiVisibility(8192);
    }

    /**
     * Same flag order as the light branch of setStatusBarStyle: add MIN_VALUE, clear 67108864,
     * then set the colour.
     */
    public static void setStatusBarColor2(TitleBarView titleBarView, int i) {
        titleBarView.getWindow().addFlags(Integer.MIN_VALUE);
        titleBarView.getWindow().clearFlags(67108864);
        titleBarView.getWindow().setStatusBarColor(i);
    }

    public static void setTitleText(TitleBarView titleBarView, String str) {
        TextView tvTitle = titleBarView.getTitleView();
        if (tvTitle != null) {
            tvTitle.setText(str);
        }
    }

    public static TextView getTitleView(TitleBarView titleBarView) {
        return (TextView) titleBarView.findViewById(titleBarView.getLayoutIdByName("tvTitle"));
    }
}
