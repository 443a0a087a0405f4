/*
 * Runs one device-pairing attempt and shows its outcome. initData either opens straight into the
 * failure state (through startFailed) or starts pairing, chosen from the product id and connect
 * type. While pairing runs, a one-second Handler loop fills a time-based progress bar. Results
 * arrive through LiveData observers: a BLE scan success hands off to the view model, and the
 * net-config result stops the loop and shows either 100% or the failure screen with help links, a
 * support button and an add-device button. Leaving mid-attempt needs confirmation, and onDestroy
 * releases the view model's activator.
 */
package com.quatator.robotlife.ui.device.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.quatator.library.EventBusBean;
import com.quatator.library.R;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.databinding.ActivityBindRobotBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.device.product_list.ProductListViewModel;
import com.quatator.robotlife.ui.mine.CustomerCenterActivity;
import com.quatator.robotlife.uitils.BleScanUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.greenrobot.eventbus.EventBus;

public class BindDeviceActivity extends BaseActivity {

    public ActivityBindRobotBinding binding;
    public int progress = 0;
    /**
     * True from launch until onScanResult or onNetConfigResult runs; finish() uses it to decide
     * whether to ask before leaving.
     */
    public boolean bindingInProgress = true;
    /**
     * Counts ticks of progressRunnable, starting at 1 so the first tick shows 6%.
     */
    public int elapsedSeconds = 1;
    /**
     * Set only by onNetConfigResult; onResume opens the success page while it is true.
     */
    public boolean bindSuccess;
    /**
     * Lets onScanResult drop the first value delivered by BleScanUtils.loadingState; a LiveData
     * observer receives any value already held when it registers.
     */
    public boolean firstEvent = true;
    /**
     * Set from the startFailed extra; when it is true, no pairing or progress loop runs and
     * finish() closes without a dialog.
     */
    public boolean jumpFailedPage;

    public String ssid, psd, token, productId;
    public int connectType;
    public BindDeviceViewModel viewModel;
    /**
     * A float, so steps of 0.72 and 0.23 accumulate before being truncated into progress.
     */
    public float smoothProgress = 0.0f;  // 用于平滑过渡的百分比

    public static void start(Context context, String ssid, String pwd, String productId, int connectType,String token) {
        Intent intent = new Intent(context, BindDeviceActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("psd", pwd);
        intent.putExtra("token", token);
        intent.putExtra("Product_id", productId);
        intent.putExtra("connect_type", connectType);
        context.startActivity(intent);
    }

    /**
     * Passes no pairing extras, so initData goes straight to showFailedState.
     */
    public static void startFailed(Context context, boolean isJumpFailedPage) {
        Intent intent = new Intent(context, BindDeviceActivity.class);
        intent.putExtra("is_jump_failed_page", isJumpFailedPage);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quatator.robotlife.R.layout.f);
        binding = DataBindingUtil.setContentView(this, com.quatator.robotlife.R.layout.f);
        // NewInstanceFactory builds the view model through its no-argument constructor, and the
        // context is set on it right after.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BindDeviceViewModel.class);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        initView();
        observeViewModel();
        initData();
        // binding and viewModel are assigned before initData because both of its branches use
        // them; the EventBus action is posted after pairing or the failure state has started.
        EventBus.getDefault().post(new EventBusBean("action_finish_binding"));
    }

    private void initData() {
        Intent intent = getIntent();
        ssid = intent.getStringExtra("ssid");
        psd = intent.getStringExtra("psd");
        token = intent.getStringExtra("token");
        connectType = intent.getIntExtra("connect_type", -1);
        productId = intent.getStringExtra("Product_id");
        jumpFailedPage = intent.getBooleanExtra("is_jump_failed_page", false);
        if (jumpFailedPage) {
            showFailedState();
        } else {
            startBind();
            scheduleProgress();
        }
    }

    public void startBind() {
        // A product id containing "ck_" goes to BleScanUtils with its first three characters
        // dropped, so "ck_abc" becomes "abc", and the outcome comes back through loadingState.
        // Other ids pair through the view model, picking AP, EZ or Bluetooth by connectType; any
        // other connectType, including the default -1, starts nothing.
        if (!TextUtils.isEmpty(productId) && productId.contains("ck_")) {
            // 蓝牙扫描连接
            BleScanUtils.connectDevice(ssid, psd, productId.substring(3).trim());
        } else {
            if (connectType == IOTConfig.BindType.typeOne) {//AP
                viewModel.startTuyaBind(token, productId, ssid, psd, ActivatorModelEnum.THING_AP);
            } else if (connectType == IOTConfig.BindType.typeTwo) {  // EZ
                viewModel.startTuyaBind(token, productId, ssid, psd, ActivatorModelEnum.THING_EZ);
            } else if (connectType == IOTConfig.BindType.typeThree) {  //蓝牙
                String sdkSource = SharedPrefs.getInstance().getHardwareSdkSource();
                long currentThirdHomeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
                // The combined condition holds whenever lastBluetoothDevice is non-null, whatever
                // the SDK source; without a remembered device, the scanned device goes to the
                // multi-mode activator.
                if (("3".equals(sdkSource) && ProductListViewModel.lastBluetoothDevice != null)
                        || ProductListViewModel.lastBluetoothDevice != null) {
					viewModel.startBleActivator(ProductListViewModel.lastBluetoothDevice, ssid, psd, token, currentThirdHomeId);
                } else {
                    viewModel.startMultiModeActivator(ProductListViewModel.scanDevice, ssid, psd, token, currentThirdHomeId);
                }
            }
        }
    }


    public final void observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so its callbacks stop once the
        // activity is destroyed.
        BleScanUtils.loadingState.observe(this, this::onScanResult);
        viewModel.stepCount.observe(this, BindDeviceActivity::onCountChanged);
        viewModel.bindResult.observe(this, this::onNetConfigResult);
    }

    private void initView() {
        // The progress colour and the button background are each picked per app type from three
        // resources.
        int mainColor = ColorUtils.pickColorByAppType(R.color.c, R.color.d, R.color.e);
        binding.progressView.setProgColor(mainColor);
        int imageResId = ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.drawable.N, com.quatator.robotlife.R.drawable.O,
                com.quatator.robotlife.R.drawable.P);
        binding.secondaryButton.setBackgroundResource(imageResId);
    }

    public static void onCountChanged(Integer count) {
    }


    /**
     * Called on every refreshProgress, so the progress layout is applied again on each tick while
     * the loop runs.
     */
    public final void showProgressState() {
        binding.image.setVisibility(View.GONE);
        binding.textView5.setVisibility(View.VISIBLE);
        binding.progressView.setVisibility(View.VISIBLE);
        binding.primaryButton.setVisibility(View.GONE);
        binding.secondaryButton.setVisibility(View.GONE);
        binding.textView2.setText(UIUtils.getStringRes(com.quatator.robotlife.R.string.s1));
        binding.textView1.setText(UIUtils.getStringRes(com.quatator.robotlife.R.string.R2));
        binding.titleView.setBackVisible(true);
    }

    /**
     * Resets the tick counter to 0. The secondary button leads back to the product list and the
     * primary one to support.
     */
    public final void showFailedState() {
        elapsedSeconds = 0;
        setupLinks();
        binding.titleView.setTitle(UIUtils.getStringRes(com.quatator.robotlife.R.string.q1));
        binding.image.setVisibility(View.VISIBLE);
        binding.textView5.setVisibility(View.INVISIBLE);
        binding.progressView.setVisibility(View.INVISIBLE);
        binding.primaryButton.setVisibility(View.VISIBLE);
        binding.secondaryButton.setVisibility(View.VISIBLE);
        binding.container.setVisibility(View.VISIBLE);
        binding.textView2.setVisibility(View.GONE);
        binding.textView1.setVisibility(View.GONE);
        binding.titleView.setBackVisible(false);
        binding.secondaryButton.setOnClickListener(this::onAddDeviceClick);
        binding.primaryButton.setOnClickListener(this::onServiceClick);
    }

    /**
     * Both lines end with the same link text (string V7) after three spaces. LinkMovementMethod
     * lets the ClickableSpans receive taps, and the transparent highlight hides the tap
     * background.
     */
    public final void setupLinks() {
        binding.textView3.setText(com.quatator.robotlife.R.string.m3);
        binding.textView3.append("   ");
        SpannableString wifiGuideLink = new SpannableString(UIUtils.getStringRes(com.quatator.robotlife.R.string.V7));
        wifiGuideLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5PagesMapConfigsUitils.openPage(mContext, 10005);
            }

            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.p0));
            }
        }, 0, wifiGuideLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.textView3.append(wifiGuideLink);
        binding.textView3.setHighlightColor(Color.TRANSPARENT);
        binding.textView3.setMovementMethod(LinkMovementMethod.getInstance());
        binding.textView4.setText(UIUtils.getStringRes(com.quatator.robotlife.R.string.n3));
        binding.textView4.append("   ");
        SpannableString helpLink = new SpannableString(UIUtils.getStringRes(com.quatator.robotlife.R.string.V7));
        helpLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Nothing opens when no help URL is stored.
                if (!TextUtils.isEmpty(SharedPrefs.getInstance().getHelpUrl())) {
                    H5PagesMapConfigsUitils.openWebUrl(mContext, SharedPrefs.getInstance().getHelpUrl());
                }
            }

            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(UIUtils.getColor(com.quatator.robotlife.R.color.p0));
            }
        }, 0, helpLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.textView4.append(helpLink);
        binding.textView4.setHighlightColor(Color.TRANSPARENT);
        binding.textView4.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public final void scheduleProgress() {
        mUiHandler.postDelayed(progressRunnable, 1000);
    }

    /**
     * Seconds 1 to 10 give 6% per second, up to 60%, and seconds 11 to 15 hold that value. Seconds
     * 16 to 40 add 0.72 each (25 ticks, about 78%), and seconds 41 to 50 hold. Seconds 51 to 80
     * add 0.23 each (30 ticks, about 84.9, shown as 84), and the value holds after that. The
     * runnable reposts itself every second until removeProgressCallbacks runs, so 100% comes only
     * from onNetConfigResult.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // 根据时间计算进度
            if (elapsedSeconds <= 10) {
                progress = elapsedSeconds * 6; // 前10秒线性增长至60%
                smoothProgress = progress;  // 更新平滑过渡值
            } else if (elapsedSeconds <= 40 && elapsedSeconds > 15) {
                smoothProgress += 0.72f;
                progress = (int) smoothProgress;
            } else if (elapsedSeconds <= 80 && elapsedSeconds > 50) {
                smoothProgress += 0.23f;
                progress = (int) smoothProgress;
            }

            elapsedSeconds++;
            refreshProgress();

            // 每秒更新一次进度
            mUiHandler.postDelayed(progressRunnable, 1000);
        }
    };

    /**
     * Removes any pending tick; nothing except initData schedules the loop again.
     */
    public void removeProgressCallbacks() {
        mUiHandler.removeCallbacks(progressRunnable);
    }

    /**
     * super.finish is called directly so the confirmation in the finish() override does not show
     * again; cancelling leaves the screen and the pairing running.
     */
    public final void onExitConfirmed(boolean confirmed) {
        if (confirmed) {
            viewModel.releaseActivator();
            MainActivity.startWithType(mContext, 0);
            super.finish();
        }
    }

    /**
     * A scan success does not mark the pairing done: bindSuccess stays false and the device info
     * goes to bindCoolkitDevice. A failure resets BleScanUtils and shows the failure screen. In
     * both cases the progress loop stops.
     */
    public final void  onScanResult(Boolean success) {
        if (firstEvent) {
            firstEvent = false;
            return; // 直接忽略第一次的事件
        }
        bindingInProgress = false;
        bindSuccess = false;
        removeProgressCallbacks();
        if (success) {
            viewModel.bindCoolkitDevice(BleScanUtils.getDeviceInfo(), ssid, psd);
        } else {
            BleScanUtils.reset();
            showFailedState();
        }
    }

    /**
     * Both outcomes send a net_cfg event report; on success the bar is set to 100 and redrawn, and
     * the success page opens from onResume through bindSuccess.
     */
    public final void  onNetConfigResult(Boolean success) {
        bindingInProgress = false;
        bindSuccess = success;
        removeProgressCallbacks();
        if (success) {
            progress = 100;
            refreshProgress();
            LogUploadUtils.reportEventBasic("net_cfg", "success", "");
        } else {
            showFailedState();
            LogUploadUtils.reportEventBasic("net_cfg", "fail", "");
        }
    }


    /**
     * Releases the current activator before opening the product list.
     */
    public final void onAddDeviceClick(View view) {
        viewModel.releaseActivator();
        ProductListActivity3.launch(mContext, false, false);
    }

    public final void onServiceClick(View view) {
        // Country code "86" together with app type 2 opens CustomerCenterActivity with the stored
        // service phone and email, or empty strings when no user info is saved; otherwise support
        // page 10015 opens.
        if ("86".equals(SharedPrefs.getInstance().getCountryCode()) && 2 == Config.AppType.appType) {
            UserInfoBean userInfo = SharePrefsUtils.getInstance().getUserInfo();
            String phone = "", email = "";
            if (userInfo != null) {
                phone = userInfo.getData().getService_contact_phone();
                email = userInfo.getData().getService_contact_email();
            }
            Intent intent = new Intent(this, CustomerCenterActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("email", email);
            startActivity(intent);
        } else {
            H5PagesMapConfigsUitils.openSupportPage(mContext, 10015);
        }
    }


    /**
     * Shows the value followed by a percent sign, so 42 appears as "42%".
     */
    public final void refreshProgress() {
        binding.progressView.setProgress(progress);
        binding.textView5.setText(String.valueOf(progress).concat("%"));
        showProgressState();
    }

    @Override
    public void finish() {
        // On a screen opened through startFailed, finish() closes at once without confirmation.
        if (jumpFailedPage) {
            super.finish();
            return;
        }
        // bindingInProgress stays true until a scan or net-config result arrives, and until then leaving
        // needs confirmation. A confirmed exit releases the activator and returns to MainActivity.
        if (bindingInProgress) {
            new NewConfimDialog(mContext).showSimpleDialog(UIUtils.getStringRes(com.quatator.robotlife.R.string.Q2), this::onExitConfirmed);
        } else {
            viewModel.releaseActivator();
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止绑定操作（确保绑定操作停止）
        viewModel.releaseActivator();
        // 移除进度更新的回调
        if (progressRunnable != null) {
            removeProgressCallbacks();
            progressRunnable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindSuccess is set only by onNetConfigResult, so the success page opens on a resume that
        // follows a successful result.
        if (viewModel != null && bindSuccess) {
            viewModel.openBindSuccessPage();
        }
    }
}
