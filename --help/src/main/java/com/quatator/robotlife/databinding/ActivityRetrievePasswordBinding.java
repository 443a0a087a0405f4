package com.quatator.robotlife.databinding;

import android.widget.Button;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.retrieve_password.RetrievePasswordViewModel;
import com.quatator.robotlife.widget.CountdownButton;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Abstract binding for the retrieve-password layout. It holds the views the implementation pulls
 * from the inflated hierarchy, and each view field is final and assigned once here.
 */
abstract public class ActivityRetrievePasswordBinding extends ViewDataBinding {
    public final MediumButton countdownCode200;
    public final MediumButton usernameMcu;
    public final CountdownButton usernameMcu4;
    public final EditText usernameMcu2;
    public final EditText usernameMcu3;
    public final EditText usernameMcuENd2;
    public final EditText usernameMcuENd4;
    public final ImageView usernameMcu300;
    public final ImageView usernameMcu301;
    public final ImageView usernameMcu302;
    public final ImageView usernameMcu303;
    public final ImageView usernameMcu308;
    public final ImageView usernameMcu309;
    public final TitleView usernameMcu310;
    public final TextView usernameMcuENd;
    public final MediumTextView usernameMcuENd3;
    /**
     * Not final: it is replaced by setViewModel and read whenever bindings run, and it is null
     * until first set.
     */
    public RetrievePasswordViewModel viewModel;

    public final CountdownButton countdownButton;

    public Button submitButton;

    public EditText accountEdit;

    public TextView nextButton;

    public ImageView passwordToggleIcon;

    public ImageView confirmToggleIcon;

    public ImageView passwordClearIcon;

    public ImageView confirmClearIcon;

    public ImageView accountClearIcon;

    public ImageView helpIcon;

    public EditText passwordEdit;

    public EditText confirmPasswordEdit;

    public TextView tipText;

    public EditText codeEdit;

    public ActivityRetrievePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MediumButton countdownCode200
        , MediumButton usernameMcu
        , CountdownButton usernameMcu4
        , EditText usernameMcu2
        , EditText usernameMcu3
        , EditText usernameMcuENd2
        , EditText usernameMcuENd4
        , ImageView usernameMcu300
        , ImageView usernameMcu301
        , ImageView usernameMcu302
        , ImageView usernameMcu303
        , ImageView usernameMcu308
        , ImageView usernameMcu309
        , TitleView usernameMcu310
        , TextView usernameMcuENd
        , MediumTextView usernameMcuENd3
    ) {
        // The local field count is passed straight through; the implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.countdownCode200 = countdownCode200;
        this.usernameMcu = usernameMcu;
        this.usernameMcu4 = usernameMcu4;
        this.usernameMcu2 = usernameMcu2;
        this.usernameMcu3 = usernameMcu3;
        this.usernameMcuENd2 = usernameMcuENd2;
        this.usernameMcuENd4 = usernameMcuENd4;
        this.usernameMcu300 = usernameMcu300;
        this.usernameMcu301 = usernameMcu301;
        this.usernameMcu302 = usernameMcu302;
        this.usernameMcu303 = usernameMcu303;
        this.usernameMcu308 = usernameMcu308;
        this.usernameMcu309 = usernameMcu309;
        this.usernameMcu310 = usernameMcu310;
        this.usernameMcuENd = usernameMcuENd;
        this.usernameMcuENd3 = usernameMcuENd3;
        this.countdownButton = this.usernameMcu4;
    }
    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setViewModel(RetrievePasswordViewModel viewModel);
}
