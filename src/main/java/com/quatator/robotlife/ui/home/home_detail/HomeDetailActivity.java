/*
 * Shows one home's details and lets the user manage it: the name, a head picture, the member
 * count, and exit or delete actions. onCreate binds the layout, subscribes to the
 * HomeDetailViewModel LiveData, reads the intent extras and starts the detail load. Each loaded
 * HomeInfoBean sets the owner flag, and the views and callbacks that only an owner gets depend on
 * that flag. Changing the head picture goes through one of two paths, a gallery pick followed by
 * crop and compress, or a result from HomeBgActiivty; both end in uploadHeadPic. The detail is
 * reloaded on every resume and on home or member update events.
 */
package com.quatator.robotlife.ui.home.home_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.yalantis.ucrop.UCrop;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.selectPic.compress.Luban;
import com.quatator.library.utils.CameraUtil;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.ImageUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.databinding.ActivityHomeDetailBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.home.add_or_update_home.HomeBgActiivty;
import com.quatator.robotlife.ui.home.home_member.HomeMemberActivity;
import com.quatator.robotlife.uitils.ColorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class HomeDetailActivity extends BaseActivity implements View.OnClickListener {

    public ActivityHomeDetailBinding binding;
    public HomeDetailViewModel viewModel;
    /**
     * Server-side home id, sent as "home_id" in every request this screen makes.
     */
    public String homeId;
    public String homeName;
    /**
     * Numeric third-party home id from the intent; it is -1 when the extra is absent.
     */
    public long thirdHomeId;
    /**
     * Path or URL of the head picture being changed. It is set by startCrop, by the 6000 result or
     * by compression, and it is read by uploadHeadPic and loadHeadPic.
     */
    public String picPath;
    public NewConfimDialog dialog;
    /**
     * True only while the latest loaded home has role "1"; it gates the owner-only UI in
     * updateActionButtons.
     */
    public boolean owner = false;
    /**
     * Copy of the last emitted home; the dialogs read from viewModel.homeInfoLive instead.
     */
    public HomeInfoBean homeInfo;
    public boolean canManageMembers = true;

    /**
     * Wires each LiveData to the UI. Every home emission resets the owner flag before
     * updateActionButtons runs, so the buttons always follow the newest role.
     */
    private void observeViewModel() {
        viewModel.homeInfoLive.observe(this, home -> {
            homeInfo = home;
            binding.G.showContent();
            owner = "1".equals(home.getRole());
            String districtLabel = home.getName();
            if (!TextUtils.isEmpty(districtLabel)) {
                binding.I.setDesc(districtLabel);
            }
            String titleInfo = home.getName();
            // The intent already set the title from homeName, so the title is only rewritten when
            // the server name differs from it.
            if (!TextUtils.isEmpty(titleInfo) && !titleInfo.equals(homeName)) {
                binding.J.setTitle(titleInfo);
            }
            String headPicUrl = home.getHead_pic();
            if (!TextUtils.isEmpty(headPicUrl)) {
                GlideUtils.loadImage(headPicUrl, binding.D, true);
            }
            updateActionButtons(home);
        });
        // The view model posts true after each request, whether it succeeded or failed, so the
        // retry hook is installed after every load.
        viewModel.loadingLiveData.observe(this, this::showRetry);
        viewModel.memberCountText.observe(this, text -> binding.H.setDesc(text));
        // The view model posts true after a delete or exit attempt ends, on success or error,
        // which closes this screen.
        viewModel.finishEvent.observe(this, finish -> {
            if (finish) {
                finish();
            }
        });
    }

    /**
     * Reloads with the same ids that initData read from the intent.
     */
    private void onRetryClicked(View view) {
        viewModel.loadHomeDetail(homeId, thirdHomeId);
    }

    /**
     * Installs the retry listener only for a true value; a false value leaves any earlier listener
     * in place.
     */
    private void showRetry(Boolean status) {
        if (status) {
            binding.G.setRetryListener(this::onRetryClicked);
        }
    }

    private void onMembersClick(View view) {
        HomeMemberActivity.start(HomeDetailActivity.this, homeId, thirdHomeId, owner);
    }

    /**
     * Shows the rationale dialog before the system prompt; explainReasonBeforeRequest in
     * pickHeadPicture makes this run first.
     */
    private static class PermissionExplainCallback implements ExplainReasonCallback {

        @Override
        public void onExplainReason(ExplainScope scope, List<String> deniedList) {
            scope.showRequestReasonDialog(deniedList, UIUtils.getStringRes(R.string.D2), UIUtils.getStringRes(R.string.u7), UIUtils.getStringRes(R.string.x7));
        }
    }

    private static class ForwardPermissionCallback implements ForwardToSettingsCallback {

        @Override
        public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
            scope.showForwardToSettingsDialog(deniedList, UIUtils.getStringRes(R.string.v7), UIUtils.getStringRes(R.string.u7), UIUtils.getStringRes(R.string.x7));
        }
    }

    /**
     * Opens the gallery only when every requested permission is granted, using request code 5000;
     * onActivityResult handles that code by cropping.
     */
    private class PermissionResultCallback implements RequestCallback {

        @Override
        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
            if (allGranted) {
                CameraUtil.openGallery(mContext, 5000);
            }
        }
    }

    /**
     * Asks for read access to images and then opens the gallery through PermissionResultCallback.
     */
    private void pickHeadPicture() {
        List<String> permissions = new ArrayList<>();
        // From API 33 (TIRAMISU) image access needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.READ_MEDIA_IMAGES");
        } else {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        PermissionX.init(mContext)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new PermissionExplainCallback())
                .onForwardToSettings(new ForwardPermissionCallback())
                .request(new PermissionResultCallback());
    }

    /**
     * Builds a new dialog on each call instead of reusing the shared dialog field. The boolean
     * choice goes to onPicSourceChosen.
     */
    private void showHeadPicDialog() {
        NewConfimDialog dialog = new NewConfimDialog(mContext);
        dialog.setButtonStyle(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j),
                ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        dialog.showConfirmDialog(UIUtils.getStringRes(R.string.q9),
                UIUtils.getStringRes(R.string.f8),
                UIUtils.getStringRes(R.string.Z8),
                this::onPicSourceChosen);
    }

    /**
     * Entry point for this screen; the extra keys must match the ones initData reads.
     */
    public static void launch(Context context, String homeId, long thirdHomeId, String homeName) {
        Intent mainIntent = new Intent(context, HomeDetailActivity.class);
        mainIntent.putExtra("home_id", homeId);
        mainIntent.putExtra("third_home_id", thirdHomeId);
        mainIntent.putExtra("home_name", homeName);
        context.startActivity(mainIntent);
    }

    /**
     * Crops into a new JPEG in the app cache and records its path in picPath before the crop
     * starts, because the UCrop.REQUEST_CROP result reads picPath to find the output.
     */
    private void startCrop(Uri uri) {
        File extStore = getCacheDir();
        // The name uses whole seconds since the epoch, for example cropImage1700000000.jpg.
        File file = new File(extStore, "cropImage" + System.currentTimeMillis() / 1000 + ".jpg");
        picPath = file.getAbsolutePath();
        // 172*2 by 90*2 gives 344 by 180, so the crop keeps a 344:180 ratio and the output is
        // capped at 344×180 pixels.
        UCrop.of(uri, Uri.fromFile(file))
                .withAspectRatio(172 * 2, 90 * 2)
                .withMaxResultSize(172 * 2, 90 * 2)
                .start(mContext);
    }

    /**
     * Shows picPath again once the server has accepted it; picPath may be a local file or an
     * http(s) URL.
     */
    private void loadHeadPic() {
        GlideUtils.loadImage(picPath, binding.D, true);
    }

    /**
     * Needs binding and viewModel, so onCreate calls it after both are set. It starts the first
     * detail load and registers this screen for EventBus delivery to onEventBus.
     */
    private void initData() {
        thirdHomeId = getIntent().getLongExtra("third_home_id", -1);
        homeId = getIntent().getStringExtra("home_id");
        homeName = getIntent().getStringExtra("home_name");
        if (!TextUtils.isEmpty(homeName))
            binding.J.setTitle(homeName);
        viewModel.loadHomeDetail(homeId, thirdHomeId);
        useEventBus();
    }

    /**
     * Routes clicks on A, B and C to onClick, and colours them with ColorUtils according to the
     * app type.
     */
    private void initView() {
        binding.H.setOnCallback(this::onMembersClick);
        binding.B.setOnClickListener(this);
        binding.C.setOnClickListener(this);
        binding.A.setOnClickListener(this);
        binding.I.setDescMaxEmx(8);
        ColorUtils.setButtonBackgroundByAppType(binding.C, R.drawable.N, R.drawable.O, R.drawable.P);
        binding.B.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        binding.B.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
        binding.A.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        binding.A.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
    }

    /**
     * Does nothing until a home has loaded. After confirmation, the view model deletes the home on
     * the server and then with HomeManagerUtils, and then posts finishEvent.
     */
    public final void showDeleteHomeDialog() {
        HomeInfoBean currentHome = viewModel.homeInfoLive.getValue();
        if (currentHome == null) {
            return;
        }
        // The dialog is created once and shared with showHomeOptionsDialog, so the button style is
        // set only the first time.
        if (dialog == null) {
            dialog = new NewConfimDialog(HomeDetailActivity.this);
            dialog.setButtonStyle(R.drawable.G,
                    Color.BLACK);
        }
        dialog.showSimpleDialog(UIUtils.getStringRes(R.string.v4), confirmed -> {
            if (confirmed) {
                viewModel.requestDeleteHome(currentHome);
            }
        });
    }

    /**
     * An owner (role "1") is sent to HomeMemberActivity.startExit to handle leaving. Any other
     * member confirms and leaves directly through requestExitHome.
     */
    public final void showHomeOptionsDialog() {
        HomeInfoBean currentHome = viewModel.homeInfoLive.getValue();
        if (currentHome == null) {
            return;
        }
        if (dialog == null) {
            dialog = new NewConfimDialog(HomeDetailActivity.this);
            dialog.setButtonStyle(R.drawable.G, Color.BLACK);
        }
        if ("1".equals(currentHome.getRole())) {
            dialog.showDialogWithMessage(UIUtils.getStringRes(R.string.S4),
                    UIUtils.getStringRes(R.string.z4),
                    confirmed -> {
                        if (confirmed) {
                            HomeMemberActivity.startExit(mContext, homeId, thirdHomeId, owner, canManageMembers);
                        }
                    });

        } else {
            //普通成员退出家庭
            dialog.showSimpleDialog(UIUtils.getStringRes(R.string.A4), confirmed -> {
                if (confirmed) {
                    viewModel.requestExitHome(currentHome);
                }
            });
        }
    }


    /**
     * Called on each home emission and applies the owner flag. For non-owners it clears the click
     * handlers as well as hiding the owner-only views, so a view that was wired earlier cannot
     * still open the name editor or the picture dialog.
     */
    public final void updateActionButtons(HomeInfoBean home) {
        if (owner) {
            binding.C.setVisibility(View.VISIBLE);
            binding.A.setVisibility(View.VISIBLE);
            binding.I.setOnCallback(view -> {
                // Opens the name editor with request code 10003, passing the current name and both
                // ids.
                UpdateTextActivity.startForResult(this, UIUtils.getStringRes(R.string.ca), home.getName(), home.getId(), home.getThird_home_id_tuya(), 10003);
            });
            binding.F.setOnClickListener(view -> {
                showHeadPicDialog();
            });
            binding.I.setRightViewVisible(true);
            binding.E.setVisibility(View.VISIBLE);
            // member_number is parsed from a string. B is shown only when the home has two or more
            // members: "2" shows it and "1" hides it.
            if (Integer.parseInt(home.getMember_number()) > 1) {
                binding.B.setVisibility(View.VISIBLE);
            } else {
                binding.B.setVisibility(View.GONE);
            }
        } else {
            binding.C.setVisibility(View.GONE);
            binding.A.setVisibility(View.GONE);
            binding.I.setRightViewVisible(false);
            binding.I.setOnCallback(view -> {
            });
            binding.F.setOnClickListener(null);
            binding.E.setVisibility(View.GONE);
        }
    }

    /**
     * true means the HomeBgActiivty picker, whose result comes back as code 6000; false means the
     * gallery path through the permission request.
     */
    public final void onPicSourceChosen(boolean takePhoto) {
        if (takePhoto) {
            HomeBgActiivty.start(mContext, 6000);
        } else {
            pickHeadPicture();
        }
    }

    /**
     * Error handler for the multipart file upload; it reports the server message and closes the
     * loading dialog.
     */
    public final void onHeadPicUploadError(int code, String err) {
        Toast.makeText(UIUtils.getCurrentContext(), err, Toast.LENGTH_SHORT).show();
        closeLoadingDialog();
    }

    /**
     * Error handler for the URL-only save.
     */
    public final void onHeadPicSaveError(int code, String err) {
        Toast.makeText(UIUtils.getCurrentContext(), err, Toast.LENGTH_SHORT).show();
        closeLoadingDialog();
    }

    /**
     * Sends picPath to homeUpdateInfoUrl. A URL is sent as a plain "head_pic" parameter, and a
     * local path is sent as a multipart JPEG part named "head_pic". On success both paths show the
     * server message and reload the picture.
     */
    public void uploadHeadPic() {
        showLoadingDialog();
        if (picPath.contains("https://") || picPath.contains("http://")) {
            RestClient.builder()
                    .url(Config.URL.homeUpdateInfoUrl)
                    .params("home_id", homeId)
                    .params("head_pic", picPath)
                    .success(new JsonSuccess<BaseInfoBean>() {
                        @Override
                        public void onSuccess(BaseInfoBean data) {
                            Toast.makeText(UIUtils.getCurrentContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                            loadHeadPic();
                            closeLoadingDialog();
                        }
                    })
                    .error(this::onHeadPicSaveError)
                    .build().post();
        } else {
            RestClient.builder().url(Config.URL.homeUpdateInfoUrl).file(picPath, "head_pic")
                    .mediaType(MediaType.parse("image/jpeg"))
                    .params("home_id", homeId)
                    .success(new JsonSuccess<BaseInfoBean>() {
                        @Override
                        public void onSuccess(BaseInfoBean data) {
                            Toast.makeText(UIUtils.getCurrentContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                            loadHeadPic();
                            closeLoadingDialog();
                        }
                    })
                    .error(this::onHeadPicUploadError)
                    .build().postFile();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as cancellations, are ignored for every request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery result: the picked image is cropped, or a message is shown when the
                // result has no URI.
                case 5000://相册选择图片返回
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        startCrop(uri);
                    } else {
                        Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.D7), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // HomeBgActiivty returns its chosen picture in the "action_select_system_picture"
                // extra, and the picture is uploaded without cropping.
                case 6000:
                    picPath = data.getStringExtra("action_select_system_picture");
                    uploadHeadPic();
                    break;
                // Crop finished: the output at picPath is compressed, and the compressed file then
                // replaces picPath before the upload.
                case UCrop.REQUEST_CROP:
                    Luban.compress(mContext, picPath, new Luban.CompressListener() {
                        @Override
                        public void onComplete(String file) {
                            picPath = file;
                            uploadHeadPic();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If the compression library fails, ImageUtil compresses the same crop
                            // output instead, so the upload still goes ahead.
                            picPath = ImageUtil.compressImage(picPath);
                            uploadHeadPic();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // ViewUtils.canClick returns early on some clicks, before any id is matched.
        if (!ViewUtils.canClick(view)) {
            return;
        }
        if (view.getId() == R.id.i0) {//成员管理
            HomeMemberActivity.start(HomeDetailActivity.this, homeId, thirdHomeId, owner);
        } else if (view.getId() == R.id.C) {
            // this button has no action here
        } else if (view.getId() == R.id.V) {//删除家庭
            showDeleteHomeDialog();
        } else if (view.getId() == R.id.a0) {
            showHomeOptionsDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The next line inflates the same layout again through DataBindingUtil, and that binding
        // becomes the content view.
        setContentView(R.layout.M);
        binding = DataBindingUtil.setContentView(this, R.layout.M);
        viewModel =
                new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeDetailViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        // Observers are registered before initData starts the first load.
        observeViewModel();
        initData();
        initView();
    }

    /**
     * Update events from other screens about the home or its members trigger a fresh detail load.
     */
    @Override
    public void onEventBus(EventBusBean event) {
        super.onEventBus(event);
        switch (event.getName()) {
            case "action_update_home":
            case "action_update_home_member":
                viewModel.refreshHomeDetail(homeId, thirdHomeId);
                break;
        }
    }

    /**
     * This runs after onCreate as well, so on first open the detail is requested twice. The null
     * check covers a resume before onCreate has assigned viewModel.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null){
            viewModel.refreshHomeDetail(homeId, thirdHomeId);
        }
    }
}
