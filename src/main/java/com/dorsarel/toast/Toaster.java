/*
 * An interface whose default methods send title, subtitle, progress, message and error calls
 * through ToastDefaults, passing the implementing object. Several methods forward to the same
 * helper with the same arguments, so they behave alike. getToolbarController returns one ToastImpl
 * shared by all implementers. ToastImpl shows messages as a custom toast inflated from the
 * livi_toast layout and keeps only the latest toast on screen.
 */
package com.dorsarel.toast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarel.lib.livi.base.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.util4.Logger;

import app.toast.ToastDefaults;

public interface Toaster extends ToolbarController {
    /**
     * An interface field is static and final, so every Toaster implementer shares this single
     * ToastImpl and its current toast.
     */
    ToastImpl instance = new ToastImpl();

    @Override
    default ToolbarController getToolbarController() {
        return instance;
    }

    @Override
    default void setProgress(int progress) {
        ToastDefaults.setProgress(this, progress);
    }

    @Override
    default void setTitle(CharSequence title) {
        ToastDefaults.setTitle(this, title);
    }

    @Override
    default void showError(int resId) {
        ToastDefaults.showError(this, resId);
    }

    @Override
    default void showMessage(CharSequence message, int duration) {
        ToastDefaults.showMessage(this, message, duration);
    }

    @Override
    default void showSubtitle(CharSequence subtitle) {
        ToastDefaults.showSubtitle(this, subtitle);
    }

    /**
     * Uses the same helper as showSubtitle.
     */
    default void setSubtitle(CharSequence subtitle) {
        ToastDefaults.showSubtitle(this, subtitle);
    }

    default void showTitle(CharSequence title) {
        ToastDefaults.showTitle(this, title);
    }

    default void showProgress(int progress) {
        ToastDefaults.showProgress(this, progress);
    }

    default void showProgressText(int progress) {
        ToastDefaults.showProgress(this, progress);
    }

    default void showMessage(CharSequence message) {
        ToastDefaults.showMessage(this, message);
    }

    default void showMessage(int resId) {
        ToastDefaults.showMessageRes(this, resId);
    }

    default void showMessageRes(int resId) {
        ToastDefaults.showMessageRes(this, resId);
    }

    default void showMessageText(CharSequence message) {
        ToastDefaults.showMessage(this, message);
    }

    default void showErrorText(CharSequence message) {
        ToastDefaults.showErrorText(this, message);
    }

    default void showToast(CharSequence message, int duration) {
        ToastDefaults.showToast(this, message, duration);
    }

    default void showTimedMessage(CharSequence message, int duration) {
        ToastDefaults.showMessage(this, message, duration);
    }

    default void showLongMessage(CharSequence message) {
        ToastDefaults.showLongMessageFor(this, message);
    }

    default void showMessageWithDuration(CharSequence message, int duration) {
        ToastDefaults.showMessage(this, message, duration);
    }

    /**
     * Holds the toast now on screen so each new message cancels it first; messages replace one
     * another rather than queue.
     */
    public static class ToastImpl implements ToolbarController {
        public Toast toast;
        public LayoutInflater inflater;
        /**
         * Gates only the caller logging in showMessage, not the display.
         */
        public boolean enabled = true;

        @Override
        public void setTitle(CharSequence title) {
            ToastDefaults.setTitle(this, title);
        }

        @Override
        public void showError(int errorCode) {
            ToastDefaults.showError(this, errorCode);
        }

        @Override
        public void showMessage(CharSequence message, int duration) {
            if (enabled && Logger.enabled) {
                try {
                    // logs the caller that requested the toast
                    StackTraceElement[] arr = Thread.currentThread().getStackTrace();
                    // Takes a fixed frame of the current stack, so which caller it names depends
                    // on the call depth above showMessage. A shorter stack throws, the catch
                    // prints it, and the toast is still shown.
                    Logger.logInfoChunked(true, "toast==>------>", arr[7] + " " + message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any exception while building or showing the toast is caught with nothing done, so a
            // failed toast just does not appear.
            try {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(AppContext.application, message, duration);
                toast = new Toast(AppContext.application);
                toast.setDuration(duration);
                if (inflater == null) {
                    inflater = LayoutInflater.from(AppContext.application);
                }
                // Inflated with no parent. The text is set only when the layout root is a
                // TextView; otherwise the view shows as inflated.
                View view = inflater.inflate(R.layout.livi_toast, null);
                if (view instanceof TextView) {
                    ((TextView) view).setText(message);
                }
                toast.setView(view);
                toast.show();
            } catch (Exception e) {

            }
        }

        @Override
        public void showSubtitle(CharSequence subtitle) {
            ToastDefaults.showSubtitle(this, subtitle);
        }

        @Override
        public ToolbarController getToolbarController() {
            return ToastImpl.this;
        }

        @Override
        public void setProgress(int progress) {
            ToastDefaults.setProgress(this, progress);
        }
    }
}
