package app.toast;

import android.widget.Toast;

import com.dorsarel.locale.AppContext;
import com.dorsarel.toast.Toaster;
import com.dorsarel.toolbar.ToolbarController;

/**
 * Default bodies of the Toaster / ToolbarController methods: each call is handed to the host's
 * parent controller, and a message that reaches the end of the chain is shown as a toast by
 * Toaster.instance.
 */
public abstract class ToastDefaults {

    static ToolbarController parentOf(ToolbarController host) {
        ToolbarController parent = host.getToolbarController();
        return parent == host ? null : parent;
    }

    static CharSequence text(int resId) {
        return AppContext.application.getText(resId);
    }

    public static void setTitle(ToolbarController host, CharSequence title) {
        ToolbarController parent = parentOf(host);
        if (parent != null) {
            parent.setTitle(title);
        }
    }

    public static void showSubtitle(ToolbarController host, CharSequence subtitle) {
        ToolbarController parent = parentOf(host);
        if (parent != null) {
            parent.showSubtitle(subtitle);
        }
    }

    public static void setProgress(ToolbarController host, int progress) {
        ToolbarController parent = parentOf(host);
        if (parent != null) {
            parent.setProgress(progress);
        }
    }

    public static void showMessage(ToolbarController host, CharSequence message, int duration) {
        ToolbarController parent = parentOf(host);
        if (parent != null) {
            parent.showMessage(message, duration);
        } else if (host != Toaster.instance) {
            Toaster.instance.showMessage(message, duration);
        }
    }

    public static void showError(ToolbarController host, int resId) {
        showMessage(host, text(resId), Toast.LENGTH_SHORT);
    }

    public static void showTitle(ToolbarController host, CharSequence title) {
        setTitle(host, title);
    }

    public static void showProgress(ToolbarController host, int progress) {
        setProgress(host, progress);
    }

    public static void showMessage(ToolbarController host, CharSequence message) {
        showMessage(host, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorText(ToolbarController host, CharSequence message) {
        showMessage(host, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(ToolbarController host, int resId) {
        showMessage(host, text(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(ToolbarController host, CharSequence message, int duration) {
        showMessage(host, message, duration);
    }

    public static void showErrorImpl(ToolbarController host, int resId) {
        showError(host, resId);
    }

    public static void showErrorTextImpl(ToolbarController host, CharSequence message) {
        showErrorText(host, message);
    }

    public static void showMessageImpl(ToolbarController host, int resId) {
        showMessageRes(host, resId);
    }

    public static void showMessageTextImpl(ToolbarController host, CharSequence message) {
        showMessage(host, message);
    }

    public static void showTimedMessageImpl(ToolbarController host, CharSequence message, int duration) {
        showMessage(host, message, duration);
    }

    public static void setProgressFor(ToolbarController host, int progress) {
        setProgress(host, progress);
    }

    public static void showMessageFor(ToolbarController host, CharSequence message) {
        showMessage(host, message);
    }

    public static void showLongMessageFor(ToolbarController host, CharSequence message) {
        showMessage(host, message, Toast.LENGTH_LONG);
    }

    public static void showMessageResFor(ToolbarController host, int resId) {
        showMessageRes(host, resId);
    }

    public static void showMessageWithDurationFor(ToolbarController host, CharSequence message, int duration) {
        showMessage(host, message, duration);
    }
}
