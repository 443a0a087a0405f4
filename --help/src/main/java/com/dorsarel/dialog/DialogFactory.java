package com.dorsarel.dialog;

import android.content.DialogInterface;

import com.dorsarel.service.CallbackTask;

/**
 * Progress dialog operations a host exposes. The show variants take combinations of a flag, a
 * CallbackTask and a key listener.
 */
public interface DialogFactory {

    void dismiss();

    ProgressDialog showProgress(boolean z);

    ProgressDialog showProgressWithCallback(CallbackTask task);

    ProgressDialog showProgressWithKeys(boolean z, CallbackTask task, DialogInterface.OnKeyListener keyListener);

    ProgressDialog showProgressWithOptions(boolean z, CallbackTask task);

    ProgressDialog showProgressWithKeyListener(CallbackTask task, DialogInterface.OnKeyListener keyListener);

    ProgressDialog setCancelable2(boolean z);

    ProgressDialog createProgress();

    ProgressDialog setCanceledOnTouchOutside(boolean z);

    void setIndeterminate(boolean z);
}
