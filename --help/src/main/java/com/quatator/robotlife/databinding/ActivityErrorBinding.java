package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityErrorBinding extends ViewDataBinding {
    /**
     * Filled from the tvErro parameter. Callers must use the field name as spelled, tv_erro.
     */
    public final TextView tv_erro;
    public final TextView t2;
    public final TextView t1;

    public TextView messageText;

    public TextView titleText;

    /**
     * t2 and t1 share a type, so argument order alone keeps them apart.
     */
    public ActivityErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvErro, android.widget.TextView t2, android.widget.TextView t1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tv_erro = tvErro;
        this.t2 = t2;
        this.t1 = t1;
    }

}
