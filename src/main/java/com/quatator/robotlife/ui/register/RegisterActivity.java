/*
 * Registration screen that binds its layout to a RegisterViewModel and turns the view model's
 * LiveData into view state. onCreate creates the binding and the view model, gives the view model
 * this activity as its context, then registers observers, click handlers and the styled agreement
 * text, in that order. The observers show or hide clear icons, strip non-alphanumeric characters
 * from the two password fields, recolour the error text, dim the submit button and close the
 * screen on request. Clicks toggle password visibility, clear fields, switch to the login screen
 * or open the agreement pages.
 */
package com.quatator.robotlife.ui.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityRegisterBinding;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.widget.CountdownButton;

import java.util.HashMap;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public ActivityRegisterBinding binding;
    public RegisterViewModel viewModel;
    /**
     * Passed to the countdown button's bind call as its request code; it is static and mutable, so
     * every instance of this screen shares one value.
     */
    public static int requestCode = 2001;
    // 是否初始隐藏密码
    public boolean isInitialPasswordHidden = true;
    /**
     * Each of these two flags is cleared on the first eye-icon tap for its field; that same tap
     * sets isInitialPasswordHidden back to true so togglePasswordVisibility treats the field as
     * hidden and reveals it.
     */
    public boolean isFirstPasswordTogglePwd = true; // 账户密码输入框是否第一次切换密码
    public boolean isFirstPasswordToggleConfirm = true; // 确认密码输入框是否第一次切换密码

    /**
     * 启动注册页面
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // initView runs after this method and calls setOnClickListener on these same two views
        // with the activity itself; a view keeps only its latest click listener, so these lambdas
        // are replaced by onClick.
        binding.textViewFour.setOnClickListener(view -> {
            openPrivacyPage(view);
        });

        binding.textViewOne.setOnClickListener(view -> {
            openAgreementPage(view);
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 设置倒计时按钮文本
        binding.countdownButton.setText(R.string.w5);
        // Chooses one of three drawables for the submit button's background through ColorUtils,
        // according to the app type.
        ColorUtils.setButtonBackgroundByAppType(
                binding.mediumButtonThree,
                R.drawable.N,
                R.drawable.O,
                R.drawable.P
        );

        binding.mediumButtonThree.setTextColor(UIUtils.getColor(R.color.t0));

        // 设置输入框提示文本
        if (!TextUtils.isEmpty(SharedPrefs.getInstance().getSmsPlatform())) {
            // The account hint is Y7 when an SMS platform is stored and K5 when the stored value
            // is null or empty.
            binding.editTextOne.setHint(R.string.Y7);
        } else {
            binding.editTextOne.setHint(R.string.K5);
        }
        // Enabled here, but the submitEnabled observer registered earlier in onCreate receives the
        // initial false once the activity starts, so the button then turns dimmed and disabled
        // until all four fields have text.
        binding.mediumButtonThree.setEnabled(true);

        // 显示当前选中的国家
        String currentCountry = SharedPrefs.getInstance().getCurrentCountry();
        // Example: a stored country of France with code 33 is shown as "France(+33)".
        binding.textViewThree.setText(String.format("%s(+%s)", currentCountry, SharedPrefs.getInstance().getCountryCode()));

        // 设置密码显示/隐藏
        binding.imageViewTwo.setOnClickListener(this);
        binding.imageViewFive.setOnClickListener(this);

        binding.mediumButtonOne.setOnClickListener(this);
        binding.mediumButtonTwo.setOnClickListener(this);

        // 设置倒计时按钮绑定CountdownButton
        binding.countdownButton.bind(requestCode, new CountdownButton.AccountVerify() {
            @Override
            public void onHalfwayReached() {
            }

            @Override
            public String getAccount() {
                // Read at the moment the countdown button asks, so the latest account value is
                // used; it is null until the account LiveData has been set.
                return viewModel.account.getValue();
            }

            @Override
            public void onCodeSent(int status) {
            }

            @Override
            public void onCountdownFinished() {
            }
        });

        binding.textViewOne.setOnClickListener(this);
        binding.textViewFour.setOnClickListener(this);

        // 自定义CheckBox的Drawable样式
        binding.checkBox.setButtonDrawable(ColorUtils.selectDrawableByAppType(
                getDrawable(R.drawable.s),
                getDrawable(R.drawable.t),
                getDrawable(R.drawable.u)));

        // 设置CheckBox的选中状态监听
        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The view model reads this flag in onRegisterClick, and registration goes ahead
                // only while it is true.
                viewModel.agreed = isChecked;
            }
        });

        // 清空按钮的点击事件
        binding.imageViewThree.setOnClickListener(view -> {
            // Each clear icon empties only its own field.
            clearPassword(view);
        });

        binding.imageViewFour.setOnClickListener(view -> {
            clearConfirmPassword(view);
        });

        binding.imageViewOne.setOnClickListener(view -> {
            clearAccount(view);
        });

        binding.imageViewSix.setOnClickListener(view -> {
            clearCode(view);
        });

        // 设置协议链接
        setupAgreementLinks();

    }

    /**
     * 设置协议链接
     */
    public final void setupAgreementLinks() {
        // 获取协议文本
        String userAgreement = mContext.getString(R.string.O0);
        String privacyPolicy = mContext.getString(R.string.S7);

        // The resource text is used as the format prefix, and the two link texts are appended
        // straight after it with no separator.
        String formatString = mContext.getString(R.string.N0) + "%s%s";
        // 格式化协议文本
        String fullText = String.format(formatString, userAgreement, privacyPolicy);

        // 创建SpannableStringBuilder
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);

        // 查找协议文本的位置
        int userAgreementStart = fullText.indexOf(userAgreement);
        // indexOf returns the first match, so if the prefix itself contains the agreement or
        // privacy wording, the span is placed on the prefix. Example: an 8-character prefix, a
        // 5-character agreement and a 6-character privacy text give agreement 8–13 and privacy
        // 13–19.
        int userAgreementEnd = userAgreementStart + userAgreement.length();

        int privacyPolicyStart = fullText.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();

        // 定义用户协议点击事件
        ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 跳转到用户协议页面
                H5PagesMapConfigsUitils.openPage(mContext, 10003);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super removes the underline and skips the default
                // link colour, so the ForegroundColorSpan colour shows instead.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 跳转到隐私政策页面
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("privacy", "0");
                // Both spans open page 10003; the privacy link differs only by the extra privacy=0
                // parameter.
                H5PagesMapConfigsUitils.openPageWithParams(mContext, 10003, hashMap);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // 设置协议文本样式
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.g)), userAgreementStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One colour span covers both links because the privacy text starts where the agreement
        // text ends, for example 8–19 in the case above; the clickable spans are then set per
        // link.
        spannableString.setSpan(userAgreementClickableSpan, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicyClickableSpan, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置协议文本点击事件
        binding.textViewTwo.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just above, is what routes taps to the ClickableSpans; the
        // transparent highlight stops a coloured block from appearing over a tapped link.
        binding.textViewTwo.setHighlightColor(Color.TRANSPARENT);
        binding.textViewTwo.setText(spannableString);
    }

    /**
     * 打开隐私政策页面
     *
     * @param view 点击的视图
     */
    public final void openPrivacyPage(View view) {
        // Same target as the privacy span in setupAgreementLinks: page 10003 with privacy=0.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("privacy", "0");
        H5PagesMapConfigsUitils.openPageWithParams(mContext, 10003, hashMap);
    }

    /**
     * 打开用户协议页面
     *
     * @param view 点击的视图
     */
    private void openAgreementPage(View view) {
        H5PagesMapConfigsUitils.openPage(mContext, 10003);
    }

    /**
     * 清空密码
     *
     * @param view 点击的视图
     */
    private void clearPassword(View view) {
        binding.editTextThree.setText("");
    }

    /**
     * 清空确认密码
     *
     * @param view 点击的视图
     */
    private void clearConfirmPassword(View view) {
        binding.editTextFour.setText("");
    }

    private void clearAccount(View view) {
        binding.editTextOne.setText("");
    }

    private void clearCode(View view) {
        binding.editTextTwo.setText("");
    }

    private void togglePasswordVisibility(EditText editText, ImageView imageView) {
        // On a forced first call the real input type is ignored and treated as a hidden password,
        // so that tap always reveals. Later calls compare the real type:
        // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD (0x81) switches to visible (0x91) with icon
        // J2, and any other value, including one with extra flags, switches back to hidden with
        // icon I2.
        int inputType = editText.getInputType();
        if (isInitialPasswordHidden) {
            isInitialPasswordHidden = false;
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The transformation method decides whether characters are drawn masked, so it is set
            // alongside the input type in both branches.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.J2);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.I2);
        }

        // Puts the cursor back at the end of the text after the type change.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * account and code toggle their clear icons, password and confirmPassword go to the cleaning
     * handlers for editTextThree and editTextFour, and the last three drive error colour, submit
     * state and closing. Observers tied to this activity receive values only while it is at least
     * started.
     */
    private void observeViewModel() {
        viewModel.account.observe(this,this::updateCodeClearVisibility);
        viewModel.code.observe(this,this::updateRepeatClearVisibility);
        viewModel.password.observe(this,this::onAccountTextChanged);
        viewModel.confirmPassword.observe(this,this::onPasswordTextChanged);
        viewModel.errorState.observe(this ,this::updateErrorTextColor);
        viewModel.submitEnabled.observe(this, this::updateSubmitButton);
        viewModel.finishRequested.observe(this,this::onCloseRequested);
    }

    /**
     * Shows imageViewOne for non-empty account text and hides it with GONE, taking no layout
     * space, for null or empty text.
     */
    public final void updateCodeClearVisibility(String account) {
        if (!TextUtils.isEmpty(account)) {
            binding.imageViewOne.setVisibility(View.VISIBLE);
        } else {
            binding.imageViewOne.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the code field's clear icon, imageViewSix.
     */
    public final void updateRepeatClearVisibility(String code) {
        if (!TextUtils.isEmpty(code)) {
            binding.imageViewSix.setVisibility(View.VISIBLE);
        } else {
            binding.imageViewSix.setVisibility(View.GONE);
        }
    }

    /**
     * Observes the password value. When UIUtils.validateAlphanumeric returns true, the invalid
     * characters are removed and the cursor is placed at the new end, e.g. "ab#cd" becomes "abcd"
     * with the cursor at 4.
     */
    public final void onAccountTextChanged(String password) {
        if (TextUtils.isEmpty(password)) {
            binding.imageViewThree.setVisibility(View.GONE);
        } else {
            if (UIUtils.validateAlphanumeric(password)) {
                String cleaned = password.replaceAll("[^A-Za-z0-9]", "");
                binding.editTextThree.setText(cleaned);
                binding.editTextThree.setSelection(cleaned.length());
            }
            // The clear icon stays visible for any non-empty value, cleaned or not.
            binding.imageViewThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same handling as onAccountTextChanged, applied to editTextFour and imageViewFour; e.g. "pa
     * ss1" is rewritten to "pass1" with the cursor at 5 when validateAlphanumeric returns true.
     */
    public final void onPasswordTextChanged(String confirmPassword) {
        if (TextUtils.isEmpty(confirmPassword)) {
            binding.imageViewFour.setVisibility(View.GONE);
        } else {
            if (UIUtils.validateAlphanumeric(confirmPassword)) {
                String cleaned = confirmPassword.replaceAll("[^A-Za-z0-9]", "");
                binding.editTextFour.setText(cleaned);
                binding.editTextFour.setSelection(cleaned.length());
            }
            binding.imageViewFour.setVisibility(View.VISIBLE);
        }
    }

    public final void onCloseRequested(Boolean shouldClose) {
        // Only a true value finishes the activity; false leaves it open.
        if (shouldClose) finish();
    }

    /**
     * 更新错误文本颜色
     *
     * @param shouldClose 是否需要更改文本颜色
     */
    private void updateErrorTextColor(Boolean shouldClose) {
        // The view model posts false only when the password fails the 6–12 letters-and-digits
        // rule, which selects colour v; true, posted for every other outcome, selects the library
        // colour i.
        if (shouldClose) {
            binding.textViewFive.setTextColor(UIUtils.getColor(com.quatator.library.R.color.i));
        } else {
            binding.textViewFive.setTextColor(UIUtils.getColor(R.color.v));
        }
    }
    private void updateSubmitButton(Boolean isEnabled) {
        if (isEnabled) {
            binding.mediumButtonThree.setAlpha(1.0f);
            binding.mediumButtonThree.setEnabled(true);
        } else {
            // The disabled state is shown at 60% opacity and also blocks clicks.
            binding.mediumButtonThree.setAlpha(0.6f);
            binding.mediumButtonThree.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        // NewInstanceFactory builds RegisterViewModel through its no-argument constructor;
        // ViewModelProvider returns the existing instance if this activity's store already holds
        // one.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(RegisterViewModel.class);
        // The view model keeps this activity as its context; its static context getters return it
        // for toasts, starting screens and finishing.
        viewModel.setContext(this);

        binding.setViewModel(viewModel);
        // Setting the lifecycle owner lets layout expressions that read LiveData refresh when the
        // values change.
        binding.setLifecycleOwner(this);

        observeViewModel();
        initData();
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m3) {
            // The first tap for each field forces togglePasswordVisibility into its hidden-state
            // path. The flag is shared between both fields, so this reset is needed even when the
            // other field has already cleared it.
            if (isFirstPasswordTogglePwd) {
                isInitialPasswordHidden = true;
                isFirstPasswordTogglePwd = false;
            }
            togglePasswordVisibility(binding.editTextThree, binding.imageViewTwo);
        } else if (view.getId() == R.id.a4) {
            if (isFirstPasswordToggleConfirm) {
                isInitialPasswordHidden = true;
                isFirstPasswordToggleConfirm = false;
            }
            togglePasswordVisibility(binding.editTextFour, binding.imageViewFive);
        } else if (view.getId() == R.id.m0) {
            // Both login branches pass a different mode to LoginActivity and then close this
            // screen.
            LoginActivity.startLoginActivity(mContext, LoginActivity.TYPE_PASSWORD);
            finish();
        } else if (view.getId() == R.id.F) {
            LoginActivity.startLoginActivity(mContext, LoginActivity.TYPE_REGISTER);
            finish();
        } else if (view.getId() == R.id.Va) {
            H5PagesMapConfigsUitils.openPage(mContext, 10003);
        } else if (view.getId() == R.id.Bd) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("privacy", "0");
            H5PagesMapConfigsUitils.openPageWithParams(mContext, 10003, hashMap);
        }
    }
}
