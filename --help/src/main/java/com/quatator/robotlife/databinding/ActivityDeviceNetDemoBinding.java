package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Final references to the views of one layout, each set once in the constructor. This class
 * declares no inflate helper.
 */
public abstract class ActivityDeviceNetDemoBinding extends ViewDataBinding {
    public final android.widget.Button firstButton;
    public final android.widget.Button secondButton;
    public final android.widget.Button thirdButton;
    public final android.widget.EditText firstEditText;
    public final android.widget.EditText secondEditText;
    public final android.widget.TextView firstTextView;
    public final android.widget.TextView secondTextView;

    public ActivityDeviceNetDemoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button firstButton, android.widget.Button secondButton,
        android.widget.Button thirdButton, android.widget.EditText firstEditText,
        android.widget.EditText secondEditText, android.widget.TextView firstTextView,
        android.widget.TextView secondTextView) {
        // _localFieldCount goes straight to ViewDataBinding; the subclass in this package passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

}
