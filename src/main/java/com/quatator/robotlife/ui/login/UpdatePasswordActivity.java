/*
 * Screen that sets a new password for an account and then finishes the login. launch passes the
 * account details as intent extras; onCreate binds the layout, after which initData reads the
 * extras and initView wires the listeners. Both password fields are watched to strip invalid
 * characters, show a clear icon and enable the submit button only when both are non-empty.
 * Submitting checks that the entries match and are 6–12 letters or digits, posts them to the
 * update endpoint, and on success calls registerAccount, which thirdText can also call directly to
 * skip the update. A successful registration stores the token and nickname, connects the web
 * socket, posts the finish-login event, marks the user logged in, opens MainActivity and closes
 * this screen.
 */
package com.quatator.robotlife.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.calverex.smart.android.user.bean.User;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityUpdatePasswordBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.AccountManagerUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdatePasswordActivity extends BaseActivity {
    public ActivityUpdatePasswordBinding binding;
    public String account;
    public String tyAccount;
    public String accessToken;
    public String nickName;
    /**
     * Password value from the launching intent; registerAccount is always given this value, not
     * the newly entered password.
     */
    public String psd;
    public String password;
    public String passwordConfirm;
    /**
     * Shared by both fields: while true, the next visibility toggle treats the field as masked
     * whatever its real input type is.
     */
    public boolean firstToggle=true;
    /**
     * One-shot per field: the first tap on that field's eye icon sets firstToggle again, so each
     * field's first toggle always reveals the text.
     */
    public boolean passwordFlag1=true;
    public boolean passwordFlag2=true;

    /**
     * Extra keys written here must match the ones read back in initData.
     */
    public static void launch(Context context,String account,String tyAccount,String accessToken,String nickName,String psd) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        intent.putExtra("account",account);
        intent.putExtra("tyAccount",tyAccount);
        intent.putExtra("access_token",accessToken);
        intent.putExtra("nick_name",nickName);
        intent.putExtra("psd",psd);
        context.startActivity(intent);

    }

    private void initData() {
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        tyAccount = intent.getStringExtra("tyAccount");
        accessToken = intent.getStringExtra("access_token");
        nickName = intent.getStringExtra("nick_name");
        psd = intent.getStringExtra("psd");
        // Builds a label such as "<current_account>+86 13800000000" from the stored country code
        // and the account extra.
        binding.firstText.setText(String.format("%s+%s %s", getString(R.string.current_account),SharedPrefs.getInstance().getCountryCode(), account));
    }

    private void initView() {
        ColorUtils.setButtonBackgroundByAppType(binding.button,R.drawable.bg_button_default, R.drawable.bg_button_theme2, R.drawable.bg_button_theme3);
        binding.button.setTextColor(UIUtils.getColor( R.color.button_text));
        // The button starts dimmed; updateButtonState sets alpha and the enabled state once either
        // field changes.
        binding.button.setAlpha(0.6f);

        // 新密码
        binding.firstEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                try{
                    // Stored before cleaning; the setText call below re-enters this watcher, which
                    // stores the cleaned text.
                    password=editable.toString();
                    if (!TextUtils.isEmpty(password)) {
                        // Invalid characters are removed wherever they are. setText runs this
                        // watcher again with the cleaned text, and any exception here is swallowed.
                        if (UIUtils.containsInvalidChar(password)) {
                            String cleaned = removeInvalidChars(password);
                            binding.firstEdit.setText(cleaned);
                            binding.firstEdit.setSelection(cleaned.length());
                        }
                        binding.secondImage.setVisibility(View.VISIBLE);
                    } else {
                        binding.secondImage.setVisibility(View.GONE);
                    }
                    // Runs on every change so the button always reflects both fields.
                    updateButtonState();
                } catch (Exception e) {
                }
            }
        });

        // 确认密码
        binding.secondEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                try{
                    passwordConfirm=editable.toString();
                    if (!TextUtils.isEmpty(passwordConfirm)) {
                        // Same cleaning as the new-password field; setText re-enters this watcher
                        // with the cleaned text.
                        if (UIUtils.containsInvalidChar(passwordConfirm)) {
                            String cleaned = removeInvalidChars(passwordConfirm);
                            binding.secondEdit.setText(cleaned);
                            binding.secondEdit.setSelection(cleaned.length());
                        }
                        binding.thirdImage.setVisibility(View.VISIBLE);
                    } else {
                        binding.thirdImage.setVisibility(View.GONE);
                    }
                    updateButtonState();
                } catch (Exception e) {
                }
            }
        });

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        binding.thirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog shown here is closed by one of registerAccount's callbacks.
                showLoadingDialog();
                // Registers with the intent's psd directly, without updating the password first.
                registerAccount(SharedPrefs.getInstance().getCountryCode(),tyAccount,accessToken,nickName,psd);
            }
        });
        binding.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets firstToggle again even if the other field already used it, so
                // this field also starts from the masked state.
                if (passwordFlag1) {
                    firstToggle=true;
                    passwordFlag1 = false;
                }
                applyPasswordVisibility(binding.firstEdit,binding.firstImage);
            }
        });
        binding.fourthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordFlag2) {
                    firstToggle=true;
                    passwordFlag2 = false;
                }
                applyPasswordVisibility(binding.secondEdit, binding.fourthImage);
            }
        });
        // Setting empty text fires the field's watcher, which hides the clear icon and disables
        // the button.
        binding.secondImage.setOnClickListener(this::clearPassword);
        binding.thirdImage.setOnClickListener(this::clearPasswordConfirm);
    }

    public final void updateButtonState() {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            binding.button.setEnabled(false);
            binding.button.setAlpha(0.6f);
        } else {
            binding.button.setEnabled(true);
            binding.button.setAlpha(1f);
        }
    }

    public final void submitPassword() {
        // Clears any error colour left from an earlier failed format check before validating
        // again.
        binding.secondText.setTextColor(UIUtils.getColor( com.quatator.library.R.color.text_normal));
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            ToastUtils.showToast(UIUtils.getString(R.string.password_empty));
        } else if (!password.equals(passwordConfirm)) {
            ToastUtils.showToast(UIUtils.getString(R.string.password_not_match));
        } else if (!password.matches("^[0-9A-Za-z]{6,12}$")) {
            binding.secondText.setTextColor(UIUtils.getColor( R.color.text_error));
            ToastUtils.showToast(UIUtils .getString(R.string.password_format_error));
        } else {
            updatePassword(password);
        }
    }

    public final void registerAccount(String countryCode, String tyAccount,String accessToken,String nickName,String psd) {
        AccountManagerUtils.getInstance().registAccount(countryCode, tyAccount, psd, false, new AccountManagerUtils.RegistAccountListener() {
            @Override
            public void onError(String error) {
                LogUtil.d("test", error);
                closeLoadingDialog();
                Toast.makeText(UIUtils.getContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(User user, long homeId) {
                // The access token and nickname come from the intent, not from the returned user.
                SharedPrefs.getInstance().setAccessToken(accessToken);
                LogUtil.d("login", "homeId:" + homeId);
                String nicknmae = user.getNickName();
                // The intent's nickname is saved when the server's is empty or differs from it.
                if (TextUtils.isEmpty(nicknmae) || !nickName.equals(nicknmae)) {
                    SharedPrefs.getInstance().setNickName(nickName);
                }
                WebSocketUtils.getInstance().connect();

                // Posted on the default EventBus, then the logged-in flag is set before
                // MainActivity opens and this screen finishes.
                EventBus.getDefault().post(new EventBusBean("action_finish_login"));
                SharedPrefs.getInstance().setLoggedIn(true);
                MainActivity.startWithType(mContext,0);
                mContext.finish();
                closeLoadingDialog();

            }
        });
    }

    private void clearPassword(View view) {
        binding.firstEdit.setText("");
    }

    private void clearPasswordConfirm(View view) {
        binding.secondEdit.setText("");
    }

    /**
     * Walks the text one code point at a time so a surrogate pair is tested and kept or dropped as
     * a whole; for "ab😀" the parts are "a", "b" and the two-char emoji.
     */
    private static String removeInvalidChars(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int end = i + Character.charCount(text.codePointAt(i));
            String part = text.substring(i, end);
            if (!UIUtils.containsInvalidChar(part)) {
                sb.append(part);
            }
            i = end;
        }
        return sb.toString();
    }

    /**
     * Sends the same value as both password and password_confirm; on success the dialog stays open
     * until registerAccount closes it.
     */
    public final void updatePassword(String password) {
        showLoadingDialog();
        RestClient.builder()
                .url(Config.URL.UPDATE_PASSWORD)
                .params("password", password)
                .params("password_confirm", password)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        ToastUtils.showToast(UIUtils.getString(R.string.password_update_success));
                        // Chains straight into registration, still using the intent's psd rather
                        // than the new password.
                        registerAccount(SharedPrefs.getInstance().getCountryCode(),tyAccount,accessToken,nickName,psd);
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        closeLoadingDialog();
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
                        closeLoadingDialog();
                    }
                }).build().post();
    }
    /**
     * Switches a field between visible and masked text and sets the matching eye icon. Each call
     * flips the state the field is in now, except when firstToggle forces the masked case.
     */
    private void applyPasswordVisibility(EditText editText, ImageView imageView) {
        int inputType = editText.getInputType();
        if (firstToggle) {
            firstToggle=false;
            // 128 equals InputType.TYPE_TEXT_VARIATION_PASSWORD, so the check below takes the
            // masked branch and the field becomes visible.
            inputType = 128;
        }
        if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_password_visible);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_password_hidden);
        }
        // Puts the caret at the end of the text after the input type changes.
        editText.setSelection(editText.getText().toString().length());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // binding must exist before initData and initView, since both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_password);
        initData();
        initView();
    }
}
