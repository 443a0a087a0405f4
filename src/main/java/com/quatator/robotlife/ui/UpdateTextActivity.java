/*
 * Lets the user rename a device, their account nickname or a home, chosen by the type extra
 * (10001, 10002 or 10003), and returns the new name to the caller. startForResult packs the
 * extras, then onCreate binds the layout. initData loads the extras, and initView sets the hint,
 * the title and the click handlers. Saving trims and validates the input, calls the matching IoT
 * helper first where there is one, then posts the name to the backend through sendUpdateRequest. A
 * successful request broadcasts an EventBus action, sets result 20001 and closes; finish() asks
 * for confirmation while oldText and text differ.
 */
package com.quatator.robotlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.databinding.ActivityUpdateTextBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.PatternUtil;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.AccountManagerUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;
import com.quatator.robotlife.widget.TitleView;

import java.util.WeakHashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class UpdateTextActivity extends BaseActivity {
    public ActivityUpdateTextBinding binding;
    public int type;
    /**
     * oldText holds the name the screen treats as saved; text holds the name last read from the
     * field in saveText, or the starting name. finish() compares the two to decide whether to ask
     * before leaving.
     */
    public String oldText;
    public String text;
    /**
     * homeOrDevId is the id sent to the backend; thirdHomeOrDevId is the id handed to the IoT
     * helpers, and for homes it must parse as a long.
     */
    public String homeOrDevId;
    public String thirdHomeOrDevId;
    public NewConfimDialog confirmDialog;

    /**
     * 启动修改名称页面
     *
     * @param activity          上下文
     * @param title             标题
     * @param oldText           原名字
     * @param homeOrDevId       家庭或设备 id
     * @param thirdHomeOrDevId  第三方平台的家庭或设备 id
     * @param type              修改类型
     */
    public static void startForResult(Activity activity, String title, String oldText, String homeOrDevId, String thirdHomeOrDevId, int type) {
        // The caller receives request code 10002 in onActivityResult; a successful save replies
        // with result code 20001 and the new name under "data".
        Intent intent = new Intent(activity, UpdateTextActivity.class);
        intent.putExtra("old_text", oldText);
        intent.putExtra("title", title);
        intent.putExtra("home_or_dev_id", homeOrDevId);
        intent.putExtra("third_home_or_dev_id", thirdHomeOrDevId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 10002);
    }

    private void initData() {
        Intent intent = getIntent();
        // This is -1 when the extra is absent, which matches none of the three types, so initView
        // leaves the hint and title unset and saveText starts no request.
        type = intent.getIntExtra("type", -1);
        homeOrDevId = intent.getStringExtra("home_or_dev_id");
        thirdHomeOrDevId = intent.getStringExtra("third_home_or_dev_id");
        oldText = intent.getStringExtra("old_text");
        if (!TextUtils.isEmpty(oldText)) {
            // Names longer than 20 characters are cut to their first 20, so a 25-character name
            // shows as its first 20 and text starts as that shortened value.
            if (oldText.length() > 20) {
                oldText = oldText.substring(0, 20);
            }
            binding.editText.setText(oldText);
            binding.editText.setSelection(oldText.length());
            text = oldText;
        }
        // Runs after text is set so the clear icon and the title's right image reflect whether a
        // starting name exists.
        refreshRightButton();
    }

    /**
     * Shared last step of every save path. On success it posts the EventBus action for the current
     * type (the device action also carries the new name) and shows the server message. It copies
     * text into oldText before finish(), so the unsaved-changes dialog is skipped. Errors show the
     * message, and onFinish closes the loading dialog in every case.
     */
    public final void sendUpdateRequest(String url, WeakHashMap params) {
        RestClient.builder()
                .url(url)
                .params(params)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean responseBean) {
                        closeLoadingDialog();
                        if (type == 10001) {
                            EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_DEVICE", text));
                        } else if (type == 10002){
                            EventBus.getDefault().post(new EventBusBean("action_account_info_update"));
                        } else if (type == 10003){
                            EventBus.getDefault().post(new EventBusBean("action_update_home"));
                        }
                        ToastUtils.showToast(responseBean.getMessage());
                        oldText = text;
                        Intent intent = new Intent();
                        intent.putExtra("data", text);
                        setResult(20001, intent);
                        finish();
                    }
                })
                .onError((code, msg) -> onRequestError(code, msg))
                .onFinish(() -> onRequestComplete())
                .builder()
                .post();
    }

    /**
     * Empty text hides the clear icon and shows image n2 on the right of the title; any other text
     * shows the icon and image m2.
     */
    public final void refreshRightButton() {
        if (TextUtils.isEmpty(text)) {
            binding.imageView.setVisibility(View.GONE);
            binding.titleView.setRightImg(R.mipmap.n2);
        } else {
            binding.imageView.setVisibility(View.VISIBLE);
            binding.titleView.setRightImg(R.mipmap.m2);
        }
    }

    /**
     * Only empties the field; text and the right button keep their values until saveText reads the
     * field again.
     */
    private void clearText(View v) {
        binding.editText.setText("");
    }

    @Override
    public void finish() {
        // Closes at once when there was no starting name or when the last value read equals it;
        // otherwise the dialog decides. After a successful save oldText has just been set to text,
        // so the call from sendUpdateRequest closes directly.
        if (TextUtils.isEmpty(oldText) || oldText.equals(text)) {
            super.finish();
            return;
        }
        if (null == confirmDialog) {
            confirmDialog = new NewConfimDialog(mContext);
        }
        confirmDialog.showDialogWithResource(R.string.I4, this::onConfirmResult);
    }

    /**
     * Confirm retries the save and closes only after the request succeeds; cancel closes through
     * super.finish so the check in finish() does not run again.
     */
    public final void onConfirmResult(boolean confirm) {
        if (confirm) {
            saveText();
        } else {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u0);
        // binding must exist before initData and initView, because both write to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.u0);
        binding.setLifecycleOwner(this);
        initData();
        initView();
    }

    private void initView() {
        if (type == 10003) {
            binding.editText.setHint(R.string.ca);
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.ca));
        } else if (type == 10002){
            binding.editText.setHint(R.string.aa);
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.aa));
        } else if (type == 10001){
            binding.editText.setHint(R.string.ba);
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.ba));
        }
        binding.imageView.setOnClickListener(v -> clearText(v));
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                saveText();
            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onExtraClick() {

            }
        });
    }

    /**
     * Trims before checking, so a name made only of spaces counts as empty. For valid names the
     * helper rename or update runs first, and only its onSuccess fills params and calls
     * sendUpdateRequest; helper errors show the message and close the loading dialog.
     */
    private void saveText() {
        text = binding.editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getString(R.string.va));
            return;
        }
        if(PatternUtil.isValidName(text)){
            showLoadingDialog();
            WeakHashMap<String,Object> params = new WeakHashMap<>();
            if (type == 10001) {
                String currentHomeId = SharedPrefs.getInstance().getCurrentHomeId();
                // When getIotPlatform returns 4, the helper rename is skipped and the name goes
                // straight to the backend through updateDeviceName.
                if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                    updateDeviceName(text, currentHomeId);
                } else {
                    DeviceManagerUtils.renameDevice(thirdHomeOrDevId, text, new DeviceManagerUtils.updateDeviceNameCallBack() {
                        @Override
                        public void onError(String message) {
                            ToastUtils.showToast(message);
                            closeLoadingDialog();
                        }

                        @Override
                        public void onSuccess() {
                            params.put("name", text);
                            params.put("home_device_id", homeOrDevId);
                            params.put("home_id", currentHomeId);
                            sendUpdateRequest(Config.URL.UPDATE_DEVICE_NAME, params);
                        }
                    });
                }
            } else if (type == 10002) {
                String nickName = text;
                Pattern.matches("^[\\w_]{4,20}$", nickName);
                AccountManagerUtils.updateNickName(nickName, new AccountManagerUtils.AccountUpdateListener() {
                    @Override
                    public void onSuccess() {
                        params.put("param", "nickname");
                        params.put("value", nickName);
                        sendUpdateRequest(Config.URL.UPDATE_USER_INFO, params);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showToast(message);
                        closeLoadingDialog();
                    }
                });
            }else if (type == 10003){
                String homeName = text;
                Pattern.matches("^[\\w_]{4,20}$", homeName);
                // Long.parseLong throws NumberFormatException if thirdHomeOrDevId is null or not a
                // decimal number.
                HomeManagerUtils.updateHome(Long.parseLong(thirdHomeOrDevId), homeName, new HomeManagerUtils.UpdateHomeCallback() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(UIUtils.getCurrentContext(), message, Toast.LENGTH_SHORT).show();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess() {
                        params.put("home_id", homeOrDevId);
                        params.put("name", homeName);
                        sendUpdateRequest(Config.URL.UPDATE_HOME_NAME, params);
                    }
                });
            }
        } else {
            ToastUtils.showToast(getString(R.string.ha));
        }
    }

    /**
     * After an error the activity stays open with the entered text, so the user can save again.
     */
    public final void onRequestError(int code, String msg) {
        closeLoadingDialog();
        ToastUtils.showToast(msg);
    }

    public final void onRequestComplete() {
        closeLoadingDialog();
    }

    /**
     * Backend-only device rename; it shows the loading dialog itself, and sendUpdateRequest closes
     * it on success, error or finish.
     */
    public final void updateDeviceName(String text, String currentHomeId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        showLoadingDialog();
        params.put("name", text);
        params.put("home_device_id", homeOrDevId);
        params.put("home_id", currentHomeId);
        sendUpdateRequest(Config.URL.UPDATE_DEVICE_NAME, params);
    }
}
