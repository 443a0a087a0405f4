package com.quatator.library.base;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.trello.rxlifecycle4.LifecycleTransformer;

/**
 * Context, lifecycle transformer and dialog callback are all null until the owner sets them.
 */
public class RxViewModel extends ViewModel {

    public final String className = this.getClass().getSimpleName();
    public OnCallDialog dialogCallback;
    public Context context;
    public LifecycleTransformer lifecycleTransformer;

    public LifecycleTransformer getLifecycleTransformer() {
        return lifecycleTransformer;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLifecycleTransformer(LifecycleTransformer lifecycleTransformer) {
        this.lifecycleTransformer = lifecycleTransformer;
    }

    public void setDialogCallback(OnCallDialog dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * setDialogCallback must be called first, or showDialog and hideDialog throw
     * NullPointerException.
     */
    public void showDialog() {
        dialogCallback.show();
    }

    public void hideDialog() {
        dialogCallback.dismiss();
    }

    public interface OnCallDialog {
        void show();

        void dismiss();
    }


}
