package com.quatator.robotlife.ui.home.add_or_update_home;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class AddOrUpdateHomeViewModel extends BaseViewModel  {

    /**
     * Result of the edit path; both true and false are set, including when the rename fails.
     */
    public MutableLiveData<Boolean> updateSuccess = new MutableLiveData<>();
    public MutableLiveData<String> filteredName = new MutableLiveData<>();
    /**
     * Result of the add path; false also covers errors from HomeManagerUtils.createHome.
     */
    public MutableLiveData<Boolean> saveResult = new MutableLiveData<>();



    /**
     * Drops each character that ViewUtils.isInvalidChar rejects or that appears in all; for
     * example, typing a!b yields ab if isInvalidChar accepts a and b, because ! is in all.
     * lastText holds the text from before each change, so a change that leaves the text as it was
     * ends the cycle instead of filtering again.
     */
    public SimpleTextWatcher nameWatcher = new SimpleTextWatcher() {
        private String lastText = "";
        // Symbols in both ASCII and full-width forms, plus double quote, newline, tab and
        // backtick.
        String all = "\"\n" +
                "\t" +
                "`" +
                "~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？/\\";
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // Captured before each edit so afterTextChanged can tell whether the text really
            // changed.
            lastText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String status = s.toString();
            // No change means nothing to filter; this is also what stops the cycle when the
            // activity writes the filtered text back.
            if (status.equals(lastText)) return;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < status.length(); i++) {
                if (!ViewUtils.isInvalidChar(s.charAt(i))) {
                    if (all.indexOf(status.charAt(i)) < 0) {
                        sb.append(status.charAt(i));
                    }
                }
            }
            lastText = sb.toString();
            filteredName.setValue(lastText);
        }
    };
    /**
     * addHome calls this after createHome reports the new ids, which are sent as
     * third_home_id_tuya and creator_third_home_user_id_tuya; is_default is always 0.
     */
    public final void updateHome(String headPic, String name,long thirdHomeId,long homeCreatorId) {
        boolean isNet = headPic.contains("https://") || headPic.contains("http://");
        if (!isNet) {
            // Uploads the file as the multipart part head_pic with type image/jpeg; success in
            // this branch shows no toast, unlike the remote branch.
            RestClient.builder()
                    .url(Config.URL.homeAddUrl)
                    .file(headPic, "head_pic").mediaType
                            (MediaType.parse("image/jpeg"))
                    .params("third_home_id_tuya", thirdHomeId)
                    .params("is_default", 0)
                    .params("name", name)
                    .params("creator_third_home_user_id_tuya", homeCreatorId)
                    .success(new ISuccess<String>() {
                        @Override
                        public void onSuccess(String response) {
                            EventBus.getDefault().post(new EventBusBean("action_update_home"));
                            saveResult.setValue(true);
                        }
                    })
                    .error((code, msg) -> {
                        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                        saveResult.setValue(false);
                    })
                    .failure(() -> {
                        saveResult.setValue(false);
                    })
                    .build()
                    .upload();
        } else {
            RestClient.builder()
                    .url(Config.URL.homeAddUrl)
                    .params("third_home_id_tuya", thirdHomeId)
                    .params("head_pic", headPic)
                    .params("is_default", 0)
                    .params("name", name)
                    .params("creator_third_home_user_id_tuya", homeCreatorId)
                    .success(new JsonSuccess<BaseInfoBean>() {
                        @Override
                        public void onSuccess(BaseInfoBean response) {
                            ToastUtils.showToast(response.getMessage());
                            EventBus.getDefault().post(new EventBusBean("action_update_home"));
                            saveResult.setValue(true);
                        }
                    })
                    .error((code, msg) -> {
                        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                        saveResult.setValue(false);
                    })
                    .failure(() -> {
                        saveResult.setValue(false);
                    })
                    .build()
                    .post();
        }
    }


    /**
     * Same split as updateHome, but keyed by home_id and reporting through updateSuccess.
     */
    public void editHome(String homeId, String name,String headPic) {
        boolean isNet = headPic.contains("https://") || headPic.contains("http://");
        if (!isNet) {
            RestClient.builder()
                    .url(Config.URL.homeUpdateInfoUrl)
                    .file(headPic, "head_pic").
                            mediaType(MediaType.parse("image/jpeg"))
                    .params("home_id",homeId)
                    .params("name", name)
                    .success(new JsonSuccess<BaseInfoBean>() {
                        @Override
                        public void onSuccess(BaseInfoBean response) {
                            EventBus.getDefault().post(new EventBusBean("action_update_home"));
                            Toast.makeText(UIUtils.getCurrentContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            updateSuccess.setValue(true);
                        }
                    })
                    .error((code, msg) -> {
                        // false is set before the optional toast, and an empty message shows
                        // nothing.
                        updateSuccess.setValue(false);
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .failure(() -> {
                        updateSuccess.setValue(false);
                    })
                    .build()
                    .upload();
        } else {
            RestClient.builder()
                    .url(Config.URL.homeUpdateInfoUrl)
                    .params("home_id", homeId)
                    .params("head_pic", headPic)
                    .params("name", name)
                    .success(new JsonSuccess<BaseInfoBean>() {
                        @Override
                        public void onSuccess(BaseInfoBean response) {
                            EventBus.getDefault().post(new EventBusBean("action_update_home"));
                            Toast.makeText(UIUtils.getCurrentContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            updateSuccess.setValue(true);
                        }
                    })
                    .error((code, msg) -> {
                        updateSuccess.setValue(false);
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .failure(() -> {
                        updateSuccess.setValue(false);
                    })
                    .build()
                    .post();
        }

    }


    /**
     * The home is renamed through HomeManagerUtils first, and the server edit runs only after that
     * succeeds. On error a toast is shown and updateSuccess is set to false.
     */
    public void updateThirdHome(long thirdHomeId,String homeId, String name, String headPic) {
        HomeManagerUtils.updateHome(thirdHomeId, name, new HomeManagerUtils.UpdateHomeCallback() {
            @Override
            public void onError(String errorMessage) {
                Toast.makeText(UIUtils.getCurrentContext(), errorMessage, Toast.LENGTH_SHORT).show();
                updateSuccess.setValue(false);
            }
            @Override
            public void onSuccess() {
                // editHome receives the string homeId, while the rename used the long thirdHomeId.
                editHome(homeId,name,headPic);
            }
        });
    }

    public void addHome(String headPic, String name) {
        // Passes the name with two zero values, an empty string and an empty list, then registers
        // the home with the server using the ids that the callback returns.
        HomeManagerUtils.createHome(name, 0L, 0L, "", new ArrayList<>(), new HomeManagerUtils.AddHomeCallback() {
            @Override
            public void onHomeCreated(long homeId, long homeCreatorId) {
                updateHome(headPic, name,homeId,homeCreatorId);

            }

            @Override
            public void onError(String errorMessage) {
                // A creation error never reaches the server; saveResult false lets the activity
                // close its loading dialog.
                Toast.makeText(UIUtils.getCurrentContext(), errorMessage, Toast.LENGTH_SHORT).show();
                saveResult.setValue(false);
            }
        });
    }
}
