package com.quatator.robotlife.ui.retrieve_password;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.uitils.ToastUtils;

/**
 * Holds the four form fields as LiveData fed by text watchers. It derives formValid and sends the
 * reset request.
 */
public class RetrievePasswordViewModel extends BaseViewModel {
    public int type = 0;

    public MutableLiveData<String> accountText = new MutableLiveData<>();

    public MutableLiveData<String> captchaText = new MutableLiveData<>();

    public MutableLiveData<String> newPasswordText = new MutableLiveData<>();

    public MutableLiveData<String> confirmPasswordText = new MutableLiveData<>();

    public MutableLiveData<Boolean> passwordValid = new MutableLiveData<>();

    /**
     * Starts false so the submit button begins disabled. checkFormValid still guards against null.
     */
    public MutableLiveData<Boolean> formValid = new MutableLiveData<>(false);

    /**
     * Each watcher stores its text and then recomputes formValid, so formValid always reflects the
     * latest value of every field.
     */
    public SimpleTextWatcher accountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable text_view) {
            super.afterTextChanged(text_view);
            accountText.setValue(text_view.toString());
            checkFormValid();
        }
    };

    public SimpleTextWatcher captchaWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable text_view) {
            super.afterTextChanged(text_view);
            captchaText.setValue(text_view.toString());
            checkFormValid();
        }
    };

    public SimpleTextWatcher newPasswordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable text_view) {
            super.afterTextChanged(text_view);
            newPasswordText.setValue(text_view.toString());
            checkFormValid();
        }
    };

    public SimpleTextWatcher confirmPasswordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable text_view) {
            super.afterTextChanged(text_view);
            confirmPasswordText.setValue(text_view.toString());
            checkFormValid();
        }
    };

    /**
     * Static entry point used by the reset callback classes to post the server reset with their
     * stored values.
     */
    public static void onResetSucceeded(RetrievePasswordViewModel model, String account, String captcha, String password) {
        model.requestResetPassword(account, captcha, password);
    }

    public static Context getToastContext(RetrievePasswordViewModel model) {
        return model.context;
    }

    public static Context getSecondToastContext(RetrievePasswordViewModel model) {
        return model.context;
    }

    public static Context getThirdToastContext(RetrievePasswordViewModel model) {
        return model.context;
    }


    private void checkFormValid() {
        String account = accountText.getValue();
        String captcha = captchaText.getValue();
        String password = newPasswordText.getValue();
        String confirmPassword = confirmPasswordText.getValue();
        Boolean oldValid = formValid.getValue();
        if (oldValid == null) {
            oldValid = false;
        }
        boolean valid = true;
        if (TextUtils.isEmpty(account))
            valid = false;
        if (TextUtils.isEmpty(captcha))
            valid = false;
        if (TextUtils.isEmpty(password))
            valid = false;
        if (TextUtils.isEmpty(confirmPassword))
            valid = false;
        // formValid is written only when it changes, which avoids repeated observer calls while
        // typing.
        if (oldValid != valid)
            formValid.setValue(valid);
    }

    /**
     * The checks run in order and the first failure gives the message. Only the format check sets
     * passwordValid false, which recolours the tip. The format is 6 to 12 ASCII letters or digits:
     * "abc123" passes, while "abc12" and "abc 123" fail.
     */
    public void onSubmit() {
        String account = accountText.getValue();
        String captcha = captchaText.getValue();
        String password = newPasswordText.getValue();
        String confirmPassword = confirmPasswordText.getValue();
        String errorMessage = "";
        boolean valid = true;
        if (TextUtils.isEmpty(account)) {
            errorMessage = UIUtils.getString(R.string.ma);
        } else if (TextUtils.isEmpty(captcha)) {
            errorMessage = UIUtils.getString(R.string.na);
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            errorMessage = UIUtils.getString(R.string.pa);
        } else if (!password.equals(confirmPassword)) {
            errorMessage = UIUtils.getString(R.string.oa);
        } else if (!password.matches("^[0-9A-Za-z]{6,12}$")) {
            errorMessage = UIUtils.getString(R.string.O5);
            valid = false;
        }
        passwordValid.setValue(valid);
        // An empty message means every check passed.
        if (TextUtils.isEmpty(errorMessage)) {
            //重置密码
            requestResetPassword(account, captcha, password);
        } else {
            //显示错误提示
            Toast.makeText(UIUtils.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 请求服务器重置密码
     */
    public final void requestResetPassword(String account, String captcha, String newPwd) {
        // Removes every space, then trims other leading and trailing whitespace. For example " ab
        // c\t" becomes "abc". A null account throws here.
        account = account.replace(" ", "").trim();

        // newPwd is sent as both new and confirm values, because onSubmit has already compared the
        // two fields.
        RestClient.builder().url(Config.URL.clientFindPasswordUrlV2)
                .params("account", account)
                .params("password_new", newPwd)
                .params("password_confirm", newPwd)
                .params("captcha", captcha)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean bean) {
                        dismissLoadingDialog();
                        // Finishing relies on the context given to setContext being a
                        // BaseActivity.
                        ToastUtils.showToast(bean.getMessage());
                        ((BaseActivity) context).finish();
                    }
                })
                .error((code, msg) -> {
                    dismissLoadingDialog();
                    Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
                })
                .build().post();
    }
}
