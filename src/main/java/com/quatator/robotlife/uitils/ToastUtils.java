/*
 * Shows short toasts on UIUtils.getCurrentContext(), either the standard kind from a resource id
 * or text, or a centered custom-styled one.
 */
package com.quatator.robotlife.uitils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;

public class ToastUtils {
    /**
     * Id 0 shows nothing.
     */
    public static void showToastById(int strId){
        if(strId!=0) {
            Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(strId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void showToast(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            Toast.makeText(UIUtils.getCurrentContext(), tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the view by hand: a LinearLayout with a drawable background wraps a 14sp TextView
     * with pixel padding, at most 303dp wide and at least 42dp tall. Any exception is swallowed,
     * so no toast appears, and empty text is not filtered out.
     */
    public static void showCustomToast(String tips) {
        try {
            Toast toast = new Toast(UIUtils.getCurrentContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout linearLayout = new LinearLayout(UIUtils.getCurrentContext());
            Drawable drawable = UIUtils.getCurrentContext().getDrawable(R.drawable.a);
            linearLayout.setBackground(drawable);
            TextView toastView = new TextView(UIUtils.getCurrentContext());
            toastView.setText(tips);
            toastView.setTextColor(UIUtils.getColor(R.color.t0));
            toastView.setTextSize(14);
            toastView.setPadding(32, 16, 32, 16);
            toastView.setMaxWidth(UIUtils.dpToPx(303));
            toastView.setMinHeight(UIUtils.dpToPx(42));
            toastView.setGravity(Gravity.FILL_VERTICAL);
            linearLayout.addView(toastView);
            toast.setView(linearLayout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            return;
        }
    }
}
