/*
 * Collects the Wi-Fi details for binding a device. It reads product, connect type, video and
 * offline extras and passes them to DeviceConnetViewModel, then keeps prompting until Wi-Fi,
 * location permission and the location service are all available. Every onResume reruns
 * checkWifiAndLocation, which either asks the view model to load the current SSID or shows one of
 * two reusable NewConfimDialog instances. Those dialogs lead to system settings or to the
 * permission request. View-model LiveData drives the connect button's alpha and the agreement
 * checkbox icon, while the password eye toggles visibility locally. An "action_finish_binding"
 * event bus message closes the screen.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.WifiUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.databinding.ActivityConnectBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.LocationUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectActivity extends BaseActivity implements View.OnClickListener {
    public DeviceConnetViewModel viewModel;
    public ActivityConnectBinding binding;

    public int connectType;
    public ProductConfigBean productConfig;
    public String videoUrl;
    /**
     * When true, the title bar's back opens MainActivity with type 0 instead of only finishing
     * this screen.
     */
    public boolean offlineConn;
    /**
     * Created lazily and reused by the location-service prompt, the permission prompt and the
     * permanently-denied prompt, so any style set on it carries over between them.
     */
    public NewConfimDialog dialog;
    /**
     * Kept apart from dialog, so the top icon, centred content and text colour set for the Wi-Fi
     * prompt apply only here.
     */
    public NewConfimDialog wifiDialog;

    public VideoPlayer videoPlayer;
    /**
     * Replaced in initData by the "video" extra. startDeviceConnect never puts that extra, so on
     * that path it becomes null.
     */
    public List videoList = new ArrayList();

    // 仅用于标记用户是否已走授权流程，防止重复弹窗
    public boolean permissionRequested = false;

    // 标记第一次点击密码显示按钮
    public boolean firstPasswordToggle = true;

    /**
     * Puts no "video" or "isOfflineConn" extra, so initData leaves videoUrl null and offlineConn
     * false.
     */
    public static void startDeviceConnect(Context context, ProductConfigBean productConfigBean,
                                           String productId, int connectType) {
        Intent intent = new Intent(context, DeviceConnectActivity.class);
        intent.putExtra("Product_id", productId);
        intent.putExtra("connect_type", connectType);
        intent.putExtra("config", productConfigBean);
        context.startActivity(intent);
    }

    /**
     * The list goes in as a string list extra. initData reads it back as a Serializable and uses
     * item index 2 as the video URL.
     */
    public static void startDeviceConnectWithVideos(Context context, String productId, int connectType,
                                                    ProductConfigBean productConfigBean,
                                                    ArrayList videoList, boolean offlineConn) {
        Intent intent = new Intent(context, DeviceConnectActivity.class);
        intent.putExtra("Product_id", productId);
        intent.putExtra("connect_type", connectType);
        intent.putExtra("config", productConfigBean);
        intent.putStringArrayListExtra("video", videoList);
        intent.putExtra("isOfflineConn", offlineConn);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);
        binding = DataBindingUtil.setContentView(this, R.layout.k);
        // NewInstanceFactory builds DeviceConnetViewModel through its no-argument constructor. The
        // provider returns the same instance to this activity across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceConnetViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.setContext(this);
        binding.setLifecycleOwner(this);
        // initData must come before initView, because initView reads connectType to set the
        // progress bar. Both rely on the binding and view model created above.
        initListeners();
        initData();
        initView();
        useEventBus();
    }

    private void initListeners() {
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                if (offlineConn) {
                    MainActivity.startWithType(mContext, 0);
                } else {
                    finish();
                }
            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onSubtitleClick() {

            }

            @Override
            public void onRightClick() {
                // Opens the same help page as the tvHelp link through onHelpClick.
                H5PagesMapConfigsUitils.openPage(mContext, 10005);
            }
        });

        // Only a non-empty SSID refreshes WifiUtils' state and info; null or empty values are
        // ignored.
        viewModel.ssidLive.observe(this, (ssid) -> {
            if (!TextUtils.isEmpty(ssid)) {
                WifiUtils.updateWifiState();
                WifiUtils.updateWifiInfo();
            }
        });

        // Checked gives full alpha and an icon picked by app type; unchecked gives alpha 0.6 and
        // one fixed icon. This observer and the submitEnabled observer both set the button's
        // alpha, so whichever emits last decides it.
        viewModel.agreeChecked.observe(this, checked -> {
            Drawable checkImage;
            if (checked) {
                binding.btnConnect.setAlpha(1.0f);
                checkImage = getResources().getDrawable(ColorUtils.pickResIdByAppType(R.mipmap.s, R.mipmap.t, R.mipmap.u));
            } else {
                binding.btnConnect.setAlpha(0.6f);
                checkImage = getResources().getDrawable(R.mipmap.r);
            }
            binding.rbAgree.setButtonDrawable(checkImage);
        });

        viewModel.submitEnabled.observe(this,
                (enabled) -> setSubmitAlpha(enabled));
    }

    /**
     * Only the button's alpha changes: 1 for enabled, 0.6 for disabled.
     */
    public final void setSubmitAlpha(Boolean enabled) {
        if (enabled) {
            binding.btnConnect.setAlpha(1f);
        } else {
            binding.btnConnect.setAlpha(0.6f);
        }
    }

    private void onHelpClick(View v) {

            H5PagesMapConfigsUitils.openPage(mContext, 10005);


    }

    private void initData() {
        Intent intent = getIntent();
        String productId = intent.getStringExtra("Product_id");
        connectType = intent.getIntExtra("connect_type", -1);
        productConfig = (ProductConfigBean) intent.getSerializableExtra("config");
        videoList = (List) intent.getSerializableExtra("video");
        // The URL is the third item, so a list of 3 gives index 2, while a list of 2 or a null
        // list leaves videoUrl null.
        if (videoList != null && videoList.size() >= 3) {
            videoUrl = (String) videoList.get(2);
        }

        offlineConn = intent.getBooleanExtra("isOfflineConn", false);

        // The video view starts hidden and the form content visible.
        binding.svVideo.setVisibility(View.GONE);
        binding.layoutContent.setVisibility(View.VISIBLE);

        // Hands the raw extras to the view model, including a null video list when none was
        // passed.
        viewModel.setupParams(productId, connectType, productConfig, (ArrayList) videoList);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from Wi-Fi or location settings
        // re-checks the state. It then either loads the SSID or shows a dialog again.
        checkWifiAndLocation();
    }

    private void initView() {
        // 根据 appType 选择合适的提交按钮背景图
        binding.btnConnect.setBackgroundResource(ColorUtils.pickResIdByAppType(
                R.drawable.N,
                R.drawable.O,
                R.drawable.P
        ));
        binding.btnConnect.setTextColor(UIUtils.getColor(R.color.t0));
        // 初始化：显示密码
        binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // Refreshes WifiUtils once at start; the ssidLive observer refreshes it again whenever a
        // non-empty SSID arrives.
        WifiUtils.updateWifiInfo();
        WifiUtils.updateWifiState();

        binding.svVideo.getTitleTextView().setVisibility(View.GONE);
        binding.svVideo.getBackButton().setVisibility(View.GONE);

        binding.progressBar.setVisibility(View.GONE);

        // 设置标题文本：使用产品名称
        String productName = SharedPrefs.getInstance().getBindProductName();
        int productType = SharedPrefs.getInstance().getBindProductType();
        String title = "";
        // The title and the right-side image are set only when a product name is stored. Type 2
        // uses one format string, and every other type uses another.
        if (!TextUtils.isEmpty(productName)) {
            if (productType == 2) {
                title = UIUtils.getFormattedString(R.string.o5, productName);
                binding.titleView.setTitle(title);
                binding.titleView.setRightImg(R.mipmap.V3);
            } else {
                title = UIUtils.getFormattedString(R.string.n5, productName);
                binding.titleView.setTitle(title);
                binding.titleView.setRightImg(R.mipmap.V3);
            }
        }

        binding.ivPasswordEye.setOnClickListener(this);
        binding.tvSwitchWifi.setOnClickListener(this);
        binding.tvHelp.setOnClickListener(v -> onHelpClick(v));
        // The bar shows 75 for IOTConfig.BindType.typeOne and 100 for any other connect type,
        // including -1 when the extra is missing.
        if (connectType == IOTConfig.BindType.typeOne) {
            binding.progressBar.setProgress(75);
        } else {
            binding.progressBar.setProgress(100);
        }

    }

    // 小眼睛切换密码显示/隐藏
    public void togglePasswordVisibility(EditText editText, ImageView eyeIcon) {
        int inputType = editText.getInputType();

        // The first tap is treated as starting from the shown state, whatever type initView left,
        // so the first tap always hides the password.
        if (firstPasswordToggle) {
            firstPasswordToggle = false;
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }

        // Only this exact combination counts as hidden. Any other input type, including one with
        // extra flags, is switched to hidden.
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            // 当前为隐藏，切换为显示
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.mipmap.J2);
        } else {
            // 当前为显示，切换为隐藏
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.mipmap.I2);
        }
        // 保持光标在末尾
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Checks in a fixed order: Wi-Fi connected and enabled, then both location permissions, then
     * the location service. Only when all pass is the SSID loaded. Otherwise the first unmet
     * condition decides which dialog appears.
     */
    public void checkWifiAndLocation() {
        boolean isWifiNetWork = WifiUtils.isWifiNetwork();
        boolean wifiState = WifiUtils.isWifiEnabled(this);
        if (isWifiNetWork && wifiState) {
            // Both fine and coarse location must be granted for this branch.
            if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                if (LocationUtils.isLocationEnabled(this)) {
                    // 定位权限 + 定位服务 + WiFi 都满足，无须提示
                    viewModel.loadCurrentSsid();
                } else {
                    // 定位服务未开启
                    if (dialog == null) {
                        dialog = new NewConfimDialog(mContext);
                        // The button style is applied only when the dialog is created here.
                        dialog.setButtonStyle(R.drawable.G, Color.BLACK);
                    }
                    dialog.showConfirmDialog(UIUtils.getStringRes(R.string.F4), UIUtils.getStringRes(R.string.A5),
                            UIUtils.getStringRes(com.quatator.library.R.string.h),
                            this::openLocationSettings);
                }
            } else {
                // 已经请求过一次权限后则不再重复弹同一弹窗（用户可能选择永久拒绝）
                if (permissionRequested) {
                    return;
                }
                if (dialog == null) {
                    // Created without setButtonStyle. If this branch creates dialog first, the
                    // location-service prompt later reuses it without that style.
                    dialog = new NewConfimDialog(mContext);
                }
                // 权限弹窗头部标题根据 appType 选择文案
                String title = ColorUtils.pickTextByAppType(
                        UIUtils.getStringRes(R.string.C4),
                        UIUtils.getStringRes(R.string.D4),
                        UIUtils.getStringRes(R.string.E4)
                );
                String btnText = UIUtils.getStringRes(R.string.h8);
                //权限弹窗的内容
                dialog.showConfirmDialog(title, UIUtils.getStringRes(R.string.J0), btnText,
                        this::requestPermissionOnConfirm);
            }
        } else {
            // WiFi 未打开或未连接提示
            if (wifiDialog == null) {
                wifiDialog = new NewConfimDialog(mContext);
                wifiDialog.setButtonStyle(R.drawable.G, Color.BLACK);
            }
            String wifiDialogTitle = UIUtils.getStringRes(R.string.U1);
            String wifiDialogContent = UIUtils.getStringRes(R.string.p3);
            String wifiDialogBtnOK = UIUtils.getStringRes(R.string.A5);
            String wifiDialogBtnCancel = UIUtils.getStringRes(com.quatator.library.R.string.h);
            // These settings are reapplied every time the Wi-Fi prompt is shown, not only on
            // creation.
            wifiDialog.setTopIconVisible(true);
            wifiDialog.setContentCentered(true);
            // 内容文本颜色
            wifiDialog.setContentTextColor(UIUtils.getColor(R.color.t));
            // Unlike the other prompts, this one has a cancel button. openWifiSettings receives
            // its result.
            wifiDialog.showDialog(wifiDialogTitle, wifiDialogContent, wifiDialogBtnOK, wifiDialogBtnCancel, this::openWifiSettings);

        }
    }

    /**
     * Opens the system Wi-Fi settings only on a confirm; on return, onResume checks again.
     */
    public final void openWifiSettings(boolean ok) {
        if (ok) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Opens the system location settings only on a confirm.
     */
    public final void openLocationSettings(boolean ok) {
        if (ok) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Starts the system permission request only if the user confirmed the explanatory prompt.
     */
    private void requestPermissionOnConfirm(boolean ok) {
        if (ok) {
            requestLocationPermission();
        }
    }

    /**
     * Asks for fine and coarse location together. A denial sets permissionRequested, which stops
     * checkWifiAndLocation from showing the permission prompt again in this activity.
     */
    public final void requestLocationPermission() {
        XXPermissions.with(DeviceConnectActivity.this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List permissions, boolean doNotAskAgain) {
                        // 标记已走过授权流程
                        permissionRequested = true;

                        // Refused, may be asked again: the prompt closes and nothing else happens.
                        if (!doNotAskAgain) {
                            dialog.dismiss();
                            return;
                        }

                        // Reuses the shared dialog for the permanently-denied message, creating it
                        // if needed.
                        if (dialog == null) {
                            dialog = new NewConfimDialog(mContext);
                        }
                        // Confirming this second dialog passes the refused list to
                        // XXPermissions.startPermissionActivity.
                        dialog.showSimpleDialog(UIUtils.getStringRes(R.string.k6),
                                (ok) -> {
                                    if (ok) {
                                        // Opens the permission settings screen for the refused
                                        // list, then closes the prompt.
                                        XXPermissions.startPermissionActivity(mContext, permissions);
                                        dialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onGranted(List permissions, boolean allGranted) {
                        // Loads the SSID on any grant callback; allGranted is not checked.
                        viewModel.loadCurrentSsid();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The eye icon toggles password visibility, and the switch-Wi-Fi link opens the system
        // Wi-Fi settings.
        if (v.getId() == R.id.P3) {
            togglePasswordVisibility(binding.etPassword, binding.ivPasswordEye);
        } else if (v.getId() == R.id.n4) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both permissions are checked again here. onResume, which follows, runs its own full
        // check as well.
        if (requestCode == 0x401) {
            if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION)) {
                viewModel.loadCurrentSsid();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if one was assigned.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (viewModel != null) {
            viewModel = null;
        }
    }

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);

        switch (eventBusBean.getName()) {
            // Closes this screen when another part of the binding flow posts this event.
            case "action_finish_binding":
                finish();
                break;
        }
    }
}
