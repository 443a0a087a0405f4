package com.quatator.robotlife.databinding;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;

public abstract class ViewTimingTaskWheelBinding extends ViewDataBinding{

    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final Button okBtn;
    @NonNull
    public final TextView textTitle;

    @NonNull
    public final WheelView wheel1;

    public WheelView wheelPicker;

    /**
     * Views arrive in the order cancelBtn, okBtn, textTitle, wheel1, and the subclass casts must
     * follow the same order.
     */
    public ViewTimingTaskWheelBinding(Object _bindingComponent, View _root, int _localFieldCount,Button cancelBtn, Button okBtn, TextView textTitle, WheelView wheel1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.okBtn = okBtn;
        this.textTitle = textTitle;
        this.wheel1 = wheel1;
    }
}
