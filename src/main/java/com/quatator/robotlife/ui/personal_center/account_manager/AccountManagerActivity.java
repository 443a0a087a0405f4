/*
 * Shows and edits the signed-in user's account details. A view model loads the user record, and
 * its LiveData feeds bindUserInfo, which fills the labelled rows, the avatar and the language. A
 * new avatar comes from the camera (request 4000) or from the gallery (request 5000, then a square
 * crop). onActivityResult then compresses the image, shows it and hands the path to the view model
 * for upload, and a failed upload puts the server avatar back. A nickname edited on another screen
 * returns through result code 20001, and logout clears the tokens and returns to the login screen.
 * avatarPath is shared state: the capture steps write it, and compression and failure handling
 * read it back.
 */
package com.quatator.robotlife.ui.personal_center.account_manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.messaging.FirebaseMessaging;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.yalantis.ucrop.UCrop;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.selectPic.compress.Luban;
import com.quatator.library.utils.CameraUtil;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.ImageUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.tuya.TuyaAccountUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.databinding.ActivityAccountManagerBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.mine.cancel_account.CancelAccountActivity;
import com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {
    public ActivityAccountManagerBinding binding;

    public AccountManagerViewModel viewModel;
    /**
     * The latest user record from the view model. It is null until the first load succeeds, and
     * bindUserInfo returns early while it is null.
     */
    public UserInfoBean.DataEntity userInfo;
    /**
     * Path or URL of the avatar to show. It holds the server value from bindUserInfo, then a local
     * file path while a new image is captured, cropped and compressed, and the server value again
     * if the upload fails.
     */
    public String avatarPath;
    /**
     * Static, so the value outlives this activity and is shared by every instance. It is passed to
     * the nickname editor as the starting text.
     */
    public static String nickname;
    /**
     * Created on the first logout request and reused after that.
     */
    public NewConfimDialog confirmDialog;

    /**
     * Applies the label texts and fills each row from userInfo. Rows whose phone or email is empty
     * are hidden rather than left blank.
     */
    private void bindUserInfo() {
        if (userInfo == null) {
            return;
        }
        binding.titleView.setTitle(UIUtils.getStringRes(R.string.Y0));
        binding.textValue.setText(UIUtils.getStringRes(R.string.S0));
        binding.labelItem6.setLabel(UIUtils.getStringRes(R.string.W0));
        binding.labelItem1.setLabel(UIUtils.getStringRes(R.string.Q0));
        binding.labelItem5.setLabel(UIUtils.getStringRes(R.string.V0));
        binding.labelItem2.setLabel(UIUtils.getStringRes(R.string.R0));
        binding.labelItem4.setLabel(UIUtils.getStringRes(R.string.U0));
        binding.labelItem3.setLabel(UIUtils.getStringRes(R.string.T0));

        String phone = userInfo.getMobile();
        if (TextUtils.isEmpty(phone)) {
            binding.labelItem5.setVisibility(View.GONE);
        } else {
            binding.labelItem5.setVisibility(View.VISIBLE);
            binding.labelItem5.setDesc(phone);
            binding.labelItem4.setDesc(phone);
        }

        String email = userInfo.getEmail();
        if (TextUtils.isEmpty(email)) {
            binding.labelItem2.setVisibility(View.GONE);
        } else {
            binding.labelItem2.setVisibility(View.VISIBLE);
            binding.labelItem2.setDesc(email);
            // labelItem4 took the phone above and is overwritten here, so it shows the email when
            // both are present.
            binding.labelItem4.setDesc(email);
        }

        nickname = userInfo.getNickname();
        binding.labelItem6.setLabel(UIUtils.getStringRes(R.string.W0));
        binding.labelItem6.setDesc(nickname);

        avatarPath = userInfo.getAvatar();
        loadAvatar();
        binding.labelItem1.setDesc(userInfo.getAccount_location());

        // A saved language entry wins. Otherwise the display name is derived from the stored
        // language code.
        CountryOrLanguageListBean.DataEntity languageEntity = SharePrefsUtils.getInstance().getLanguageInfo();
        String language;
        if (languageEntity != null) {
            language = languageEntity.getName();
        } else {
            language = SystemLocalUtils.getLanguageDisplayName(SharedPrefs.getInstance().getLanguage());
        }
        binding.labelItem3.setDesc(language);
    }


    /**
     * Passes the record as the "data" extra. onCreate does not read that extra; it loads fresh
     * data through the view model instead.
     */
    public static void start(Context context, UserInfoBean.DataEntity userInfo) {
        Intent intent = new Intent(context, AccountManagerActivity.class);
        intent.putExtra("data", userInfo);
        context.startActivity(intent);
    }


    /**
     * 退出登录确认对话框
     */
    public void showLogoutDialog() {
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
            confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
        }

        // The callback receives the user's choice, and only a confirmed choice logs out.
        confirmDialog.showDialogWithResource(R.string.o4, this::onLogoutConfirmed);
    }

    
    public final void bindViewModelObservers() {
        // updateSuccess feeds the failure handler. The view model only ever posts false to it,
        // from the upload error and failure callbacks.
        viewModel.userInfo.observe(this, this::onUserInfoChanged);
        viewModel.updateSuccess.observe(this, this::onAvatarUpdateFailed);
    }

    public final void onLogoutConfirmed(boolean confirmed) {
        if (confirmed) {
            // The Tuya logout result is ignored, so the local tokens are cleared and the login
            // screen opened whether or not that logout succeeds.
            logoutTuyaAccount();
            FirebaseMessaging.getInstance().deleteToken();
            SharedPrefs.getInstance().setAccessToken("");
            SharedPrefs.getInstance().setAccessTokenCoolkit("");
            // The login screen opens with clear-top before the home info is cleared and this
            // activity finishes.
            LoginActivity.startLoginActivityClearTop(mContext, LoginActivity.TYPE_PASSWORD);
            SharePrefsUtils.getInstance().clearHomeInfo();
            finish();
        }
    }

    /**
     * Stores the newest record and rebinds the whole screen each time the view model posts.
     */
    public final void onUserInfoChanged(UserInfoBean.DataEntity userInfo) {
        this.userInfo = userInfo;
        bindUserInfo();
    }

    /**
     * On false, shows an error toast and restores the server avatar from userInfo in place of the
     * local file that failed to upload.
     */
    public final void onAvatarUpdateFailed(Boolean success) {
        if (!success) {
            Toast.makeText(UIUtils.getCurrentContext(), R.string.wa, Toast.LENGTH_SHORT).show();
            avatarPath = userInfo.getAvatar();
            loadAvatar();
        }
    }

    public final void logoutTuyaAccount() {
        TuyaAccountUtils.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Opens the text editor with the current nickname under request code 10002. The edited value
     * comes back through onActivityResult as result code 20001.
     */
    private void editNickname(View view) {
        String title = UIUtils.getStringRes(R.string.aa);
        UpdateTextActivity.startForResult(mContext, title, nickname, "", "", 10002);
    }


    private void openCountrySelector(View view) {
        SelectCountryOrLanguageActivity.launch(mContext,
                SelectCountryOrLanguageActivity.TYPE_FOREIGN_GUIDE,
                SelectCountryOrLanguageActivity.FROM_MAIN);

    }

    /**
     * Asks for the image-read permission that fits the API level: READ_MEDIA_IMAGES from Android
     * 13, READ_EXTERNAL_STORAGE before that. The gallery opens with request code 5000 only if
     * every permission is granted.
     */
    private void pickAvatarFromGallery() {
        List<String> permissions=new ArrayList<>();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        PermissionX.init(this)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope explainScope, List<String> list) {
                        explainScope.showRequestReasonDialog(list, UIUtils.getStringRes(R.string.w7), UIUtils.getStringRes(R.string.u7),UIUtils.getStringRes(R.string.x7));

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope forwardScope, List<String> list) {
                        forwardScope.showForwardToSettingsDialog(list, UIUtils.getStringRes(R.string.v7), UIUtils.getStringRes(R.string.u7),UIUtils.getStringRes(R.string.x7));
                    }

                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            CameraUtil.openGallery(getActivityContext(AccountManagerActivity.this), 5000);
                        }}
                });
    }

    /**
     * Writes the crop to a cache file named from the current time in whole seconds; for example,
     * 12345678 ms gives cropImage12345.jpg. The path goes into avatarPath so the crop-result
     * branch of onActivityResult compresses that file.
     */
    private void cropImage(final Uri sourceUri) {
        File outputFile = new File(getCacheDir(), "cropImage" + System.currentTimeMillis() / 1000 + ".jpg");
        avatarPath = outputFile.getAbsolutePath();
        Uri outputUri = Uri.fromFile(outputFile);
        // The crop is square and at most 150 by 150 pixels. UCrop reports back under
        // UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, outputUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(150, 150)
                .start(mContext);
    }

    /**
     * Empty or null paths are skipped, so the app icon set in initView stays visible.
     */
    private void loadAvatar() {
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        GlideUtils.loadImageWithPlaceholder(avatarPath, binding.avatar, false);
    }

    private void initData() {
        viewModel.loadUserInfo();
    }

    private void initView() {
        // Button colour and background follow the app type, and the avatar shows the app icon
        // until a real image loads.
        binding.button.setTextColor(ColorUtils.getAppThemeColor(this));
        binding.button.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
        binding.avatar.setImageResource(ColorUtils.getAppIconRes());
        // These four rows hide their right-side view.
        binding.labelItem5.setRightViewVisible(false);
        binding.labelItem2.setRightViewVisible(false);
        binding.labelItem4.setRightViewVisible(false);
        binding.labelItem1.setRightViewVisible(false);

        binding.button.setOnClickListener(this);
        binding.container.setOnClickListener(this);
        binding.labelItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account cancellation opens only once user info has loaded and holds a non-empty
                // mobile number or email.
                if (getUserInfo(AccountManagerActivity.this) != null && (!getUserInfo(AccountManagerActivity.this).getMobile().isEmpty() || !getUserInfo(AccountManagerActivity.this).getEmail().isEmpty())) {
                    CancelAccountActivity.start(getCancelContext(AccountManagerActivity.this), getUserInfo(AccountManagerActivity.this));
                }
            }
        });

        binding.labelItem6.setOnCallback(AccountManagerActivity.this::editNickname);
        binding.labelItem3.setOnCallback(AccountManagerActivity.this::openCountrySelector);
    }

    /**
     * getCancelContext and getActivityContext both return the base activity's mContext, for use
     * inside anonymous classes.
     */
    public static AppCompatActivity getCancelContext(AccountManagerActivity accountManagerActivity) {
        return accountManagerActivity.mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);

        // binding, viewModel and its context must exist before the observers register and
        // loadUserInfo runs, because their results write into the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.a);
        // NewInstanceFactory builds the view model through its no-argument constructor, and the
        // provider keeps it across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AccountManagerViewModel.class);
        viewModel.setContext(mContext);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        bindViewModelObservers();
        initData();
        initView();
    }

    /**
     * The static accessors below let anonymous listeners and AvatarSourceListener read and change
     * private state and call private methods.
     */
    public static UserInfoBean.DataEntity getUserInfo(AccountManagerActivity accountManagerActivity) {
        return accountManagerActivity.userInfo;
    }

    public static String getAvatarPath(AccountManagerActivity accountManagerActivity) {
        return accountManagerActivity.avatarPath;
    }

    public static void setAvatarPath(AccountManagerActivity accountManagerActivity, String string) {
        accountManagerActivity.avatarPath = string;
    }

    public static void callPickAvatarFromGallery(AccountManagerActivity accountManagerActivity) {
        accountManagerActivity.pickAvatarFromGallery();
    }

    public static void callTakePhoto(AccountManagerActivity accountManagerActivity) {
        accountManagerActivity.takePhoto();
    }

    public static void callLoadAvatar(AccountManagerActivity accountManagerActivity) {
        accountManagerActivity.loadAvatar();
    }

    public static AppCompatActivity getActivityContext(AccountManagerActivity accountManagerActivity) {
        return accountManagerActivity.mContext;
    }

    /**
     * Sets avatarPath to a temp-dir file named from the current seconds before the camera request,
     * so the 4000 result compresses that file.
     */
    public final void takePhoto() {
        avatarPath = Config.Path.tempDir + System.currentTimeMillis() / 1000 + ".jpg";
        CameraUtil.requestStoragePermission(this, 4000, avatarPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 20001 is taken as a returned nickname whatever the request code. It updates
        // both the row and the cached record.
        if (resultCode == 20001) {
            nickname = data.getStringExtra("data");
            binding.labelItem6.setDesc(nickname);
            userInfo.setNickname(nickname);

        }

        // Crop results, and request 6000 when it carries data, break out of the switch to the crop
        // handling below. Every other case returns inside the switch.
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                break;
            case 6000:
                if (data == null || data.getData() == null) {
                    return;
                }
                break;
            case 4000: {
                // A camera photo is compressed and uploaded directly, without cropping.
                if (resultCode == RESULT_OK) {
                    // On success the compressed file replaces avatarPath. If compression fails,
                    // ImageUtil.compressImage is applied to the original path instead. Either way
                    // the image is shown and uploaded.
                    Luban.compress(mContext, avatarPath, new Luban.CompressListener() {
                        @Override
                        public void onComplete(String path) {
                            setAvatarPath(AccountManagerActivity.this, path);
                            callLoadAvatar(AccountManagerActivity.this);
                            viewModel.uploadAvatar(getAvatarPath(AccountManagerActivity.this));
                        }

                        @Override
                        public void onError(Throwable e) {
                            setAvatarPath(AccountManagerActivity.this, ImageUtil.compressImage(getAvatarPath(AccountManagerActivity.this)));
                            callLoadAvatar(AccountManagerActivity.this);
                            viewModel.uploadAvatar(getAvatarPath(AccountManagerActivity.this));
                        }
                    });

                }
            }
            return;
            case 5000:
                // A returned gallery URI goes to cropImage, and the crop result arrives later
                // under UCrop.REQUEST_CROP.
                if (resultCode == RESULT_OK) {
                    if (data.getData() != null)
                        cropImage(data.getData());
                    else {
                        Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.D7), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            default:
                return;
        }

        // 裁剪结果：压缩后上传头像
        if (data == null) {
            return;
        }
        // The output URI only confirms that a crop happened. Compression reads avatarPath, which
        // cropImage set to that same output file.
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri == null) {
            return;
        }
        Luban.compress(mContext, avatarPath, new Luban.CompressListener() {
            @Override
            public void onComplete(String path) {
                setAvatarPath(AccountManagerActivity.this, path);
                callLoadAvatar(AccountManagerActivity.this);
                viewModel.uploadAvatar(getAvatarPath(AccountManagerActivity.this));
            }

            @Override
            public void onError(Throwable e) {
                setAvatarPath(AccountManagerActivity.this, ImageUtil.compressImage(getAvatarPath(AccountManagerActivity.this)));
                callLoadAvatar(AccountManagerActivity.this);
                viewModel.uploadAvatar(getAvatarPath(AccountManagerActivity.this));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One click target opens the gallery and the other asks the user to confirm logout.
        if (v.getId() == R.id.o) {
            pickAvatarFromGallery();
        } else if (
                v.getId() == R.id.n) {
            showLogoutDialog();
        }
    }


}
