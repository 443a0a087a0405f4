/*
 * Runs the password reset screen. It builds the data-bound layout, attaches a
 * RetrievePasswordViewModel and observes its LiveData. Each change shows or hides clear icons,
 * strips rejected password characters, recolours the tip text or enables the submit button.
 * Validation and the server request live in the view model; the activity only handles display. The
 * integer type comes in through the launch intent and goes to both the view model and the
 * countdown button, and switchType relaunches the screen with the other type.
 */
package com.quatator.robotlife.ui.retrieve_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.robotlife.R;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.databinding.ActivityRetrievePasswordBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.widget.CountdownButton;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Given the activity itself as its context in onCreate; requestResetPassword later casts that
     * context to BaseActivity to finish the screen.
     */
    public RetrievePasswordViewModel viewModel;

    public ActivityRetrievePasswordBinding binding;

    /**
     * Shared by both password fields. While true, the next toggle treats the field as masked
     * whatever its real input type is, so that tap reveals the text.
     */
    public boolean firstToggle = true;
    //第一次为空的时候点击切换密码显隐需要特殊处理
    public boolean firstNewPasswordEmpty = true;
    /**
     * Works like firstNewPasswordEmpty but for the confirm field; each flag is cleared on that
     * field's first toggle click.
     */
    public boolean firstConfirmPasswordEmpty = true;

    /**
     * Values passed as the "type" extra; switchType flips between them.
     */
    public static int TYPE_FIRST = 3001;
    public static int TYPE_SECOND = 3002;
    public int type;


    /**
     * Starts a new instance that carries type under the "type" key, which initData reads back.
     */
    public static void start(Context context,int type) {
        Intent starter = new Intent(context, RetrievePasswordActivity.class);
        starter.putExtra("type",type);
        context.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i0);
        binding = DataBindingUtil.setContentView(this, R.layout.i0);
        // NewInstanceFactory builds the view model through its no-arg constructor, so the context
        // has to be supplied right after through setContext.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(RetrievePasswordViewModel.class);
        viewModel.setContext(this);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        // LiveData delivers to these observers only once the activity has started. So formValid's
        // initial false reaches onFormValidChanged after initView and dims the submit button to
        // 0.6 alpha.
        bindObservers();

        initData();
        initView();
    }

    private void bindObservers() {
        viewModel.newPasswordText.observe(this, this::onPasswordChanged);

        viewModel.confirmPasswordText.observe(this, this::onConfirmPasswordChanged);

        viewModel.accountText.observe(this, this::onAccountChanged);

        viewModel.captchaText.observe(this, this::onCaptchaChanged);

        viewModel.passwordValid.observe(this, this::onPasswordValidChanged);

        viewModel.formValid.observe(this, this::onFormValidChanged);
    }





    private void initData() {
        // A missing extra falls back to TYPE_SECOND; the value is copied into the view model so
        // both sides use the same type.
        type = getIntent().getIntExtra("type", TYPE_SECOND);
        viewModel.setType(type);
    }


    private void initView() {
        binding.countdownButton.setText(R.string.w5);
        ColorUtils.setButtonBackgroundByAppType(binding.submitButton, R.drawable.N, R.drawable.O, R.drawable.P);
        binding.submitButton.setTextColor(UIUtils.getColor(R.color.t0));

        // The account hint depends on the stored SMS platform: a non-empty value picks one string,
        // and an empty or absent value picks the other.
        if (!TextUtils.isEmpty(SharedPrefs.getInstance().getSmsPlatform())){
            binding.accountEdit.setHint(R.string.Y7);
        }else{
            binding.accountEdit.setHint(R.string.K5);
        }


        binding.nextButton.setVisibility(View.GONE);
        // Submit starts disabled; onFormValidChanged enables it once all four fields are
        // non-empty.
        binding.submitButton.setEnabled(false);

        binding.passwordToggleIcon.setOnClickListener(this);

        binding.confirmToggleIcon.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);

        // The countdown button gets the screen type and reads the current account from the view
        // model each time it asks; the progress hooks do nothing.
        binding.countdownButton.bind(type, new CountdownButton.AccountVerify() {
            @Override
            public void onHalfwayReached() {

            }

            @Override
            public void onCodeSent(int countDownTime) {

            }

            @Override
            public void onCountdownFinished() {

            }

            @Override
            public String getAccount() {
                return viewModel.accountText.getValue();
            }
        });

        binding.passwordClearIcon.setOnClickListener(v -> clearPassword(v));

        binding.confirmClearIcon.setOnClickListener(v -> clearConfirmPassword(v));

        binding.accountClearIcon.setOnClickListener(v -> clearAccount(v));

        // The help icon clears the captcha field; onCaptchaChanged shows the icon only while the
        // captcha is non-empty.
        binding.helpIcon.setOnClickListener(v -> clearCaptcha(v));
    }

    private void onPasswordChanged(String password) {
        if (TextUtils.isEmpty(password)) {
            binding.passwordClearIcon.setVisibility(View.GONE);
            return;
        }

        // When UIUtils rejects the text, the invalid characters are dropped and the cursor goes to
        // the end. For example "ab#c" becomes "abc" with the cursor at 3.
        if (UIUtils.isIllegalInput(password)) {
            String cleaned = password.replaceAll("[^A-Za-z0-9]", "");
            binding.passwordEdit.setText(cleaned);
            binding.passwordEdit.setSelection(cleaned.length());
        }

        // If every character was stripped, the icon is still shown in this pass, because the empty
        // check ran on the original text.
        binding.passwordClearIcon.setVisibility(View.VISIBLE);
    }

    public final void onConfirmPasswordChanged(String password) {
        if (TextUtils.isEmpty(password)) {
            binding.confirmClearIcon.setVisibility(View.GONE);
            return;
        }

        // Applies the same stripping as for the new password, this time to the confirm field.
        if (UIUtils.isIllegalInput(password)) {
            String cleaned = password.replaceAll("[^A-Za-z0-9]", "");
            binding.confirmPasswordEdit.setText(cleaned);
            binding.confirmPasswordEdit.setSelection(cleaned.length());
        }

        binding.confirmClearIcon.setVisibility(View.VISIBLE);
    }

    private void onAccountChanged(String account) {
        if (!TextUtils.isEmpty(account)) {
            binding.accountClearIcon.setVisibility(View.VISIBLE);
        } else {
            binding.accountClearIcon.setVisibility(View.GONE);
        }
    }

    private void onCaptchaChanged(String captcha) {
        if (!TextUtils.isEmpty(captcha)) {
            binding.helpIcon.setVisibility(View.VISIBLE);
        } else {
            binding.helpIcon.setVisibility(View.GONE);
        }
    }

    private void onPasswordValidChanged(Boolean isValid) {
        // onSubmit sets passwordValid from a primitive boolean, so this unboxing sees a non-null
        // value.
        if (isValid) {
            binding.tipText.setTextColor(UIUtils.getColor(com.quatator.library.R.color.i));
        } else {
            binding.tipText.setTextColor(UIUtils.getColor(R.color.v));
        }
    }

    private void onFormValidChanged(Boolean isValid) {
        if (isValid) {
            binding.submitButton.setAlpha(1.0f);
            binding.submitButton.setEnabled(true);
        } else {
            binding.submitButton.setAlpha(0.6f);
            binding.submitButton.setEnabled(false);
        }
    }



    private void clearPassword(View v) {
        binding.passwordEdit.setText("");
    }

    private void clearConfirmPassword(View v) {
        binding.confirmPasswordEdit.setText("");
    }

    private void clearAccount(View v) {
        binding.accountEdit.setText("");
    }

    private void clearCaptcha(View v) {
        binding.codeEdit.setText("");
    }


    /**
     * Switches a field between masked and visible text, swaps the eye icon and puts the cursor
     * after the last character.
     */
    private void togglePasswordVisibility(EditText edit, ImageView toggleIcon) {
        int inputType = edit.getInputType();
        // Forced first pass: the field counts as masked, so the first tap reveals it even if its
        // input type did not yet match the masked combination.
        if (firstToggle) {
            firstToggle = false;
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }

        // Only the exact TEXT|PASSWORD combination counts as masked; any other input type falls to
        // the else branch and gets masked.
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleIcon.setImageResource(R.mipmap.J2);
        } else {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleIcon.setImageResource(R.mipmap.I2);
        }
        edit.setSelection(edit.getText().toString().length());
    }


    /**
     * Any type other than TYPE_FIRST becomes TYPE_FIRST. The screen is relaunched with the new
     * type and this instance is finished, so the new one gets its own view model.
     */
    public final void switchType() {
        //切换type
        if (type == TYPE_FIRST) {
            type = TYPE_SECOND;
        } else {
            type = TYPE_FIRST;
        }
        start(mContext, type);
        finish();
    }

    @Override
    public void onClick(View v) {
        // On the first click for each password field, firstToggle is set again so that field gets
        // its own forced reveal. For example, after the new password has been toggled twice, the
        // first tap on the confirm field still reveals it.
        if (v.getId() == R.id.m3) {
            if (firstNewPasswordEmpty) {
                firstToggle = true;
                firstNewPasswordEmpty = false;
            }
            togglePasswordVisibility(binding.passwordEdit, binding.passwordToggleIcon);
        } else if (v.getId() == R.id.a4) {
            if (firstConfirmPasswordEmpty) {
                firstToggle = true;
                firstConfirmPasswordEmpty = false;
            }
            togglePasswordVisibility(binding.confirmPasswordEdit, binding.confirmToggleIcon);
        } else if (v.getId() == R.id.K) {
            switchType();
        }
    }
}
