/*
 * Thin wrappers over DialogFactory that show, create, look up and dismiss its progress dialog.
 * Most of them pass dim=true. The showing wrappers go through showProgressWithKeys with a dim
 * flag, the CallbackTask, and a key listener or null when none is given.
 */
package app.dialog;

import android.content.DialogInterface;

import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.dialog.DialogFactory;
import com.dorsarel.dialog.ProgressDialog;
import com.dorsarel.service.CallbackTask;

/** 对话框工具 — 封装 DialogFactory 的调用 */
public abstract class DialogHelper {

    public static ProgressDialog showDialog(
            DialogFactory dialogFactory, CallbackTask callbackTask) {
        return dialogFactory.showProgressWithKeys(true, callbackTask, null);
    }

    public static ProgressDialog showDialogWithKeyListener(
            DialogFactory dialogFactory, CallbackTask callbackTask,
            DialogInterface.OnKeyListener keyListener) {
        return dialogFactory.showProgressWithKeys(true, callbackTask, keyListener);
    }

    /**
     * Obtains the dialog without attaching a callback and shows it at once.
     */
    public static ProgressDialog showDialogNow(
            DialogFactory dialogFactory, boolean dim) {
        ProgressDialog progressDialog = dialogFactory.obtainProgressDialog(dim);
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog createDialog(
            DialogFactory dialogFactory, boolean dim, CallbackTask callbackTask) {
        return dialogFactory.showProgressWithKeys(dim, callbackTask, null);
    }

    /**
     * A null callback returns null before any dialog is fetched. Otherwise the dialog from
     * showProgressDialog gets the key listener wrapped in, and the callback is stored in its
     * cancelCallback field.
     */
    public static ProgressDialog createDialogWithKeyListener(
            DialogFactory dialogFactory, boolean dim, CallbackTask callbackTask,
            DialogInterface.OnKeyListener keyListener) {
        if (callbackTask == null) return null;
        ProgressDialog progressDialog = dialogFactory.showProgressDialog(dim).wrapKeyListener(keyListener);
        progressDialog.cancelCallback = callbackTask;
        return progressDialog;
    }

    public static void dismissDialog(DialogFactory dialogFactory, boolean dim) {
        BaseDialog baseDialog = dialogFactory.getProgressDialog(dim);
        // Dismisses only a dialog that exists and is showing, so calling this with nothing open
        // does nothing.
        if (baseDialog != null && baseDialog.isShowing()) baseDialog.dismiss();
    }

    public static void dismissAllDialogs(DialogFactory dialogFactory) {
        dialogFactory.dismissProgressDialog(true);
    }

    /**
     * Makes the same showProgressDialog call as createDialogWithKeyListener, with dim fixed to
     * true.
     */
    public static ProgressDialog getDialog(DialogFactory dialogFactory) {
        return dialogFactory.showProgressDialog(true);
    }
}
