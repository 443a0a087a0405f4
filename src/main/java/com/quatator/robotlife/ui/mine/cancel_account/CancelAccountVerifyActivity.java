/*
 * Runs the final verification step of deleting an account. It reads the user's profile from the
 * launching intent and switches to phone mode or email mode, depending on which of mobile and
 * email is set. In phone mode the send button asks the view model for a code, and the view model's
 * countdown LiveData drive that button's label and enabled state. The submit button passes the
 * typed code to the view model. When the view model reports that logoff succeeded, the stored
 * tokens are cleared, the account is dropped from the saved account history and login opens.
 */
package com.quatator.robotlife.ui.mine.cancel_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.databinding.ActivityCancelAccountVerifyBinding;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;

public class CancelAccountVerifyActivity extends BaseActivity {
    /**
     * Key shared by start, which writes the profile into the intent, and initData, which reads it
     * back.
     */
    public static String EXTRA_DATA = "data";
    public ActivityCancelAccountVerifyBinding binding;
    public CancelAccountVerifyViewModel viewModel;
    /**
     * Set once in initData from the intent, then read by the click handlers and by
     * onVerifyStateChanged to tell phone mode from email mode.
     */
    public UserInfoBean.DataEntity userInfo;
    /**
     * Assigned only in initData's phone or email branch. removeLocalAccount compares history
     * entries against it.
     */
    public String account;
    public static void start(Context context, UserInfoBean.DataEntity userInfo) {
        Intent starter = new Intent(context, CancelAccountVerifyActivity.class);
        starter.putExtra(EXTRA_DATA, userInfo);
        context.startActivity(starter);
    }
    /**
     * loadHomeList runs first so the home list is cached before cancelAccount's success handler
     * reads it back from SharePrefsUtils.
     */
    private void initData() {
        // 先获取家庭信息
        viewModel.loadHomeList();
        userInfo = (UserInfoBean.DataEntity) getIntent().getSerializableExtra(EXTRA_DATA);
        if (null != userInfo) {
            // Phone mode is chosen when mobile is set and email is empty. It gets a numeric
            // keypad, a visible send button and the mobile number as the account.
            if (!userInfo.getMobile().isEmpty() && userInfo.getEmail().isEmpty()) {
                binding.tvVerifyHint.setText(UIUtils.getStringRes(R.string.C2));
                binding.etVerifyCode.setHint(UIUtils.getStringRes(R.string.B2));
                binding.etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.tvVerifyPhone.setVisibility(View.VISIBLE);
                binding.tvVerifyPhone.setText(UIUtils.getStringRes(R.string.i9));

                account = userInfo.getMobile();
            } else if (userInfo.getMobile().isEmpty() && !userInfo.getEmail().isEmpty()) {

                // Email mode is chosen when email is set and mobile is empty. It hides the send
                // button and leaves the input type as the layout defines it.
                binding.tvVerifyHint.setText(UIUtils.getStringRes(R.string.X7));
                binding.etVerifyCode.setHint(UIUtils.getStringRes(R.string.W7));
                binding.tvVerifyPhone.setVisibility(View.GONE);
                account = userInfo.getEmail();

            }

            // The error tip starts hidden and is shown again only through onVerifyStateChanged.
            binding.tvVerifyTip.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        binding.tvVerifyPhone.setOnClickListener(this::onSendCodeClick);

        binding.btnSubmit.setOnClickListener(this::onConfirmClick);


        // Restyles the submit button on each edit, so the button shows its filled style while any
        // code is typed and its empty style once the field is cleared.
        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a tip left over from a rejected code.
                binding.tvVerifyTip.setVisibility(View.GONE);
                // s holds the whole field, so the style follows whether any text remains.
                if (s.length() > 0) {
                    binding.btnSubmit.setTextColor(UIUtils.getColor(R.color.t0));
                    binding.btnSubmit.setBackground(ColorUtils.pickDrawableByAppType(getDrawable(R.drawable.N), getDrawable(R.drawable.O), getDrawable(R.drawable.P)));
                } else if (s.length() == 0) {
                    binding.btnSubmit.setTextColor(UIUtils.getColor(R.color.w));
                    binding.btnSubmit.setBackground(UIUtils.getAppResources().getDrawable(R.drawable.Q));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Observers are tied to this activity's lifecycle, so LiveData delivers updates only while
        // the screen is started and drops the observers when it is destroyed.
        viewModel.verifyValid.observe(this, this::onVerifyStateChanged);

        // 倒计时结束方法
        viewModel.countdownEnded.observe(this, this::onCountdownFinished);

        // 倒计时
        viewModel.countdownText.observe(this, this::onCountdownTick);



        // 注销成功
        viewModel.logoutSucceeded.observe(this, this::onLogoutResult);
    }


    /**
     * Sets the starting colours of the submit and send buttons. The text watcher overrides the
     * submit style once typing begins.
     */
    private void initView() {
        binding.btnSubmit.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        binding.btnSubmit.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
        binding.tvVerifyPhone.setTextColor(ColorUtils.pickColorByAppType(getResources().getColor(R.color.Y), getResources().getColor(R.color.Z), getResources().getColor(com.quatator.library.R.color.e)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.i);
        // Scopes the view model to this activity, so it and its countdown timer survive
        // configuration changes. NewInstanceFactory builds it through its no-argument constructor.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CancelAccountVerifyViewModel.class);
        viewModel.setContext(mContext);
        binding.setViewModel(this.viewModel);
        // Lets the layout's bound LiveData expressions refresh on their own.
        binding.setLifecycleOwner(this);


        // Must run after binding and viewModel are assigned, because all three calls use them.
        // initListener also needs userInfo, which initData sets.
        initView();
        initData();
        initListener();
    }


    /**
     * Keeps the error tip hidden on true. On false the tip appears in every case except email mode
     * (mobile empty, email set).
     */
    public final void onVerifyStateChanged(Boolean isValid) {
        if (isValid) {
            binding.tvVerifyTip.setVisibility(View.GONE);
        } else {
            if (userInfo.getMobile().isEmpty() && !userInfo.getEmail().isEmpty()) {
                binding.tvVerifyTip.setVisibility(View.GONE);
            } else {
                binding.tvVerifyTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This runs on every emission of countdownEnded, including the false that stopCountdown and
     * runCountdown post, so the send button is re-enabled each time.
     */
    public final void onCountdownFinished(Boolean finished) {
        binding.tvVerifyPhone.setEnabled(true);
        binding.tvVerifyPhone.setTextColor(ColorUtils.pickColorByAppType(getResources().getColor(R.color.Y), getResources().getColor(R.color.Z), getResources().getColor(com.quatator.library.R.color.e)));
        binding.tvVerifyPhone.setText(UIUtils.getStringRes(R.string.p8));

    }

    /**
     * Disables the send button during the countdown. A tick of "42s" shows as "42s " followed by
     * the send label, so the user cannot request another code until onCountdownFinished re-enables
     * it.
     */
    public final void onCountdownTick(String tick) {
        binding.tvVerifyPhone.setEnabled(false);
        binding.tvVerifyPhone.setTextColor(ColorUtils.pickColorByAppType(getResources().getColor(R.color.Y), getResources().getColor(R.color.Z), getResources().getColor(com.quatator.library.R.color.e)));

        binding.tvVerifyPhone.setText(tick + " " + UIUtils.getStringRes(R.string.p8));
    }

    private void onSendCodeClick(View view) {
        // Always sends the mobile number and its international code, with the scene value 5 passed
        // unchanged. The button is made visible only in phone mode.
        viewModel.sendVerifyCode(userInfo.getMobile(), userInfo.getMobile_international_code(), 5);
    }


    private void onConfirmClick(View view) {
        // An empty code shows the hint for the current mode and stops before any request. Email
        // mode also requires an '@' in the stored email before submitting.
        String code = binding.etVerifyCode.getText().toString();
        if (!userInfo.getMobile().isEmpty() && userInfo.getEmail().isEmpty()) {
            if (code.isEmpty()) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.B2));
                return;
            }
            viewModel.cancelAccount(code);
        } else if (userInfo.getMobile().isEmpty() && !userInfo.getEmail().isEmpty()) {
            if (code.isEmpty()) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.W7));
                return;
            }
            if (userInfo.getEmail().contains("@")){
                viewModel.cancelAccount(code);
            }else {
                ToastUtils.showToast("is not Email");

            }

        }



    }

    /**
     * Nothing happens on false. On true both stored tokens are blanked and the history is pruned
     * before login opens with the back stack cleared.
     */
    public final void onLogoutResult(Boolean success) {
        if (success) {
            SharedPrefs.getInstance().setAccessToken("");
            SharedPrefs.getInstance().setAccessTokenCoolkit("");
            removeLocalAccount();
            // 跳转登录
            LoginActivity.startLoginActivityClearTop(this, LoginActivity.TYPE_PASSWORD);

        }
    }

    public final void removeLocalAccount() {
        // The saved history is one comma-separated string. When it is empty the method returns
        // without writing anything.
        String accountHistory = SharedPrefs.getInstance().getRecordAccount();
        if (!TextUtils.isEmpty(accountHistory)) {
            String[] accounts = accountHistory.split(",");
            StringBuilder newAccountHistory = new StringBuilder();
            for (String accountItem :accounts) {
                // Drops the last two characters of each entry before comparing it with account.
                // With history "a1xy,b2zz" and account "a1", "a1" matches and is removed, and
                // "b2zz" is kept.
                String itemRecord = accountItem.substring(0, accountItem.length() - 2);
                if (!itemRecord.equals(account)) {
                    // Commas go only between kept entries, so the rebuilt list keeps its order and
                    // never starts with a comma.
                    if (newAccountHistory.length() > 0) {
                        newAccountHistory.append(",");
                    }
                    newAccountHistory.append(accountItem);

                }
            }

           // If every entry matched, an empty string is stored.
           SharedPrefs.getInstance().setRecordAccount(newAccountHistory.toString());

        }
    }
}
