/*
 * Runs the app's launch screen. It shows a cached launch picture and, when one is loaded, an
 * advert with a countdown. It asks for privacy consent where required, then fetches version info
 * and runs a pre-login before leaving for the home or guide screen. Control flows from initData
 * through the consent dialogs to loadAppVersionData, startPreLogin, finishSplash and
 * navigateToHome, with timers on mUiHandler guarding each network step. The flags versionHandled,
 * preLoginFinished and jumped are shared by those timers, the network callbacks and the click
 * handlers, so a late timer can tell that another path has already moved on. The advert countdown
 * runs on its own handler, which onDestroy clears.
 */
package com.quatator.robotlife.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.util.RichLogUtil;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.MyApplication;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.H5PagesMapConfigsBean;
import com.quatator.robotlife.bean.VersionInfoBean;
import com.quatator.robotlife.databinding.ActivitySplashBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.h5.WebViewH5Activity;
import com.quatator.robotlife.ui.foreign_guide.ForeignGuideActivity;
import com.quatator.robotlife.uitils.AppUpgradeUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.PackageUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * 启动页面（APP）
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set in onCreate. firstImage holds the bundled launch image, secondImage the cached launch
     * picture or advert, and firstText is the skip button that also shows the countdown.
     */
    public ActivitySplashBinding binding;
    public SplashViewModel viewModel;
    /**
     * Set in initData and read by finishSplash to keep the splash on screen for at least one
     * second.
     */
    public long startTime;//记录启动时间
    /**
     * Stays 0 until an advert is shown, so navigateToHome's three-second check passes at once when
     * no advert appeared.
     */
    public long adShowTime;//记录广告显示时间
    /**
     * Set by either pre-login callback; the one-second watchdog in startPreLogin only acts while
     * this is still false.
     */
    public boolean preLoginFinished;//记录预登录是否返回，返回跳转

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.q0);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SplashViewModel.class);
        binding.setLifecycleOwner(this);
        //全屏沉浸式处理
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // The advert is requested, and its observer and click handlers wired, only when the
        // agreement was already accepted and an access token exists; otherwise only the launch
        // image shows.
        if (SharedPrefs.getInstance().isAgreementAccredit() && !TextUtils.isEmpty(SharedPrefs.getInstance().getAccessToken())) {
            viewModel.loadAdvert();//加载广告
            bindClickListeners();//绑定控件点击事件
        }
        initData();//初始化数据
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown ticks so none of them opens the home screen or touches the
        // binding after destruction.
        countdownHandler.removeCallbacksAndMessages(null);
        if (viewModel != null) {
            viewModel = null;
        }

        if (preLoginCallback != null) {
            preLoginCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // jumped is already true when the user comes back from the advert page opened by a tap, so
        // the home screen opens and the splash closes.
        if (jumped) {
            MainActivity.startWithReport(this, true, 0, true);
            finish();
        }
    }

    /**
     * Counts version-request retries; both error handlers stop retrying once it reaches 3, and
     * errors and failures share the count.
     */
    public long retryCount = 0;

    /**
     * Set by whichever comes first: a version success, the retry limit or the five-second timeout;
     * the other paths then return without acting.
     */
    public boolean versionHandled;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so the app flow
        // restarts from this splash, and the call works from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void initData() {
        //启动时设置请求的基础地址
        RetrofitUrlManager.getInstance().startAdvancedModel(SharedPrefs.getInstance().getHostUrl());
        startTime = System.currentTimeMillis();

        //取出缓存的启动图片
        String loadingPic = SharedPrefs.getInstance().getLoadingPic();
        // With a cached picture the bundled image is hidden. URLs containing ".gif" go through
        // Glide's GIF decoder so they animate; others use the placeholder loader.
        if (!TextUtils.isEmpty(loadingPic)) {
            binding.firstImage.setVisibility(View.GONE);
            if (loadingPic.contains(".gif")) {
                Glide.with(this).asGif().load(loadingPic).into(binding.secondImage);
            } else {
                GlideUtils.loadImageWithPlaceholder(loadingPic, binding.secondImage, true);
            }

        } else {
            binding.firstImage.setVisibility(View.VISIBLE);
        }
        // Runs on every launch, before the consent branch below decides whether startup continues.
        viewModel.loadUserInfoIfLoggedIn();  //加载用户信息

        boolean agreed = SharedPrefs.getInstance().isAgreementAccredit();
        // A google_channel build never shows the consent dialog and goes straight to the version
        // check.
        boolean isNotGoogleChannel = !"google_channel".equals(PackageUtils.getChannel());
        if (!agreed && isNotGoogleChannel) {
            String currentLanguage = Locale.getDefault().getLanguage();
            // Only a device set to Chinese gets the consent dialog. Any other language accepts the
            // agreement implicitly, initialises the SDKs and continues to the version check.
            if (currentLanguage.equals("zh")) {
                showPrivacyAgreementDialog();
            } else {
                MyApplication.getInstance().initSdks();
                SharedPrefs.getInstance().setAgreementAccredit(true);
                loadAppVersionData();
            }
        } else {
            loadAppVersionData();
            LogUploadUtils.reportEventBasic("app_start", "", "");
        }
    }

    private void initView() {
        // Picks one of three bundled launch images according to the app type.
        binding.firstImage.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.c3, R.mipmap.d3, R.mipmap.e3));

        // When the first app type is not 2 and the brand is not type two, secondText is hidden and
        // thirdText keeps its layout visibility; otherwise each text shows only for its own brand
        // flag.
        if (com.quatator.library.base.Config.AppType.typeFirst != 2 && !Config.AppBrand.isTypeTwo) {
            binding.secondText.setVisibility(View.GONE);
        } else {
            binding.secondText.setVisibility(Config.AppBrand.isTypeOne ? View.VISIBLE : View.GONE);
            binding.thirdText.setVisibility(Config.AppBrand.isTypeTwo ? View.VISIBLE : View.GONE);
        }
    }

    private void bindClickListeners() {
        //设置广告显示监听
        viewModel.picLiveData.observe(this, this::showAdImage);
        //跳过按钮点击事件
        binding.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入主界面
                jumped = true;
                MainActivity.startWithReport(mContext, true, 0, true);
                LogUploadUtils.reportEventBasic("op_screen", "jump", viewModel.getAdvData() != null ? viewModel.getAdvData().getId() : "");
                finish();
            }
        });

        //广告点击事件
        binding.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getAdvData() != null
                        && "2".equals(viewModel.getAdvData().getRedirect_type())) {
                    if (ViewUtils.isValidClick(v)) {
                        try {
                            jumped = true;
                            String url = viewModel.getAdvData().getRedirect_url();
                            AndroidH5Activity.startNoChangeUrl(getApplicationContext(), url, true);
                            LogUploadUtils.reportEventBasic("op_screen", "click", viewModel.getAdvData() != null ? viewModel.getAdvData().getId() : "");
                        } catch (Exception e) {
                        }
                    }
                }

            }
        });
    }

    /**
     * True once the user leaves through the skip button or the advert page; the countdown ticks
     * and onResume both read it.
     */
    public boolean jumped;

    /**
     * Main-looper handler used only for the advert countdown, so onDestroy can cancel those ticks
     * in one call.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());

    //展示广告图片
    private void showAdImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(".gif")) {
                Glide.with(this).asGif().load(url).into(binding.secondImage);
            } else {
                GlideUtils.loadImageWithPlaceholder(url, binding.secondImage, true);
            }

            // Recorded so navigateToHome can hold off while the advert is still within its three
            // seconds.
            adShowTime = System.currentTimeMillis();
            binding.firstText.setVisibility(View.VISIBLE);
            //倒计时，结束后进入主界面
            final Handler handler = countdownHandler;
            // Posts four ticks at 0, 1000, 2000 and 3000 ms with index 3, 2, 1 and 0. The first
            // three set the skip text to the label followed by 3, 2 and 1; the last opens the home
            // screen, so an unskipped advert ends after about three seconds.
            for (int i = 0; i < 4; i++) {
                final int index = 3 - i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (jumped) {
                            return;
                        }
                        if (index == 0) {
                            //显示主界面
                            MainActivity.startWithReport(mContext, true, 0, true);
                            finish();
                            return;
                        }
                        binding.firstText.setText(UIUtils.getStringRes(R.string.z) + " " + index);
                    }
                }, i * 1000);
            }
        }
    }

    public void startPreLogin() {
        // Watchdog: if neither pre-login callback has fired within one second, the feature is
        // stored as unsupported and the splash proceeds anyway.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!preLoginFinished) {
                    SharedPrefs.getInstance().setSupperOneLogin(false);
                    finishSplash();
                }

            }
        }, 1000);

        if (preLoginCallback != null) {
            preLoginCallback = null;
        }
        // A static class holding a weak reference, so the callback kept by RichAuth does not keep
        // the activity reachable after it finishes.
        preLoginCallback = new SplashActivity.MyPreLoginCallback(this);
        RichAuth.getInstance().preLogin(this, preLoginCallback);
    }

    public MyPreLoginCallback preLoginCallback;

    /**
     * Pads the splash to at least one second from startTime. Called 400 ms after start, delayTime
     * is 600 and navigation is posted; called at 1500 ms, delayTime is -500 and navigation runs at
     * once.
     */
    public void finishSplash() {
        long currentTime = System.currentTimeMillis();
        long delayTime = 1000 - (currentTime - startTime);
        if (delayTime > 0) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToHome();
                }
            }, delayTime);
        } else {
            navigateToHome();
        }

    }

    public final void navigateToHome() {
        // Users who have not selected a country go to the guide screen first, whatever the advert
        // state.
        if (!SharedPrefs.getInstance().isSelectedCountry()) {
            ForeignGuideActivity.start(this);
            finish();
        } else {
            //广告展示超过3秒（或未展示广告）时才进入主界面
            long currentTime = System.currentTimeMillis();
            // With no advert, adShowTime is 0, so the difference is the full clock value and the
            // check passes. With an advert shown 1200 ms ago, nothing happens here and the
            // countdown's final tick opens the home screen instead.
            long timeDiff = currentTime - adShowTime;
            if (timeDiff > 3000) {
                MainActivity.startWithReport(this, true, 0, true);
                finish();
            }
        }
    }

    public static class MyPreLoginCallback implements PreLoginCallback {
        public final WeakReference activityRef;

        public MyPreLoginCallback(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreLoginSuccess() {
            // The flag is set whenever the activity still exists, so the watchdog stands down;
            // navigation itself only runs while the activity is not finishing.
            SplashActivity activity = (SplashActivity) activityRef.get();
            if (activity != null) {
                activity.preLoginFinished = true;
            }
            RichLogUtil.e("预登录成功");
            // The support flag is saved to preferences even if the activity is already gone.
            SharedPrefs.getInstance().setSupperOneLogin(true);
            if (activity != null && !activity.isFinishing()) {
                activity.finishSplash();
            }
        }

        @Override
        public void onPreLoginFailure(String error) {
            SplashActivity activity = (SplashActivity) activityRef.get();
            if (activity != null) {
                activity.preLoginFinished = true;
            }
            RichLogUtil.e("预登录失败:" + error);
            // Failure is treated like success for navigation: the flag records no support and the
            // splash still finishes.
            SharedPrefs.getInstance().setSupperOneLogin(false);
            if (activity != null && !activity.isFinishing()) {
                activity.finishSplash();
            }
        }
    }


    private void loadAppVersionData() {
        String channelId = PackageUtils.getChannel();
        String client_h5_md5_cache = SharedPrefs.getInstance().getClientH5Md5Cache();
        // 设置超时定时器，如果5秒内没有完成，就执行预登录
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!versionHandled) {
                    versionHandled = true;
                    startPreLogin();
                }
            }
        }, 5000);
        // Sends a fixed client version code together with the cached H5 md5 and the channel id.
        RestClient.builder().url(com.quatator.library.base.Config.URL.clientVersionInfoUrl)
                .params("client_version_code", 31021)
                .params("client_h5_md5_cache", client_h5_md5_cache)
                .params("channel_id", channelId)
                .success(new JsonSuccess<VersionInfoBean>() {
                    @Override
                    public void onSuccess(VersionInfoBean session) {
                        try {
                            // A response that arrives after the timeout or the retry limit is
                            // ignored, because pre-login has already started.
                            if (versionHandled) {
                                return;
                            }
                            versionHandled = true;
                            VersionInfoBean.DataEntity data = session.getData();
                            data.getLatest_version_code();
                            //保存最新的版本信息
                            SharePrefsUtils.getInstance().setUpdateVersionInfo(session);
                            //检查服务请求域名
                            String area_url = data.getArea_url();
                            String hostUrl = SharedPrefs.getInstance().getHostUrl();
                            // A non-empty server area URL that differs from the saved host
                            // replaces it for later launches and is registered with
                            // RetrofitUrlManager under the domain name "douban".
                            if (!TextUtils.isEmpty(area_url) && !area_url.equals(hostUrl)) {
                                SharedPrefs.getInstance().setHostUrl(area_url);
                                RetrofitUrlManager.getInstance().putDomain("douban", area_url);
                            }
                            //更新H5离线相关
                            String new_client_h5_md5_cache = data.getClient_h5_md5_cache();
                            H5PagesMapConfigsBean h5PagesMapConfigsBean = data.getH5_pages_map_configs();
                            // The H5 config is stored only when the cached md5 is empty or differs
                            // from the server's, and only when page configs came back, so the md5
                            // and the configs are saved together.
                            if (TextUtils.isEmpty(client_h5_md5_cache) || !new_client_h5_md5_cache.equals(client_h5_md5_cache)) {
                                if (h5PagesMapConfigsBean != null) {//保存md5及H5页面配置
                                    SharedPrefs.getInstance().setClientH5Md5Cache(new_client_h5_md5_cache);
                                    SharePrefsUtils.getInstance().setH5PagesMapConfigs(h5PagesMapConfigsBean);
                                }
                            }

                            //需要更新时保存最新版本描述，否则保存当前版本号
                            if (data.getIs_force_update() > 0) {
                                SharedPrefs.getInstance().setLatestVersionDesc(data.getLatest_version_desc());
                            } else {
                                SharedPrefs.getInstance().setLatestVersionDesc("v3.2.1");
                            }

                            // Only value 2 blocks: the upgrade dialog shows and pre-login is not
                            // started, so the splash stays up. Any other value continues to
                            // pre-login.
                            if (data.getIs_force_update() == 2) {
                                //强制更新提示弹窗
                                showUpgradeDialog(data);
                            } else {
                                //进行预登录
                                startPreLogin();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A missing field or other exception while handling the response still
                            // moves on to pre-login.
                            startPreLogin();
                        }
                    }
                }).error((code, msg) -> onVersionLoadError(code, msg)).failure(() -> onVersionLoadFailure()).build().request();
    }

    private void onVersionLoadError(int code, String msg) {
        if (versionHandled) {
            return;
        }
        // Retries after retryCount × 500 ms, giving delays of 0, 500 and 1000 ms. The fourth error
        // marks the version step handled and starts pre-login. Every error is uploaded under log
        // code 10003.
        if (retryCount < 3) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAppVersionData();
                }
            }, retryCount * 500);
            retryCount++;
        } else {
            versionHandled = true;
            startPreLogin();
        }
        UIUtils.uploadLog("10003", "loadAppVersionData error code = " + code + "; message = " + msg);
    }

    private void onVersionLoadFailure() {
        if (versionHandled) {
            return;
        }
        // Same retry schedule for transport failures, sharing retryCount with the error path, so
        // the two kinds together allow three retries.
        if (retryCount < 3) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAppVersionData();
                }
            }, retryCount * 500);
            retryCount++;
        } else {
            versionHandled = true;
            startPreLogin();
        }
        UIUtils.uploadLog("10003", "loadAppVersionData failure");
    }

    private void showUpgradeDialog(final VersionInfoBean.DataEntity dataEntity) {
        // The dialog is created once and reused. Hiding cancel and disabling back press leave
        // confirm as the only choice, and confirming opens the upgrade screen for this version.
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
            confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
        }
        confirmDialog.setCancelButtonVisible(false);
        confirmDialog.setBackPressDismissible(false);
        String title = UIUtils.getStringRes(R.string.M4);
        String confirm = UIUtils.getStringRes(R.string.L4);
        String cancel = UIUtils.getStringRes(com.quatator.library.R.string.h);
        String desc = UIUtils.getStringRes(R.string.Aa);
        // The dialog text is the fixed prompt, a blank line, then the server's description.
        desc = desc + "\n\n" + dataEntity.getDescription();
        confirmDialog.showDialog(title, desc, confirm, cancel, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean clickOk) {
                if (clickOk) {
                    //去升级
                    AppUpgradeUtils.openUpgradeActivity(mContext, dataEntity);
                }
            }
        });
    }

    /**
     * Created lazily by showUpgradeDialog; the consent dialogs use their own local instances.
     */
    public NewConfimDialog confirmDialog;

    /**
     * Builds the consent text for whichever app type flag equals 2 and makes its two agreement
     * titles tappable links. Agreeing continues startup; refusing leads to showPrivacyExitDialog.
     * Exceptions are printed and swallowed.
     */
    public final void showPrivacyAgreementDialog() {
        try {
            final NewConfimDialog confirmDialog = new NewConfimDialog(mContext);

            String content = "";
            if (2 == com.quatator.library.base.Config.AppType.typeFirst) {
                content = "欢迎来到Nuvora！\n" +
                        "请您充分阅读和理解《用户协议》及《隐私政策》，以及本提示的全部内容。点击同意按钮，即代表您已经同意前述协议全部条款以及以下约定。\n" +
                        " 1.为了让您正常添加和使用机器人，我们可能会申请您的位置权限。 \n" +
                        "2.为了账号安全和信息推送，我们会申请系统设备权限，收集设备信息，日志信息。 \n" +
                        "3.为了让您自定义头像、家庭背景等信息，我们可能会申请手机存储权限。 \n" +
                        "4.我们会努力采取各种安全技术保护您的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供您的信息。";
            } else if (2 == com.quatator.library.base.Config.AppType.typeSecond) {
                content = "欢迎来到Qel！   \n" +
                        "请您充分阅读和理解《用户协议》及《隐私政策》，以及本提示的全部内容。点击同意按钮，即代表您已经同意前述协议全部条款以及以下约定。\n" +
                        " 1.为了让您正常添加和使用机器人，我们可能会申请您的位置权限。 \n" +
                        "2.为了账号安全和信息推送，我们会申请系统设备权限，收集设备信息，日志信息。 \n" +
                        "3.为了让您自定义头像、家庭背景等信息，我们可能会申请手机存储权限。 \n" +
                        "4.我们会努力采取各种安全技术保护您的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供您的信息。";
            } else if (2 == com.quatator.library.base.Config.AppType.typeThird) {
                content = "欢迎来到Tavix！ \n" +
                        "请您充分阅读和理解《用户协议》及《隐私政策》，以及本提示的全部内容。点击同意按钮，即代表您已经同意前述协议全部条款以及以下约定。\n" +
                        " 1.为了让您正常添加和使用机器人，我们可能会申请您的位置权限。 \n" +
                        "2.为了账号安全和信息推送，我们会申请系统设备权限，收集设备信息，日志信息。 \n" +
                        "3.为了让您自定义头像、家庭背景等信息，我们可能会申请手机存储权限。 \n" +
                        "4.我们会努力采取各种安全技术保护您的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供您的信息。";
            }
            // Spans 21–27 and 28–34 cover the two bracketed titles. Each welcome line, trailing
            // spaces and newline included, is 12 characters, and the lead-in adds 9, so the first
            // 6-character title starts at 21. After one joining character the second starts at 28.
            // Editing the text means moving these offsets.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            if (2 == com.quatator.library.base.Config.AppType.typeFirst) {
                ForegroundColorSpan span = new ForegroundColorSpan(UIUtils.getColor(R.color.Y));
                stringBuilder.setSpan(span, 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(UIUtils.getColor(R.color.Y));
                stringBuilder.setSpan(span2, 28, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (2 == com.quatator.library.base.Config.AppType.typeSecond) {
                ForegroundColorSpan span = new ForegroundColorSpan(UIUtils.getColor(R.color.r0));
                stringBuilder.setSpan(span, 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(UIUtils.getColor(R.color.r0));
                stringBuilder.setSpan(span2, 28, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (2 == com.quatator.library.base.Config.AppType.typeThird) {
                ForegroundColorSpan span = new ForegroundColorSpan(UIUtils.getColor(R.color.r0));
                stringBuilder.setSpan(span, 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(UIUtils.getColor(R.color.r0));
                stringBuilder.setSpan(span2, 28, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            ColorUtils.pickTextByAppType("https://mobile-test.robot-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN",
                    "https://mobile-test.home-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN", "https://mobile-test.robot-vendor.example/#/pages/center_tavix/agreement/agreement?lang=zh-CN");
            // The URL chosen for the current app type opens when the first title is tapped.
            String onlineUserUrl = ColorUtils.pickTextByAppType("https://mobile.robot-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN",
                    "https://mobile-test.home-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN", "https://mobile-test.robot-vendor.example/#/pages/center_tavix/agreement/agreement?lang=zh-CN");
            //添加特殊点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewH5Activity.launch(mContext, onlineUserUrl, "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link colour follows the app type, overriding the default link colour.
                    ColorUtils.setPaintColorByAppType(ds, UIUtils.getColor(R.color.Y), UIUtils.getColor(R.color.r0), UIUtils.getColor(R.color.r0));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            };
            stringBuilder.setSpan(clickableSpan, 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ColorUtils.pickTextByAppType("https://mobile-test.robot-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN&privacy=0",
                    "https://mobile-test.home-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN&privacy=0", "https://tavix-mobile-test.robot-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN&privacy=0");
            // The URL chosen for the current app type opens when the second title is tapped.
            String onlinePrivacyUrl = ColorUtils.pickTextByAppType("https://mobile.robot-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN&privacy=0",
                    "https://mobile.home-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN&privacy=0", "https://tavix-mobile.robot-vendor.example/#/pages/center/agreement/agreement?lang=zh-CN&privacy=0");
            ClickableSpan privacyClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewH5Activity.launch(mContext, onlinePrivacyUrl, "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ColorUtils.setPaintColorByAppType(ds, UIUtils.getColor(R.color.Y), UIUtils.getColor(R.color.r0), UIUtils.getColor(R.color.r0));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            };
            stringBuilder.setSpan(privacyClickableSpan, 28, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Consent cannot be dismissed with the back key, so the user must pick one of the two
            // buttons.
            confirmDialog.setLinkContent(stringBuilder);
            confirmDialog.setBackPressDismissible(false);
            confirmDialog.showConfirmDialog("温馨提示", "同意", "不同意并退出APP", new NewConfimDialog.CallBack() {
                @Override
                public void onResult(boolean clickOk) {
                    // Agreeing initialises the SDKs, stores consent, starts the version check and
                    // reports app_start. Refusing shows a second dialog instead of closing at
                    // once.
                    if (clickOk) {
                        MyApplication.getInstance().initSdks();
                        SharedPrefs.getInstance().setAgreementAccredit(true);
                        loadAppVersionData();
                        LogUploadUtils.reportEventBasic("app_start", "", "");
                    } else {
                        showPrivacyExitDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second chance after a refusal: agreeing runs the same steps as the first dialog, and
     * refusing finishes the splash.
     */
    public final void showPrivacyExitDialog() {
        String content = "";
        final NewConfimDialog confirmDialog = new NewConfimDialog(mContext);
        if (2 == com.quatator.library.base.Config.AppType.typeFirst) {
            content = "您的信息仅用于为您提供服务，Nuvora会坚决保障您的隐私信息安全。如果您仍不同意本协议，很遗憾我们将无法继续为您提供服务。";
        } else if (2 == com.quatator.library.base.Config.AppType.typeSecond) {
            content = "您的信息仅用于为您提供服务，Qel会坚决保障您的隐私信息安全。如果您仍不同意本协议，很遗憾我们将无法继续为您提供服务。";
        } else if (2 == com.quatator.library.base.Config.AppType.typeThird) {
            content = "您的信息仅用于为您提供服务，Tavix会坚决保障您的隐私信息安全。如果您仍不同意本协议，很遗憾我们将无法继续为您提供服务。";
        }
        confirmDialog.setBackPressDismissible(false);
        confirmDialog.showDialog("温馨提示", content, "同意并继续", "不同意并退出", new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean clickOk) {
                if (clickOk) {
                    MyApplication.getInstance().initSdks();
                    SharedPrefs.getInstance().setAgreementAccredit(true);
                    loadAppVersionData();
                    LogUploadUtils.reportEventBasic("app_start", "", "");
                } else {
                    //退出APP
                    finish();
                }
            }
        });
    }

}
