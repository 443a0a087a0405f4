package com.quatator.library.framwork.net.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.Indicator;
import com.wang.avi.indicators.BallClipRotateMultipleIndicator;
import com.quatator.library.R;
import com.quatator.library.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Keeps every dialog made by createDialog in dialogs until dismissLoaders runs, so one call can
 * close all open loaders.
 */
public final class LatteLoader {
    public static final Indicator indicator = new BallClipRotateMultipleIndicator();
    public static final ArrayList<AppCompatDialog> dialogs = new ArrayList<>();

    public static AppCompatDialog createDialog(Context context, AVLoadingIndicatorView avLoadingIndicatorView) {
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.loading_dialog);
        int x = ScreenUtils.getScreenWidth(context);
        int y = ScreenUtils.getScreenHeight(context);
        Window dialogWindow = dialog.getWindow();
        dialog.setContentView(avLoadingIndicatorView);
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Width is an eighth of the screen width. Height is y/8 + y/10: for y = 1920 that is
            // 240 + 192 = 432.
            layoutParams.width = x / 8;
            layoutParams.height = y / 8 + (y / 10);
            layoutParams.gravity = Gravity.CENTER;
        }
        dialogs.add(dialog);
        return dialog;
    }

    public static void showLoader(Context context, Enum type) {
        // The enum constant's name is used as the indicator name.
        showIndicator(context, type.name());
    }

    public static void showIndicator(Context context, String type) {
        final AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(context);
        avLoadingIndicatorView.setIndicator(type);
        createDialog(context, avLoadingIndicatorView).show();
    }

    public static void dismissLoaders() {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
        // The list is cleared after cancelling, so it holds no dialogs that are not showing.
        dialogs.clear();
    }
}
