package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the password layout's button and three text fields. It has no view model, so nothing is
 * bound through it.
 */
public abstract class ActivityAlterPasswordBinding extends ViewDataBinding {
    public final Button button;

    public final EditText editText1;

    public final EditText editText2;

    public final EditText editText3;

    public ActivityAlterPasswordBinding(Object obj, View view, int localFieldCount, Button button, EditText editText, EditText editText2, EditText editText3) {
        super(obj, view, localFieldCount);
        this.button = button;
        this.editText1 = editText;
        this.editText2 = editText2;
        this.editText3 = editText3;
    }
}
