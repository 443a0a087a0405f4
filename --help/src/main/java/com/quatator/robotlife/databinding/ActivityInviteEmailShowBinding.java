package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityInviteEmailShowBinding extends ViewDataBinding {
    public final TextView tvServiceEmail;

    public final TextView tvSupportEmail;

    public final TextView tvTemplateLine0;

    public final TextView tvTemplateLine1;

    public final TextView tvTemplateLine2;

    public final TextView tvTemplateLine3;

    public final TextView tvTemplateLine4;

    public ActivityInviteEmailShowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tvServiceEmail, TextView tvSupportEmail, TextView tvTemplateLine0, TextView tvTemplateLine1, TextView tvTemplateLine2, TextView tvTemplateLine3, TextView tvTemplateLine4) {
        super(bindingComponent, root, localFieldCount);
        this.tvServiceEmail = tvServiceEmail;
        this.tvSupportEmail = tvSupportEmail;
        this.tvTemplateLine0 = tvTemplateLine0;
        this.tvTemplateLine1 = tvTemplateLine1;
        this.tvTemplateLine2 = tvTemplateLine2;
        this.tvTemplateLine3 = tvTemplateLine3;
        this.tvTemplateLine4 = tvTemplateLine4;
    }
}
