/*
 * Declares what a host offers for its progress dialog: fetching, creating, showing and dismissing
 * a ProgressDialog, with some variants taking a CallbackTask and a key listener. How the boolean
 * named dim changes behaviour is left to each implementation.
 */
package com.dorsarel.dialog;

import android.content.DialogInterface;

import com.dorsarel.service.CallbackTask;

public interface DialogFactory {

    void dismiss();

    ProgressDialog getProgressDialog(boolean dim);

    ProgressDialog showProgressWithCallback(CallbackTask task);

    ProgressDialog showProgressWithKeys(boolean dim, CallbackTask task, DialogInterface.OnKeyListener keyListener);

    ProgressDialog showProgressWithOptions(boolean dim, CallbackTask task);

    ProgressDialog showProgressWithKeyListener(CallbackTask task, DialogInterface.OnKeyListener keyListener);

    ProgressDialog showProgressDialog(boolean dim);

    ProgressDialog createProgress();

    ProgressDialog obtainProgressDialog(boolean dim);

    void dismissProgressDialog(boolean dim);
}
