package com.dorsarel.dialog3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dorsarel.activity.ActivityCallback;
import com.dorsarel.activity.BaseActivity2;
import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.screen.DisplayHelper;

import java.util.List;

import app.activity.NoopHandler;

/**
 * Dialog that joins a hosting BaseActivity2's callback list when shown and leaves it when
 * dismissed.
 */
public class BaseDialog extends AppCompatDialog implements ContentViewHost, ActivityCallback {
    public Context context;
    public int layoutId;

    /**
     * Called from the constructor, so initViews runs before any subclass field initialisers.
     */
    private void initLayout() {
        setContentView(layoutId);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public boolean consumeBackPress() {
        // The back press is consumed only while the dialog is visible; otherwise the activity
        // handles it.
        if (super.isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // A failing dismiss is printed and swallowed, so the callback is still unregistered.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null && context instanceof BaseActivity2) {
            List<ActivityCallback> callbacks = ((BaseActivity2) context).getCallbacks();
            callbacks.remove(this);
        }
    }

    public void adjustWidth(Context context) {
        getWindow().getAttributes().width = DisplayHelper.getInstance(context).metrics.widthPixels;
    }

    @Override
    public void onFinish() {
        if (super.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void initViews() {
        NoopHandler.release(this);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null && context instanceof BaseActivity2) {
            List<ActivityCallback> callbacks = ((BaseActivity2) context).getCallbacks();
            // Keeps repeated show calls from registering the same dialog twice.
            if (!callbacks.contains(this)) {
                callbacks.add(this);
            }
        }
    }

    public BaseDialog(@NonNull Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.context = context;
        this.layoutId = layoutId;
        initLayout();
    }
}
