/*
 * Guides the user through one step of network setup for a device being bound. It reads the product
 * id, connection type, config steps and video URLs from the launching intent. The second config
 * entry and second video fill the title, cover image, tips, confirmation checkbox and player.
 * VideoCoverLoader fetches the cover on a worker thread and posts init back through mUiHandler, so
 * the player can be built twice. The view model's checked LiveData gates Next, which opens
 * ProductListActivity2 or requests an activator token and then launches
 * WifiHotConfigurationActivity.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.databinding.FragmentDistributionNetworkGuideBinding;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity2;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumRadioButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.OnTransitionListener;
import com.quatator.robotlife.widget.VideoPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistributionNetworkActivity extends BaseActivity {
    private String productId;
    /**
     * Replaced by the "video" extra in initData; index 1 holds this step's video, and the whole
     * list is passed on to the next screens.
     */
    private List videoList = new ArrayList();
    private String videoUrl;
    private VideoPlayer videoPlayer;
    private List configs;// 绑定产品跟配网 公用的配置参数
    /**
     * Set in populateConfig to configs index 1 and null until then; openHelpPage checks for null
     * before using it.
     */
    private ProductConfigBean.ConfigEntity config; //记录当前处在第几步
    /**
     * Written by VideoCoverLoader on its worker thread before it posts init, then handed to
     * VideoPlayer.setup; init can run before it is set, with a null cover.
     */
    private Bitmap videoCover;
    private PowerMenu powerMenu;
    /**
     * Chosen through the drop-down menu: item 0 sets true, item 1 sets false. It only matters on
     * Next when Bluetooth is supported.
     */
    private boolean useProductList = true;
    /**
     * -1 when the extra is missing; IOTConfig.BindType.typeOne shows progress 50, any other value
     * shows 66.
     */
    private int connectType;
    /**
     * Null until a token request succeeds; the error callback still launches the next screen with
     * this field as it stands.
     */
    private String token;
    private MediumButton nextButton,helpButton;
    private MediumTextView titleText;
    private ImageView coverImageView;
    private LinearLayout tipsContainer,confirmLayout;
    private MediumRadioButton agreeRadioButton;
    private HorizontalProgressBarWithNumber progressBar;
    /**
     * Index of the last chosen menu item (0 or 1), used to mark the selected entry each time the
     * menu is rebuilt.
     */
    private int menuSelection = 0;
    private boolean fromSharedTransition; // 非共享动画时直接播放视频
    private Transition sharedElementTransition; // 只是为了增加监听移除自己
    private DeviceBindProcessViewModel viewModel;
    private FragmentDistributionNetworkGuideBinding binding;

    /**
     * These static accessors give VideoCoverLoader, a separate class, a way to set the private
     * cover, run init and reach the handler it posts to.
     */
    public static void setVideoCover(DistributionNetworkActivity activity, Bitmap cover) {
        activity.videoCover = cover;
    }

    public static void initVideo(DistributionNetworkActivity activity) {
        activity.init();
    }

    public static Handler getUiHandler(DistributionNetworkActivity activity) {
        return activity.mUiHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemLocalUtils.isChineseSaved();
        setContentView(R.layout.T0);
        // The binding must exist before the observer and initData run, since both use binding
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.T0);
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the view model through its no-argument constructor; setContext
        // then hands it this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceBindProcessViewModel.class);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);
        // The callback uses agreeRadioButton, which initData assigns only afterwards; this works
        // because LiveData delivers values only once the activity is started.
        observeConfirmState();
        initData();
        // Must follow initData, which looks up nextButton, helpButton and progressBar, and sets
        // connectType.
        initView();
        useEventBus();
    }
    /**
     * Needs configs to hold at least two entries, which initData checks; it reads index 1, the
     * same index as the video.
     */
    private void populateConfig() {

        config = (ProductConfigBean.ConfigEntity) configs.get(1);
        // The first picture is fetched on a worker thread, and VideoCoverLoader calls init again
        // when it finishes. The player set up below is then rebuilt with the cover.
        if (config.getPics().size() > 0) {
            String pics = config.getPics().get(0);
            new Thread(new VideoCoverLoader(this, pics)).start();
        }
        // The cache key ends in "-step2-" to match the index-1 video; together with the product
        // name, it keys both the stored URL and the cached file.
        String videoCacheKey = SharedPrefs.getInstance().getBindProductName() + "-step2-";
        String videoLocalUrl = SharedPrefs.getInstance().getVideoFileAddress(videoCacheKey);
        // The cache counts only when the stored address equals the current URL; a cached file then
        // replaces videoUrl with its local path before init.
        if (!TextUtils.isEmpty(videoLocalUrl) && videoLocalUrl.equals(videoUrl)) {
            if (UIUtils.cacheFileExists(mContext, videoUrl, videoCacheKey)) {
                File fileCache = UIUtils.getCacheFile(mContext, videoUrl, videoCacheKey);
                videoUrl = fileCache.getAbsolutePath();
                init();
            } else {
                init();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = UIUtils.getCacheFile(mContext, videoUrl, videoCacheKey);
                        UIUtils.downloadFile(videoUrl, file, videoCacheKey);
                    }
                }).start();
            }
        } else {
            // With no matching record, a non-empty URL is streamed and downloaded; an empty URL
            // builds no player here.
            if (!TextUtils.isEmpty(videoUrl)) {
                init();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = UIUtils.getCacheFile(mContext, videoUrl, videoCacheKey);
                        UIUtils.downloadFile(videoUrl, file, videoCacheKey);
                    }
                }).start();
            }
        }
        String title = String.format(UIUtils.getStringRes(R.string.ya), config.getTitle());
        titleText.setText(title);
        if (config.getPics().size() > 0) {
            // The static picture is shown only when there is no video; otherwise the image view is
            // hidden.
            if (TextUtils.isEmpty(videoUrl)){
                binding.mIconImage2.setVisibility(View.VISIBLE);
                binding.mIconImage2.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.t1,R.mipmap.u1,R.mipmap.v1));
                GlideUtils.loadImageWithPlaceholder(config.getPics().get(0), binding.mIconImage2, true);
            }else{
                binding.mIconImage2.setVisibility(View.GONE);
            }
            // Scales the first picture to screen width, keeping its aspect ratio. For example, a
            // 540x300 bitmap on a 1080-pixel-wide screen gives 1080 / 540 * 300 = 600.
            Glide.with(this).asBitmap().load(config.getPics().get(0)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // bitmap 就是转换之后的图片
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    LogUtil.logDebugTagged(ScreenUtils.class.getSimpleName(), "width:" + width + "--height:" + height);
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    int scaleHeight = (int) (screenWidth / (float) width * height);
                   // Heights of 10 or less leave the current layout params; the bitmap is still
                   // shown below.
                   if(scaleHeight>10){
                       boolean languageSet = SystemLocalUtils.isChineseSaved();
                       // The branches differ only in the params class: ConstraintLayout when
                       // isChineseSaved is true, LinearLayout otherwise.
                       if (languageSet){
                           ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                           params.height = scaleHeight;
                           params.width = screenWidth;
                           coverImageView.setLayoutParams(params);
                       }else{
                           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                           params.height = scaleHeight;
                           params.width = screenWidth;
                           coverImageView.setLayoutParams(params);
                       }

                   }

                    LogUtil.logDebugTagged(ScreenUtils.class.getSimpleName(), "screenWidth:" + screenWidth + "--scaleHeight:" + scaleHeight);
                    coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    coverImageView.setImageBitmap(bitmap);
                }
            });
        }
        List<String> tips = config.getTips();
        boolean isTip = false;
        List<String> attention = config.getAttention();
        // The first attention line is appended to tips, and isTip marks the last tip so
        // createTipView gives it the attention icon.
        if (tips != null && attention != null && attention.size() > 0) {
            tips.add(attention.get(0));
            isTip = true;
        }
        if (tips != null) {
            // The total is taken after the append. For example, 3 tips plus one attention line
            // gives total 4, so index 3 gets the attention icon. Only indexes 0 to 3 are added.
            int total = tips.size();
            for (int i = 0; i < tips.size(); i++) {
                if (i < 4) {
                    tipsContainer.addView(createTipView(i, tips.get(i),total,isTip));
                }
            }
        }
        String confirm = config.getConfirm();
        // With no confirmation text, the row is hidden and checked is set true, so Next works
        // without a tick. Otherwise the text labels the radio button.
        if (TextUtils.isEmpty(confirm)) {
            confirmLayout.setVisibility(View.INVISIBLE);
            viewModel.checked.setValue(true);
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            agreeRadioButton.setText(confirm);
        }
    }
    private void observeConfirmState(){
        // When checked is true, the back button is fully opaque and the app-type tick icon is
        // shown; when false, it is 60% opaque with the unticked icon.
        viewModel.checked.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean checked) {
                Drawable checkIcon;
                if (checked) {
                    binding.mBackButton.setAlpha(1.0f);

                    checkIcon = getResources().getDrawable(ColorUtils.pickResIdByAppType(R.mipmap.s,R.mipmap.t,R.mipmap.u));
                } else {
                    binding.mBackButton.setAlpha(0.6f);
                    checkIcon = getResources().getDrawable(R.mipmap.r);
                }

                agreeRadioButton.setButtonDrawable(checkIcon);
            }
        });
    }
    /**
     * Opens only when config is loaded and has a non-empty help URL.
     */
    private void openHelpPage(View view) {
        if (config != null && !TextUtils.isEmpty(config.getHelp_url())) {
            String website = config.getHelp_url();
            H5PagesMapConfigsUitils.openWebUrl(mContext, website);

        }
    }

    /**
     * The extra keys must match those read in initData; both lists are cast to Serializable, so
     * their runtime types must implement it.
     */
    public static void start(Context context, String productId, int type, List configs, List videoList) {
        Intent intent = new Intent(context, DistributionNetworkActivity.class);
        intent.putExtra("Product_id", productId);
        intent.putExtra("connect_type", type);
        intent.putExtra("config", (Serializable) configs);
        intent.putExtra("video", (Serializable) videoList);
        context.startActivity(intent);
    }

    /**
     * Releasing the old player first keeps repeated calls, from populateConfig and from
     * VideoCoverLoader, from leaving two players. The new player uses the current videoUrl and
     * whatever cover is set so far.
     */
    private void init() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = new VideoPlayer();
        videoPlayer.setup(videoUrl, binding.mVideoView, videoCover, -1, this);
        binding.mVideoView.getBackButton().setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Playback starts here, directly or after the shared-element transition.
        startEnterTransition();
    }

    private void initData() {
        helpButton = findViewById(R.id.q0);
        nextButton = findViewById(R.id.o0);
        titleText = findViewById(R.id.je);
        coverImageView = findViewById(R.id.J3);
        tipsContainer = findViewById(R.id.N6);
        progressBar = findViewById(R.id.wf);
        confirmLayout = findViewById(R.id.M6);
        agreeRadioButton = findViewById(R.id.Fe);
        // Reads the extras written by start; videoUrl stays null unless at least two videos were
        // passed.
        Intent intent = getIntent();
        productId = intent.getStringExtra("Product_id");
        connectType = intent.getIntExtra("connect_type", -1);
        configs = (List) intent.getSerializableExtra("config");
        List videos = (List) intent.getSerializableExtra("video");
        videoList = videos;
        if (videos != null && videos.size()>=2){
            videoUrl = (String) videoList.get(1);
        }
        // The video view is made invisible rather than gone, so it still takes up its space.
        if(TextUtils.isEmpty(videoUrl)){
            binding.mVideoView.setVisibility(View.INVISIBLE);
        }else{
            binding.mVideoView.setVisibility(View.VISIBLE);
        }
        // Runs before populateConfig, which can set checked to true when no confirmation text
        // exists.
        viewModel.uncheck();
        if (configs!=null&& configs.size()>=2){
            populateConfig();
        }
        boolean connBle = SharedPrefs.getInstance().isSupportBluetooth();
        boolean sap = SharedPrefs.getInstance().isSupportApConn();
        // When both Bluetooth and AP connection are supported, mLayout4 is shown instead of the
        // title view and the device-name title is skipped.
        if (connBle && sap){
            binding.mTitleView.setVisibility(View.INVISIBLE);
            binding.mLayout4.setVisibility(View.VISIBLE);
            return;
        }else{
            binding.mTitleView.setVisibility(View.VISIBLE);
            binding.mLayout4.setVisibility(View.GONE);
        }
        // The title includes the bound product name only when one is stored.
        String deviceName = SharedPrefs.getInstance().getBindProductName();
        if (!TextUtils.isEmpty(deviceName)) {
            String title = UIUtils.getFormattedString(R.string.n5, deviceName);
            binding.mTitleView.setTitle(title);
        }

    }


    private void initView() {
        nextButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N,R.drawable.O,R.drawable.P));
        nextButton.setTextColor(UIUtils.getColor(R.color.t0));
        // SSID and password are read once here and captured by the Next listener, so later changes
        // to the stored values are not seen on this screen.
        String wifiSsid = SharedPrefs.getInstance().getBindProductSsid();
        String wifiPsw = SharedPrefs.getInstance().getBindProductWifiPsw();
        //隐藏标题
        binding.mVideoView.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键,视频拖动进度条
        binding.mVideoView.getBackButton().setVisibility(View.GONE);
        binding.mProgressBar.setVisibility(View.GONE);
        nextButton.setOnClickListener(view -> onNextClicked(wifiSsid, wifiPsw, view));
        helpButton.setOnClickListener(view -> openHelpPage(view));
        if (connectType == IOTConfig.BindType.typeOne) {
            progressBar.setProgress(50);
        } else {
            progressBar.setProgress(66);
        }
        binding.mIconImage1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The menu is rebuilt on each tap with two entries; the one matching menuSelection is
        // shown as selected. Picking an entry updates the label, the Next route and menuSelection,
        // then closes the menu.
        binding.mLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                powerMenu = new PowerMenu.Builder(mContext)
                        .addItem(new PowerMenuItem(UIUtils.getStringRes(R.string.B1), menuSelection == 0))
                        .addItem(new PowerMenuItem(UIUtils.getStringRes(R.string.Ra), menuSelection == 1))
                        .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT).setMenuRadius(15).setMenuShadow(15).setWidth(550).setDivider(new ColorDrawable(ContextCompat.getColor(mContext, R.color.i))).setDividerHeight(1)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.i)).setTextGravity(Gravity.CENTER)
                        .setSelectedTextColor(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.library.R.color.c),getResources().getColor(com.quatator.library.R.color.d),getResources().getColor(com.quatator.library.R.color.e))).setMenuColor(Color.WHITE).setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                            @Override
                            public void onItemClick(int position, PowerMenuItem item) {
                                if (position == 0) {
                                    useProductList = true;
                                    binding.mTextView.setText(UIUtils.getStringRes(R.string.A1));
                                } else if (position == 1) {
                                    useProductList = false;
                                    binding.mTextView.setText(UIUtils.getStringRes(R.string.Qa));
                                }
                                menuSelection = position;
                                powerMenu.dismiss();
                            }
                        }
                ).build();
                // The drop-down is anchored to the tapped view and shifted 580 pixels to the
                // right.
                powerMenu.showAsDropDown(view, 580, 0);
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A state of 5 resumes the video in place; any other state starts it through
        // startPlayLogic.
        int state = binding.mVideoView.getCurrentState();
        if (state == 5) {
            binding.mVideoView.onVideoResume();
        } else {
            binding.mVideoView.startPlayLogic();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mVideoView.onVideoPause();
    }

    /**
     * The listener starts playback when the transition ends and removes itself, so it fires once.
     * The result tells whether the window has a shared-element enter transition.
     */
    private boolean setupSharedTransition() {
        sharedElementTransition = getWindow().getSharedElementEnterTransition();
        if (sharedElementTransition != null) {
            sharedElementTransition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    binding.mVideoView.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Builds a non-clickable, unchecked radio button for each tip, with a numbered icon for
     * indexes 0 to 3. The icon becomes the attention icon when it is the last tip and isTip is
     * set; other indexes use the fourth icon.
     */
    private TextView createTipView(int i, String text,int total,boolean isTip) {
        AppCompatRadioButton textView = new AppCompatRadioButton(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Drawable drawable;
        switch (i) {
            case 0:
                drawable = total-1==i && isTip ? getDrawable(R.mipmap.q0):getDrawable(R.mipmap.i2);
                break;
            case 1:
                drawable = total-1==i && isTip ? getDrawable(R.mipmap.q0):getDrawable(R.mipmap.j2);
                break;
            case 2:
                drawable = total-1==i && isTip ? getDrawable(R.mipmap.q0):getDrawable(R.mipmap.k2);
                break;
            case 3:
                drawable = total-1==i && isTip ? getDrawable(R.mipmap.q0):getDrawable(R.mipmap.l2);
                break;
            default:
                drawable = getDrawable(R.mipmap.l2);
                break;
        }
        textView.setButtonDrawable(drawable);
        textView.setPadding(UIUtils.dpToPx(6), 0, 0, 0);
        textView.setChecked(false);
        textView.setClickable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtils.dpToPx(8);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.TOP);
        textView.setTextColor(UIUtils.getColor(R.color.o));
        textView.setText(text);
        return textView;
    }

    /**
     * Fetches an activator token for the current home id. Both callbacks launch
     * WifiHotConfigurationActivity: success passes the new token, error passes the token field as
     * it is.
     */
    private void requestToken(String wifiSsid, String wifiPsw) {
        long tuyaHomeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        LogUtil.logDebugTagged("getToken", "tuyaHomeId = " + tuyaHomeId);
        DeviceManagerUtils.getActivatorToken(tuyaHomeId, new DeviceManagerUtils.TokenCallBack() {
            @Override
            public void onError(String msg) {
                WifiHotConfigurationActivity.launch(mContext, wifiSsid, wifiPsw, productId, token, videoList);
                LogUtil.logDebugTagged("getToken", "msg = " + msg);

            }

            @Override
            public void onSuccess(String activatorToken) {
                token = activatorToken;
                WifiHotConfigurationActivity.launch(mContext, wifiSsid, wifiPsw, productId, token, videoList);
            }
        });
    }

    /**
     * With a shared transition, entry is postponed while the transition name and end listener are
     * set up. Otherwise playback starts at once.
     */
    private void startEnterTransition() {
        if (fromSharedTransition) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(binding.mVideoView, "IMG_TRANSITION");
            setupSharedTransition();
            startPostponedEnterTransition();
        } else {
            binding.mVideoView.startPlayLogic();
        }
    }

    /**
     * Does nothing unless checked holds true. With Bluetooth support, useProductList chooses
     * between the product list and the token request; without it, the token request always runs.
     */
    private void onNextClicked(String wifiSsid, String wifiPsw, View view) {
        Boolean checked = viewModel.checked.getValue();
        if (checked !=null && checked) {
            if (SharedPrefs.getInstance().isSupportBluetooth()) {
                if (useProductList) {
                    ProductListActivity2.start(mContext, productId,videoList, false, false);
                } else {
                    requestToken(wifiSsid, wifiPsw);
                }
            } else {
                requestToken(wifiSsid, wifiPsw);
            }
        }
    }

    @Override
    public void onEventBus(EventBusBean busBean) {
        super.onEventBus(busBean);
        String action = busBean.getName();
        switch (action) {
            case "action_finish_binding":
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player built by init, if any, when the activity is destroyed.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (viewModel !=null){
            viewModel = null;
        }
    }

}
