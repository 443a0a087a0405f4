/*
 * Runs the login screen in one of three modes: register, SMS code or password. The mode comes from
 * the intent extra "type" and defaults to password. It is fed to both the view model and
 * updateUiByType, and the switch link flips it between password and SMS. LoginViewModel LiveData
 * drive the button styling and the clear icons. Carrier one-key login through RichAuth runs only
 * when the stored phone code is "86", either at once or after preLogin succeeds. Stored login
 * records (comma-separated, each ending in "_C" or "_P") prefill the account field on the first
 * resume and fill the dropdown.
 */
package com.quatator.robotlife.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.RichLogUtil;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;
import com.quatator.robotlife.bean.FeedBackBeans;
import com.quatator.robotlife.bean.H5PagesMapConfigsBean;
import com.quatator.robotlife.databinding.ActivityLoginBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.widget.CountdownButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Login screen activity; it is also the click listener for the password eye, the agreement and
 * privacy links and the content background.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Mode values are sent as the "type" intent extra and are also used as selectedTab values;
     * TYPE_REGISTER on selectedTab opens the one-key page instead of relaunching.
     */
    public static int TYPE_REGISTER = 1001;
    public static int TYPE_SMS_CODE = 1002;
    public static int TYPE_PASSWORD = 1003;

    public ActivityLoginBinding binding;
    /**
     * Current mode; set from the intent, then overwritten by the switch link and by
     * fillLastAccount on the first resume.
     */
    public int type;
    public LoginViewModel viewModel;

    /**
     * Replaced on each preLogin call and cleared in onDestroy.
     */
    public MyPreLoginCallback preLoginCallback;
    public String phoneNumber = "";

    /**
     * Consumed by the first togglePasswordVisibility call.
     */
    public boolean firstToggle = true;

    public boolean firstFocus = true;

    /**
     * Rebuilt each time showRecordAccounts runs; the item click handler reads its data.
     */
    public RecordAccountAdapter recordAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.R);
        // The binding returned here is the one used by every later view lookup in this class.
        binding = DataBindingUtil.setContentView(this, R.layout.R);
        // NewInstanceFactory creates LoginViewModel through its no-argument constructor, scoped to
        // this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LoginViewModel.class);
        // 如果用到上下文
        viewModel.setContext(this);
        binding.setViewModel(viewModel);
        // Lets binding expressions in the layout observe the view model's LiveData with this
        // activity's lifecycle.
        binding.setLifecycleOwner(this);
        // Observers are registered first, then initData reads the mode, then initView styles views
        // by that mode; initView depends on type already being set.
        bindObservers();// 订阅 LiveData 观察

        initData();
        initView();

    }

    /**
     * 订阅 LiveData 观察
     */
    private void bindObservers() {
        // TYPE_REGISTER opens the one-key page in place; any other value starts a fresh
        // LoginActivity in that mode and finishes this one, e.g. onOtherLoginWayResult sets
        // TYPE_PASSWORD and the screen reopens in password mode.
        viewModel.selectedTab.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == TYPE_REGISTER)
                {
                    startOneKeyLogin();
                }else {
                    LoginActivity.startLoginActivity(mContext,integer);
                    finish();
                }
            }
        });
        viewModel.passwordText.observe(this, this::filterPhoneInput);
        viewModel.accountText.observe(this, this::updateClearButton);
        viewModel.hintState.observe(this,this::updateLoginButtonStyle);
        viewModel.loginEnabled.observe(this,this::onLoginEnabledChanged);
        viewModel.passwordClearVisible.observe(this,this::updateTipVisibility);

        // Gaining focus shows the stored-account dropdown whenever any records exist;
        // showRecordAccounts then filters them by mode.
        binding.etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    String records = SharedPrefs.getInstance().getLoginRecords();
                    if (!TextUtils.isEmpty(records))
                    {
                        showRecordAccounts();
                    }
                }
            }
        });

    }


    // ===================== 业务逻辑 =====================

    private void filterPhoneInput(String text) {
        // Removes the invalid characters wherever they are and puts the cursor at the new end.
        if (!TextUtils.isEmpty(text) && UIUtils.hasInvalidChar(text)) {
            // Keeps only ASCII letters and digits, e.g. "ab#12 c" becomes "ab12c" with the caret
            // at 5.
            String cleaned = text.replaceAll("[^A-Za-z0-9]", "");
            binding.etPassword.setText(cleaned);
            binding.etPassword.setSelection(cleaned.length());
        }
    }

    private void updateClearButton(String text) {
        if (!TextUtils.isEmpty(text)) {
            binding.ivClearAccount.setVisibility(View.VISIBLE);
        } else {
            binding.ivClearAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled picks the app-type drawable and color t0 for both btnLogin and btnNext and shows the
     * password clear icon; disabled uses drawable z and color q0 and hides that icon.
     */
    private void updateLoginButtonStyle(Boolean isEnabled) {
        if (isEnabled) {
            binding.btnLogin.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
            binding.btnNext.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
            binding.btnLogin.setTextColor(UIUtils.getColor(R.color.t0));
            binding.btnNext.setTextColor(UIUtils.getColor(R.color.t0));
            binding.ivClearPassword.setVisibility(View.VISIBLE);

        } else {
            binding.btnLogin.setBackgroundResource(R.drawable.z);
            binding.btnNext.setBackgroundResource(R.drawable.z);
            binding.btnLogin.setTextColor(UIUtils.getColor(R.color.q0));
            binding.btnNext.setTextColor(UIUtils.getColor(R.color.q0));
            binding.ivClearPassword.setVisibility(View.GONE);
        }
    }

    /**
     * Skips a null value; setLoginButtonEnabled changes both opacity and clickability.
     */
    private void onLoginEnabledChanged(Boolean isEnabled) {
        if (isEnabled != null) {
            setLoginButtonEnabled(isEnabled);
        }
    }

    private void updateTipVisibility(Boolean isEnabled) {
        if (isEnabled) {
            binding.ivClearPassword.setVisibility(View.VISIBLE);
        } else {
            binding.ivClearPassword.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the same page id as the agreement link, but with the extra parameter privacy=0.
     */
    private void onPrivacyClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("privacy", "0");
        H5PagesMapConfigsUitils.openPageWithParams(mContext, 10003, map);
    }

    private void onAgreementClick(View view) {
        H5PagesMapConfigsUitils.openPage(mContext, 10003);
    }

    private void onClearAccountClick(View view) {
        binding.etAccount.setText("");
    }

    private void onHelpClick(View view){
        // Guards against repeated taps before opening the help page.
        if (ViewUtils.isValidClick(view)){
            H5PagesMapConfigsUitils.openPage(this,10001);
        }
    }


    /**
     * Starts a new instance on top of the current task; the mode is read back in initData.
     */
    public static void startLoginActivity(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK takes effect only with FLAG_ACTIVITY_NEW_TASK; together they clear
     * the existing task, so this screen becomes its only activity.
     */
    public static void startLoginActivityClearTop(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initData() {
        // With no extra present, the screen opens in password mode.
        type = getIntent().getIntExtra("type", TYPE_PASSWORD);

        // The one-key flag lets the carrier page open at once. Otherwise preLogin runs first, and
        // its success callback opens the page. Both paths return early unless the stored phone
        // code is "86".
        if (SharedPrefs.getInstance().isOneKeyLoginEnabled())
        {
            startOneKeyLogin();
        }
        else {
            preLogin();
        }
        // Applies mode-specific hints and input types before the view model is told the mode.
        updateUiByType(type);

        viewModel.setLoginMode(type);


        binding.cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the agreement checkbox state into the view model's checked field on every
                // change.
                viewModel.checked = isChecked;
            }
        });

        // Sends the unread-feedback request each time the activity is created.
        requestUnreadFeedback();

    }


    private void initView() {


        binding.layoutContent.setOnClickListener(this);

        // pickResIdByAppType returns one of the three resources depending on the app type; the
        // same pattern styles the buttons below.
        binding.ivLogo.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.A2,R.mipmap.d3,R.mipmap.e3));

        binding.btnLogin.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        binding.btnLogin.setTextColor(getColor(R.color.t0));

        binding.btnSecondary.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
        binding.btnSecondary.setTextColor(ColorUtils.pickColorByAppType(getColor(com.quatator.library.R.color.c),
                getColor(com.quatator.library.R.color.d),getColor(com.quatator.library.R.color.e)));

        // The saved account decides whether the mode switch link is shown; in password mode it
        // also decides the hint and the layoutSwitch visibility.
        String savedAccount = SharedPrefs.getInstance().getSavedAccount();

        if (!TextUtils.isEmpty(savedAccount)) {
            binding.tvSwitchMode.setVisibility(View.VISIBLE);
        } else {
            binding.tvSwitchMode.setVisibility(View.GONE);
        }

        String countryName = resolveCountryName();

        // E.g. a country name "Italia" with phone code "39" shows "Italia(+39)"; with no country
        // info the name part is empty.
        binding.tvCountry.setText(String.format("%s(+%s)", countryName, SharedPrefs.getInstance().getPhoneCode()));

        // Register shows the country row; password hides it and shows layoutSwitch only when an
        // account is saved; SMS hides the back arrow and shows the country row with the phone code
        // prefix.
        if (type == TYPE_REGISTER)
        {
            binding.tvTitle.setText(UIUtils.getString(R.string.m6));
            binding.layoutCountry.setVisibility(View.VISIBLE);
        }
        else if (type == TYPE_PASSWORD)
        {
            binding.tvTitle.setText(UIUtils.getString(R.string.n6));
            binding.layoutCountry.setVisibility(View.GONE);
            if (TextUtils.isEmpty(savedAccount))
            {
                binding.layoutSwitch.setVisibility(View.GONE);
            }
            else {
                binding.layoutSwitch.setVisibility(View.VISIBLE);
            }

        }
        else if (type == TYPE_SMS_CODE) {
            binding.titleBar.setBackVisible(false);
            binding.tvTitle.setText(UIUtils.getString(R.string.p6));
            binding.layoutCountry.setVisibility(View.VISIBLE);
            String phoneCode = SharedPrefs.getInstance().getPhoneCode();

            // With an empty code, tvPhoneCode keeps its layout text.
            if (!TextUtils.isEmpty(phoneCode)) {
                binding.tvPhoneCode.setText("+" + phoneCode);
            }

            // onCodeSent forwards the sent type to the view model, and getAccount hands the button
            // the current account text to send the code to.
            binding.btnCountdown.bind(type, new CountdownButton.AccountVerify() {

                @Override
                public void onHalfwayReached() {

                }

                @Override
                public void onCodeSent(int type) {
                    viewModel.setLoginType(type);
                }

                @Override
                public void onCountdownFinished() {

                }

                @Override
                public String getAccount() {
                    return viewModel.accountText.getValue();
                }
            });


        }

        binding.ivPasswordEye.setOnClickListener(this);

       binding.tvAgreement.setOnClickListener(this);

        binding.tvPrivacy.setOnClickListener(this);

        binding.cbAgreement.setButtonDrawable(ColorUtils.pickDrawableByAppType(getDrawable(R.drawable.s),getDrawable(R.drawable.t),getDrawable(R.drawable.u)));

        binding.tvPrivacy.setOnClickListener(this::onPrivacyClick);

        binding.tvAgreement.setOnClickListener(this::onAgreementClick);

        // Hides the dropdown and flips the mode: password becomes SMS, and any other mode becomes
        // password. It then clears both fields, reapplies the mode and prefills the first stored
        // record whose suffix matches the new mode.
        binding.tvSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.layoutRecordAccounts.setVisibility(View.GONE);
                type = type == TYPE_PASSWORD?TYPE_SMS_CODE:TYPE_PASSWORD;
                binding.etAccount.setText("");
                binding.etPassword.setText("");
                viewModel.setLoginMode(type);
                updateUiByType(type);
                String records = SharedPrefs.getInstance().getLoginRecords();
                if (!TextUtils.isEmpty(records)) {
                    String[] split = records.split(",");
                    String tempType = type == TYPE_SMS_CODE ? "_C" : "_P";
                    for (String item : split) {
                        int len = item.length();
                        // Every record must be at least two characters long, or substring throws.
                        String typeFlag = item.substring(len - 2, len);
                        if (tempType.equals(typeFlag)) {
                            binding.etAccount.setText(item.substring(0, len - 2));
                            break;
                        }

                    }
                }
            }


        });

        binding.ivClearPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.etPassword.setText("");
            }
        });

        // Bound in every mode, so onCodeSent and getAccount reach the view model whatever the mode
        // is.
        binding.btnCountdown.bind(type, new CountdownButton.AccountVerify() {

            @Override
            public void onHalfwayReached() {
            }

            @Override
            public void onCodeSent(int type) {
                viewModel.setLoginType(type);
            }

            @Override
            public void onCountdownFinished() {
            }

            @Override
            public String getAccount() {
                return viewModel.accountText.getValue();
            }
        });

        binding.ivClearAccount.setOnClickListener(this::onClearAccountClick);
        binding.ivHelp.setOnClickListener(this::onHelpClick);
        // The help icon is hidden when the stored country's phone code is "86".
        CountryOrLanguageListBean.DataEntity dataEntity = SharePrefsUtils.getInstance().getCountryInfo();
        if (dataEntity!= null && dataEntity.getPhoneCode().equals("86")){
            binding.ivHelp.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the country name in the stored language, or an empty string when there is no country
     * info, and caches it in SharedPrefs. Checks run in order and the first match wins; because
     * contains is used, any code holding a listed pair matches. E.g. "zh-TW" gives the Chinese
     * name, and "pt-BR" fails every earlier check and gives the Portuguese name. Thai, Vietnamese
     * and Russian are matched through SystemLocalUtils. Anything else falls back to English.
     */
    public final String resolveCountryName() {
        String selectCode = SharedPrefs.getInstance().getLanguage();
        CountryOrLanguageListBean.DataEntity dataEntity = SharePrefsUtils.getInstance().getCountryInfo();
        String countryName = "";
        if (dataEntity != null) {
            if (selectCode.equals("zh-CN") || selectCode.contains("zh")) {
                countryName = dataEntity.getName_zh();
            } else if (selectCode.equals("ja-JP") || selectCode.contains("ja")) {
                countryName = dataEntity.getName_ja();
            } else if (selectCode.equals("it-IT") || selectCode.contains("it")) {
                countryName = dataEntity.getName_it();
            } else if (selectCode.equals("fr-FR") || selectCode.contains("fr")) {
                countryName = dataEntity.getName_fr();
            } else if (selectCode.equals("de-DE") || selectCode.contains("de")) {
                countryName = dataEntity.getName_de();
            } else if (selectCode.equals("es-ES") || selectCode.contains("es")) {
                countryName = dataEntity.getName_es();
            } else if (selectCode.equals("pt-PT") || selectCode.contains("pt")) {
                countryName = dataEntity.getName_pt();
            } else if (selectCode.equals("ko-KR") || selectCode.contains("ko")) {
                countryName = dataEntity.getName_ko();
            } else if (SystemLocalUtils.THAI.matches(selectCode)) {
                countryName = dataEntity.name_th;
            } else if (SystemLocalUtils.VIETNAMESE.matches(selectCode)) {
                countryName = dataEntity.name_vi;
            } else if (SystemLocalUtils.RUSSIAN.matches(selectCode)) {
                countryName = dataEntity.name_ru;
            } else {
                countryName = dataEntity.getName_en();
            }
        }
        // Written even when empty, so a missing country clears any earlier cached name.
        SharedPrefs.getInstance().setCountryName(countryName);
        return countryName;
    }


    /**
     * A disabled button stays visible at 60% opacity and ignores taps.
     */
    public final void setLoginButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            binding.btnLogin.setAlpha(1f);
            binding.btnLogin.setEnabled(true);
        } else {
            binding.btnLogin.setAlpha(0.6f);
            binding.btnLogin.setEnabled(false);
        }
    }

    public final void startOneKeyLogin() {

        // One-key login only runs for phone code "86". The flag is cleared before the page is
        // shown, so the next launch goes through preLogin again.
        if (!"86".equals(SharedPrefs.getInstance().getPhoneCode())) {
            return;
        }
        // The token flag stays true while the carrier page is open; the back press and both close
        // buttons set it back to false.
        viewModel.setTokenLoginFlag(true);
        SharedPrefs.getInstance().setOneKeyLoginEnabled(false);
        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();

        // The custom view carries the logo, the back and close handlers and a progress bar, which
        // is shown once a token arrives.
        View customView = createOneKeyAuthView(LoginActivity.this, R.layout.V1);
        ImageView viewById = customView.findViewById(R.id.F1);
        ProgressBar progressBar = customView.findViewById(R.id.z3);
        viewById.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.A2, R.mipmap.d3, R.mipmap.e3));
        builder.setAuthContentView(customView);
        builder.setStatusBar(Color.WHITE, true);
        builder.setNumFieldOffsetY(290);

        // Reuses the same app-type drawable and text color as the in-app login button.
        builder.setLoginBtnBg(ColorUtils.pickResIdByAppType(R.drawable.N,R.drawable.O,R.drawable.P));
        builder.setLoginBtnText("一键登录");
        builder.setLoginBtnWidth(300);
        builder.setLoginBtnHight(48);
        builder.setLogBtnOffsetY_B(200);
        builder.setLogBtnOffsetY(380);
        builder.setLogBtnMarginLeft(50);
        builder.setLogBtnMarginRight(50);
        builder.setLoginBtnTextColor(UIUtils.getColor(R.color.t0));
        builder.setProtocolSelected(false);

        // Default agreement link; a configured agreement page replaces it, adding the language
        // parameter with "&" when the URL already has a query and with "?" otherwise.
        String url = "https://mobile.robot.example/#/pages/center/agreement/agreement?lang=zh-CN";
        H5PagesMapConfigsBean h5PagesMapConfigsBean = SharePrefsUtils.getInstance().getH5PagesMapConfigs();
        if (h5PagesMapConfigsBean !=null && !TextUtils.isEmpty(h5PagesMapConfigsBean.getCenter_agreement_agreement())){
            String center_agreement_agreement = h5PagesMapConfigsBean.getCenter_agreement_agreement();
            if(center_agreement_agreement.contains("?")){
                url = center_agreement_agreement+"&lang=zh-CN";
            }else{
                url =  center_agreement_agreement + "?lang=zh-CN";
            }
        }

        builder.setProtocol("用户协议与隐私政策", url);
        // The app name in the consent text is picked by app type, the same way as the other
        // resources.
        String privacyText = "登录$$运营商条款$$和用户协议与隐私政策并同意授权"+ColorUtils.pickStringByAppType("Aurelo","Kivra","Zentra")+"进行本机号码登录";
        builder.setPrivacyContentText(privacyText);
        builder.setPrivacyColor(0xff388dea, 0xff9ea2a8);
        builder.setPrivacyMarginLeft(32);
        builder.setPrivacyMarginRight(34);
        builder.setPrivacyOffsetY_B(36);
        builder.setCheckBoxLocation(1);
        // The library does not close the page by itself; this class closes it 3 seconds after a
        // token or when back or close is tapped.
        builder.setAutoClosAuthPage(false);
        UIConfigBuild configBuild = builder.build();

        RichAuth.getInstance().login(mContext, new TokenCallback() {
            @Override
            public void onBackPressedListener() {
                viewModel.setTokenLoginFlag(false);
                RichLogUtil.e("返回监听事件");
            }

            @Override
            public void onOtherLoginWayResult() {
                RichLogUtil.e("使用其他方式登录");

                // Setting the tab makes the selectedTab observer relaunch this screen in password
                // mode and finish the current one.
                viewModel.setSelectedTab(TYPE_PASSWORD);
            }

            @Override
            public void onTokenFailureResult(String msg) {
                // Failure is only logged; the page stays open and the token flag stays true.
                RichLogUtil.e("onTokenFailureResult" + msg);
            }

            @Override
            public void onTokenSuccessResult(String token, String tenXunToken) {
                progressBar.setVisibility(View.VISIBLE);
                LogUtil.logDebugTagged(TAG, "tenxun token received");
                RichLogUtil.e("token received");
                // Sends only the two tokens, with the account, password and code arguments empty.
                viewModel.login("", "", "", tenXunToken, token);
                // mUiHandler comes from BaseActivity; the 3000 ms delay keeps the progress bar
                // visible while the login request runs.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RichAuth.getInstance().closeOauthPage();
                    }
                }, 3000);


            }
        }, configBuild);
    }

    /**
     * A static class holding only a weak reference, so the pending pre-login callback does not
     * keep a finished activity reachable.
     */
    public static class MyPreLoginCallback implements PreLoginCallback {
        public final WeakReference activityRef;

        public MyPreLoginCallback(LoginActivity mContext) {
            this.activityRef = new WeakReference<>(mContext);
        }

        @Override
        public void onPreLoginFailure(String msg) {
            RichLogUtil.e("预登录失败:" + msg);

        }

        @Override
        public void onPreLoginSuccess() {
            RichLogUtil.e("预登录成功");
            // Once the activity is gone, a success does nothing; otherwise it goes on to open the
            // one-key page.
            if (activityRef.get() != null) {
                ((LoginActivity) activityRef.get()).startOneKeyLogin();
            }
        }


    }


    /**
     * Runs only for phone code "86". Each call replaces the held callback with a new one and
     * starts the RichAuth pre-login; on success that callback calls startOneKeyLogin.
     */
    public final void preLogin() {

        if (!"86".equals(SharedPrefs.getInstance().getPhoneCode())) {
            return;
        }
        if (preLoginCallback != null) {
            preLoginCallback = null;

        }

        preLoginCallback = new MyPreLoginCallback(this);
        RichAuth.getInstance().preLogin(this, preLoginCallback);


    }

    /**
     * Builds the custom one-key page content. The layout is inflated with rootLayout as parent
     * only to get its layout params; the inflated child, not rootLayout, is returned. Both close
     * controls reset the token flag and close the page.
     */
    public final View createOneKeyAuthView(Context context, int layoutID) {
        //    1. 创建一个根布局 (一键登录授权页面的根布局), RelativeLayout 作为占满全屏的容器
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        );

        //    2. 加载一键登录布局, 以根布局为父容器但不 attach，第三个参数是false，加载布局资源。
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutID, rootLayout, false);

        //    返回键
        ImageView imageView = relativeLayout.findViewById(R.id.G1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewModel.setTokenLoginFlag(false);
                RichLogUtil.e("退出页面");
                RichAuth.getInstance().closeOauthPage();

            }
        });

        TextView title = relativeLayout.findViewById(R.id.I1);

        // Operator codes "1", "2" and "3" set a matching title text; any other value leaves the
        // layout's title.
        String operatorType = RichAuth.getInstance().getOperatorType(this);
        switch (operatorType) {
            case "1":
                title.setText("中国移动提供认证服务");
                break;
            case "2":
                title.setText("中国联通提供认证服务");
                break;
            case "3":
                title.setText("中国电信提供认证服务");
                break;
            default:
                break;
        }

        relativeLayout.findViewById(R.id.H1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setTokenLoginFlag(false);
                RichLogUtil.e("退出页面");
                RichAuth.getInstance().closeOauthPage();
            }
        });

        return relativeLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();



        // Drops the callback reference so nothing here points at it after destruction.
        if (preLoginCallback != null) {
            preLoginCallback = null;
        }
    }

    /**
     * Limits fillLastAccount to the first onResume, so coming back to the screen does not
     * overwrite what the user typed.
     */
    public boolean accountFilled = false;

    @Override
    public void onResume() {
        super.onResume();


        if (!accountFilled)
        {
            fillLastAccount();
            accountFilled = true;
        }

    }

    public final void showRecordAccounts() {
        String records = SharedPrefs.getInstance().getLoginRecords();
        String[] split = records.split(",");

        List<String> list = new ArrayList<>();
        if (type == TYPE_SMS_CODE) {
            for (String record : split) {
                if (!record.contains("@")) {
                    list.add(record);
                }
            }
        }
        else {
            list.addAll(Arrays.asList(split));
        }

        binding.layoutRecordAccounts.setVisibility(View.VISIBLE);
        binding.rvRecordAccounts.setLayoutManager(new LinearLayoutManager(mContext));
        recordAdapter = new RecordAccountAdapter(this, R.layout.C1, list);
        binding.rvRecordAccounts.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<String> data = recordAdapter.getData();
                // Position -1 is RecyclerView.NO_POSITION; out-of-range taps only close the list.
                if (data != null && !data.isEmpty() && data.size() > position && position != -1)
                {
                    String record = data.get(position);
                    binding.etAccount.setText(record.substring(0,record.length() - 2));
                }

               binding.layoutRecordAccounts.setVisibility(View.GONE);

            }
        });
    }

    private void togglePasswordVisibility(EditText editText, ImageView eyeIcon) {
        int inputType = editText.getInputType();
        // The first toggle treats the field as hidden whatever its current input type, so the
        // first tap always reveals the text.
        if (firstToggle)
        {
            firstToggle = false;
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            // The transformation method must change with the input type, otherwise the dots stay.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.mipmap.J2);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.mipmap.I2);
        }

        // Changing the input type can move the caret, so it is put back at the end of the text.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * SMS mode shows the text in plain form, shows the countdown button and hides the eye and the
     * password options. Password mode masks the text, shows the eye and hides the countdown. Any
     * other type, register included, leaves the views unchanged.
     */
    public final void updateUiByType(int type) {
        if (type == TYPE_SMS_CODE) {
            binding.etAccount.setHint(R.string.M6);
            binding.etPassword.setHint(R.string.r9);
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_TEXT_VARIATION_NORMAL);
            binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            binding.ivClearPassword.setVisibility(View.GONE);
            binding.ivPasswordEye.setVisibility(View.GONE);
            binding.btnCountdown.setVisibility(View.VISIBLE);
            binding.layoutPasswordOptions.setVisibility(View.GONE);
            binding.tvSwitchMode.setText(R.string.n6);
            binding.btnCountdown.setType(TYPE_SMS_CODE);
        } else if (type == TYPE_PASSWORD) {

            if (!TextUtils.isEmpty(SharedPrefs.getInstance().getSavedAccount())) {
                binding.etAccount.setHint(R.string.Y7);
            }
            else {
                binding.etAccount.setHint(R.string.K5);
            }

            binding.etPassword.setHint(R.string.W7);
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            binding.ivClearPassword.setVisibility(View.GONE);
            binding.ivPasswordEye.setVisibility(View.VISIBLE);
            binding.btnCountdown.setVisibility(View.GONE);
            binding.layoutPasswordOptions.setVisibility(View.VISIBLE);
            binding.tvSwitchMode.setText(R.string.p6);
            binding.btnCountdown.setType(TYPE_PASSWORD);
        }
    }

    /**
     * 登录账号自动填充
     */
    public final void fillLastAccount() {
        // The first stored record decides the mode and overrides the intent's: "5551234_C" gives
        // SMS mode with account "5551234", and any other suffix gives password mode. The password
        // field is cleared each time.
        String records = SharedPrefs.getInstance().getLoginRecords();
        if (!TextUtils.isEmpty(records)) {
            String[] split = records.split(",");
            int len = split[0].length();
            String temp = split[0];
            String tempType = temp.substring(len - 2, len);
            type = "_C".equals(tempType) ? TYPE_SMS_CODE : TYPE_PASSWORD;
            binding.etAccount.setText(split[0].substring(0, len - 2));
            binding.etPassword.setText("");
            viewModel.setLoginMode(type);
            updateUiByType(type);
        }


    }


    /**
     * Posts for the unread feedback count and shows the dot when the count is non-zero; nothing
     * here ever hides it again.
     */
    public final void requestUnreadFeedback() {
        RestClient.builder()
                .url(Config.URL.feedbackGetUnreadCountUrl)
                .callback(new JsonSuccess<FeedBackBeans.UnreadBean>() {
                    @Override
                    public void onSuccess(FeedBackBeans.UnreadBean response) {
                        if (response != null && response.data.count != 0) {
                            binding.ivUnreadDot.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onClick(View button) {

        // Every tap on a view other than s4 also hides the dropdown; because layoutContent uses
        // this listener, a tap on the background dismisses the list.
        if (ViewUtils.isValidClick(button)) {
            if (button.getId() == R.id.P3) {
                togglePasswordVisibility(binding.etPassword, binding.ivPasswordEye);
            }
            else if (button.getId() == R.id.Va) {
                H5PagesMapConfigsUitils.openPage(mContext, 10003);
            }
            else if (button.getId() == R.id.Bd) {
                HashMap<String, String> map = new HashMap<>();
                map.put("privacy", "0");
                H5PagesMapConfigsUitils.openPageWithParams(mContext, 10003, map);
            }

            if (button.getId() != R.id.s4)
            {
                binding.layoutRecordAccounts.setVisibility(View.GONE);
            }

        }


    }

}
