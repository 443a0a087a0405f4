/*
 * Lets the user create a home or edit an existing one by entering a name and choosing a background
 * image, then passes both to AddOrUpdateHomeViewModel. The image comes either from the gallery,
 * where it is cropped and compressed into a cache file, or from the preset list in HomeBgActiivty,
 * which returns a string used as is; both end in bgPath and are shown by showBgImage. The save
 * button stays dimmed until there is a name, a non-empty bgPath and a visible preview, and
 * LiveData results from the view model close the loading dialog and finish the screen.
 */
package com.quatator.robotlife.ui.home.add_or_update_home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.permissionx.guolindev.PermissionX;
import com.yalantis.ucrop.UCrop;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.selectPic.compress.Luban;
import com.quatator.library.utils.CameraUtil;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.ImageUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityAddHomeBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.ColorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddOrUpdateHomeActivity extends BaseActivity implements View.OnClickListener {


    public ActivityAddHomeBinding binding;

    public int type;    //type=1:添加类型  type=2:修改类型


    public String homeName, bgPath;

    public long thirdHomeId;    //涂鸦家庭id
    public String homeId; //家庭id


    public NewConfimDialog confirmDialog;
    public AddOrUpdateHomeViewModel viewModel;
    /**
     * Set to 1 after a gallery result and to 2 after a preset background result.
     */
    public int pickSource;

    /**
     * Puts only the type extra, so the name, ids and background read by initData stay null or -1
     * unless a caller adds them.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddOrUpdateHomeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Intent数据初始化
     */
    private void initData() {
        // Missing extras leave the strings null, thirdHomeId -1 and type -1; a type of -1 takes
        // the update branch in saveHome, since only 1 means add.
        Intent intent = getIntent();
        homeName = intent.getStringExtra("home_name");
        homeId = intent.getStringExtra("home_id");
        thirdHomeId = intent.getLongExtra("third_home_id", -1);
        bgPath = intent.getStringExtra("home_bg");
        type = intent.getIntExtra("type", -1);
    }

    /**
     * 控件初始化
     */
    private void initView() {

        // Starts dimmed at 0.6 alpha, but setOnClickListener below makes the button clickable
        // again, which is why saveHome repeats the checks itself.
        binding.button.setTextColor(UIUtils.getColor(R.color.t0));
        binding.button.setAlpha(0.6f);
        binding.button.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));

        binding.radiusImage.setOnClickListener(this);
        binding.image.setOnClickListener(this);
        binding.secondaryText.setOnClickListener(this);
        binding.button.setOnClickListener(this);

        // Edit mode pre-fills the preview and the name, placing the cursor after the last
        // character.
        if (type == 2) {    //修改模式
            if (!TextUtils.isEmpty(bgPath))
                showBgImage();
            if (!TextUtils.isEmpty(homeName)) {
                binding.editText.setText(homeName);
                binding.editText.setSelection(homeName.length());
            }
        }
    }

    private void observeViewModel() {
        // Only a successful add finishes the screen, 300 ms later; a failed add just closes the
        // loading dialog so the user can try again.
        viewModel.saveResult.observe(this, success -> {
            closeLoadingDialog();
            if (success) {
                mUiHandler.postDelayed(this::finish, 300);
            }
        });
        viewModel.filteredName.observe(this, this::applyHomeName);
        // The edit result finishes the screen whether it is true or false.
        viewModel.updateSuccess.observe(this, success -> {
            closeLoadingDialog();
            finish();
        });
    }

    /**
     * Writing the filtered text back re-enters nameWatcher, whose comparison with lastText stops
     * the cycle once the text no longer changes. Updating homeName here is what lets
     * updateSaveButton enable the button.
     */
    private void applyHomeName(String name) {
        homeName = name;
        binding.editText.setText(name);
        binding.editText.setSelection(name.length());
        updateSaveButton();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        binding = DataBindingUtil.setContentView(this, R.layout.b);
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the view model with its no-argument constructor, and the
        // provider keeps one instance for this activity. initData must run before initView, which
        // reads type, bgPath and homeName.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AddOrUpdateHomeViewModel.class);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);
        observeViewModel();
        initData();
        initView();
    }

    /**
     * API 33 and above ask for READ_MEDIA_IMAGES, older versions for READ_EXTERNAL_STORAGE. The
     * album opens only when the permission is granted, with request code 5000, which
     * onActivityResult sends on to startCrop.
     */
    public final void requestGalleryPermission() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.init(mContext)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, forwardList) ->
                        scope.showRequestReasonDialog(forwardList,
                                UIUtils.getStringRes(R.string.D2),
                                UIUtils.getStringRes(R.string.u7),
                                UIUtils.getStringRes(R.string.x7)))
                .onForwardToSettings((scope, deniedList) ->
                        scope.showForwardToSettingsDialog(deniedList,
                                UIUtils.getStringRes(R.string.v7),
                                UIUtils.getStringRes(R.string.u7),
                                UIUtils.getStringRes(R.string.x7)))
                .request((granted, acceptedList, deniedList) -> {
                    if (granted) {
                        CameraUtil.openAlbum(mContext, 5000);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A finished crop (and code 4000) compresses the file at bgPath, which startCrop
                // already pointed at the crop output; the compressed path replaces it, and if
                // compression fails ImageUtil.compressImage is tried on the same path before the
                // preview is shown.
                case UCrop.REQUEST_CROP:
                case 4000:
                    Luban.compress(mContext, bgPath, new Luban.CompressListener() {
                        @Override
                        public void onComplete(String path) {
                            bgPath = path;
                            showBgImage();
                        }

                        @Override
                        public void onError(Throwable e) {
                            bgPath = ImageUtil.compressImage(bgPath);
                            showBgImage();
                        }
                    });
                    break;

                case 5000: // 相册选图返回
                    pickSource = 1;
                    // A gallery result without a Uri shows a toast and leaves bgPath as it was.
                    if (data != null && data.getData() != null) {
                        startCrop(data.getData());
                    } else {
                        Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.D7), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6000: {
                    pickSource = 2;
                    // The preset string is shown as is, without cropping or compression.
                    bgPath = data.getStringExtra("action_select_system_picture");
                    showBgImage();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks accepted by ViewUtils.isValidClick are handled; three of the ids open the
        // image picker and the remaining one saves.
        if (ViewUtils.isValidClick(v)) {
            if (v.getId() == R.id.F2 || v.getId() == R.id.V3 || v.getId() == R.id.uc) {
                showPickDialog();
            } else if (v.getId() == R.id.C) {
                saveHome();
            }
        }
    }

    public final void showPickDialog() {
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
            confirmDialog.setButtonStyle(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j), ColorUtils.getAppThemeColor(this));
        }
        String title;
        String option1;
        String option2;

        title = UIUtils.getStringRes(R.string.q9);
        option1 = UIUtils.getStringRes(R.string.f8);
        option2 = UIUtils.getStringRes(R.string.Z8);

        confirmDialog.showConfirmDialog(title, option1, option2, choiceIndex -> AddOrUpdateHomeActivity.this.onPickChoice(choiceIndex));
    }

    /**
     * true opens the preset backgrounds with request code 6000; false goes through the gallery
     * permission flow to code 5000.
     */
    public final void onPickChoice(boolean choiceIndex) {
        if (choiceIndex) {
            HomeBgActiivty.start(mContext, 6000);
        } else {
            requestGalleryPermission();
        }
    }

    public final void startCrop(Uri uri) {
        // The file is named cropImage plus the current time in seconds plus .jpg. bgPath is set
        // before cropping starts so the crop result case in onActivityResult knows which file to
        // compress; output is fixed at a 344:180 aspect, at most 344 by 180 pixels.
        File cropFile = new File(getCacheDir(), "cropImage" + System.currentTimeMillis() / 1000 + ".jpg");
        bgPath = cropFile.getAbsolutePath();
        UCrop.of(uri, Uri.fromFile(cropFile))
                .withAspectRatio(344, 180)
                .withMaxResultSize(344, 180)
                .start(mContext);
    }


    public final void showBgImage() {
        // A visible preview is one of the three conditions that updateSaveButton and saveHome
        // check.
        binding.radiusImage.setVisibility(View.VISIBLE);
        binding.secondaryText.setVisibility(View.GONE);
        GlideUtils.loadImageWithPlaceholder(bgPath, binding.radiusImage, false);
        updateSaveButton();
    }


    /**
     * 保存家庭
     */
    public final void saveHome() {
        // Checks the live field text rather than homeName and returns silently if any condition
        // fails.
        if (TextUtils.isEmpty(binding.editText.getText()) || TextUtils.isEmpty(bgPath) || binding.radiusImage.getVisibility() == View.GONE)
            return;
        showLoadingDialog();
        // Type 1 creates a new home; any other type updates the existing one with thirdHomeId and
        // homeId from the intent.
        if (type == 1) {
            viewModel.addHome(bgPath, binding.editText.getText().toString());
        } else {
            viewModel.updateThirdHome(thirdHomeId, homeId, binding.editText.getText().toString(), bgPath);
        }
        showLoadingDialog();
    }

    public final void updateSaveButton() {
        // For example, name Home, a set bgPath and a visible preview give a clickable button at
        // full alpha; any one of them missing gives 0.6 alpha and no clicks.
        if (TextUtils.isEmpty(homeName) || TextUtils.isEmpty(bgPath) || binding.radiusImage.getVisibility() == View.GONE) {
            binding.button.setClickable(false);
            binding.button.setAlpha(0.6f);
        } else {
            binding.button.setClickable(true);
            binding.button.setAlpha(1);
        }
    }
}
