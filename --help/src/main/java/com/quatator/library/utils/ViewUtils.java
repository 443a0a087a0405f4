package com.quatator.library.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Click debouncing and small view setters.
 */
public class ViewUtils {

    public static final long MIN_CLICK_INTERVAL = 500;
    public static long lastClickTime;
    public static int lastClickViewId = View.NO_ID;

    /**
     * False for a second click on the same view within MIN_CLICK_INTERVAL ms.
     */
    public static boolean isValidClick(View view) {
        long now = System.currentTimeMillis();
        int id = view != null ? view.getId() : View.NO_ID;
        boolean valid = id != lastClickViewId || now - lastClickTime >= MIN_CLICK_INTERVAL;
        if (valid) {
            lastClickTime = now;
            lastClickViewId = id;
        }
        return valid;
    }

    public static boolean isClickAllowed(View view) {
        return isValidClick(view);
    }

    public static boolean isClickValid(View view) {
        return isValidClick(view);
    }

    public static boolean isNotFastClick(View view) {
        return isValidClick(view);
    }

    public static boolean canClick(View view) {
        return isValidClick(view);
    }

    /**
     * Emoji (surrogate pairs), other symbols and control characters are invalid.
     */
    public static boolean isInvalidChar(char c) {
        return Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL || Character.isISOControl(c);
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
