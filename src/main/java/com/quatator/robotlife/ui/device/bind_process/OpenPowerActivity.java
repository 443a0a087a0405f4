/*
 * Guides the user through the power-on step of device binding, using the product id, connect type,
 * product config and video URLs from the launching intent. The connect type picks the AP or EZ
 * config list, and refreshConfig renders its first entry: the title, preview picture, tips and an
 * optional confirm checkbox. Video setup runs through init(), which refreshConfig may call first
 * and PreviewImageLoader calls again after fetching the preview bitmap in the background. init()
 * then starts playback directly or after the shared-element transition. The confirm button opens
 * DistributionNetworkActivity only while viewModel.checked is true, and each config load resets
 * that value.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.databinding.FragmentOpenPowerBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.OnTransitionListener;
import com.quatator.robotlife.widget.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开设备电源的引导
 */
public class OpenPowerActivity extends BaseActivity {

    /**
     * 连接类型
     */
    public int connectType;
    /**
     * productId
     */
    public String productId;
    /**
     * 配置
     */
    public List configs;
    /**
     * 产品配置
     */
    public ProductConfigBean productConfig;

    public FragmentOpenPowerBinding binding;
    public DeviceBindProcessViewModel viewModel;

    public StandardGSYVideoPlayer videoPlayerView;
    /**
     * First entry of configs, set by refreshConfig; it supplies the help URL, so while it is null
     * the help button does nothing.
     */
    public ProductConfigBean.ConfigEntity configEntity;
    public VideoPlayer videoPlayer;
    public String videoPath;
    /**
     * Written by PreviewImageLoader on its worker thread and read by init() on the UI thread; it
     * is still null when refreshConfig calls init() before the download finishes.
     */
    public Bitmap previewBitmap;

    /**
     * Filled from the "video" extra; only its first element is played here, but the whole list is
     * passed on to the next step.
     */
    public ArrayList videoList = new ArrayList();

    /**
     * 是否启用共享元素的进入动画，默认为false
     */
    public boolean fromTransition;
    /**
     * 共享元素进入到该页面的动画（过渡）
     */
    public Transition sharedEnterTransition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Z0);
        binding = DataBindingUtil.setContentView(this, R.layout.Z0);
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the view model with its no-argument constructor, and the
        // provider keeps it in this activity's store.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceBindProcessViewModel.class);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);
        videoPlayerView = binding.videoView;

        observeButtonState();

        // Must be read before initData, because refreshConfig → init → startEnterAnimation uses it
        // to choose how playback starts.
        fromTransition = getIntent().getBooleanExtra("TRANSITION", false);
        initData();
        initView();
        useEventBus();
    }

    private void observeButtonState() {
        viewModel.checked.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean checked) {
                Drawable drawable;
                // Checked shows the button at full opacity with an app-type-specific checked icon;
                // unchecked dims it to 0.6 alpha with the plain icon.
                if (checked) {
                    binding.firstButton.setAlpha(1f);
                    drawable = getResources().getDrawable(ColorUtils.pickResIdByAppType(R.mipmap.s, R.mipmap.t, R.mipmap.u));
                } else {
                    binding.firstButton.setAlpha(.6f);
                    drawable = getResources().getDrawable(R.mipmap.r);
                }
                binding.radioButton.setButtonDrawable(drawable);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 5：暂停状态
        if (binding.videoView.getCurrentState() == 5) {
            // Any other state, including the first resume, goes through startPlayLogic instead.
            binding.videoView.onVideoResume();
        } else {
            binding.videoView.startPlayLogic();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        binding.videoView.onVideoPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only after init() has run, which needs at least one config entry.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (viewModel != null) {
            viewModel = null;
        }
        // Exceptions from the global release are swallowed so that destruction always completes.
        try {
            GSYVideoManager.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    private void initData() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("Product_id");
        // Defaults to -1 when the extra is missing; any value other than
        // IOTConfig.BindType.typeOne selects the EZ list below.
        connectType = intent.getIntExtra("connect_type", -1);
        productConfig = (ProductConfigBean) intent.getSerializableExtra("config");
        ArrayList videos = intent.getStringArrayListExtra("video");
        if (videos != null) {
            videoList.addAll(videos);
        }
        // Only the first URL is used for this step, e.g. ["a.mp4","b.mp4"] gives videoPath
        // "a.mp4"; an empty list leaves videoPath null.
        if (videoList != null && videoList.size() >= 1) {
            videoPath = (String) videoList.get(0);
        }
        if (TextUtils.isEmpty(videoPath)) {
            // INVISIBLE rather than GONE keeps the player's layout space when there is no video.
            binding.videoView.setVisibility(View.INVISIBLE);
        } else {
            binding.videoView.setVisibility(View.VISIBLE);
        }
        if (productConfig != null) {
            if (connectType == IOTConfig.BindType.typeOne) {
                configs = productConfig.getAp();
            } else {
                configs = productConfig.getEz();
            }
        }
        // The checkbox starts unchecked on every load; refreshConfig may set it to true when the
        // entry has no confirm text.
        viewModel.uncheck();
        // With no config entries, no tips, picture or player are set up, and the screen keeps only
        // its static parts.
        if (configs == null || configs.size() < 1) {
            return;
        }
        refreshConfig();
    }

    private void initView() {
        binding.firstButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        binding.firstButton.setTextColor(UIUtils.getColor(R.color.t0));
        videoPlayerView.getTitleTextView().setVisibility(View.GONE);
        videoPlayerView.getBackButton().setVisibility(View.GONE);

        binding.progressBar.setVisibility(View.GONE);

        // The title uses format n5 for product type 1 and o5 for type 2, and is empty for other
        // types; an empty stored name leaves the layout's title untouched.
        String bindProductName = SharedPrefs.getInstance().getBindProductName();
        int bindProductType = SharedPrefs.getInstance().getBindProductType();
        String title = "";
        if (!TextUtils.isEmpty(bindProductName)) {
            if (bindProductType == 1) {
                title = UIUtils.getFormattedString(R.string.n5, bindProductName);
            } else if (bindProductType == 2) {
                title = UIUtils.getFormattedString(R.string.o5, bindProductName);
            }
            binding.titleView.setTitle(title);
        }
        binding.firstButton.setOnClickListener(this::onConfirmClick);
        binding.secondButton.setOnClickListener(this::onHelpClick);

        // The progress value is stored even though the bar was hidden above: 25 for typeOne, 33
        // otherwise.
        if (connectType == IOTConfig.BindType.typeOne) {
            binding.progressBar.setProgress(25);
        } else {
            binding.progressBar.setProgress(33);
        }
    }

    private void onConfirmClick(View v) {
        // getValue() can be null before anything has set it, and null counts as unchecked.
        Boolean value = viewModel.checked.getValue();
        if (value != null && value) {
            DistributionNetworkActivity.start(mContext, productId, connectType, configs, videoList);
        }
    }

    private void onHelpClick(View v) {
        // Help opens only when the first config entry has a non-empty help URL.
        if (configEntity != null && !TextUtils.isEmpty(configEntity.getHelp_url())) {
            H5PagesMapConfigsUitils.openWebUrl(mContext, configEntity.getHelp_url());
        }
    }


    /**
     * Passes only the connect type, so productConfig stays null here and refreshConfig never runs
     * on this launch.
     */
    public static void start(Context context, int connectType) {
        Intent intent = new Intent(context, OpenPowerActivity.class);
        intent.putExtra("connect_type", connectType);
        context.startActivity(intent);
    }

    /**
     * Full launch; ProductConfigBean travels as a Serializable extra and the video list as a
     * string array list.
     */
    public static void startWithConfig(Context context, String product, int connectType, ProductConfigBean productConfig, ArrayList videolist) {
        Intent intent = new Intent(context, OpenPowerActivity.class);
        intent.putExtra("Product_id", product);
        intent.putExtra("connect_type", connectType);
        intent.putExtra("config", productConfig);
        intent.putStringArrayListExtra("video", videolist);
        context.startActivity(intent);
    }

    // 供 PreviewImageLoader 使用
    public static void setPreviewBitmap(OpenPowerActivity activity, Bitmap bitmap) {
        // Called from PreviewImageLoader's worker thread, not the UI thread.
        activity.previewBitmap = bitmap;
    }

    public static void runInit(OpenPowerActivity activity) {
        // Touches views, so callers must be on the UI thread; PreviewImageLoader posts it through
        // getUiHandler.
        activity.init();
    }

    public static Handler getUiHandler(OpenPowerActivity activity) {
        // Exposes the UI handler inherited from BaseActivity so that background work can post back
        // to the main thread.
        return activity.mUiHandler;
    }


    private void init() {
        // init() can run twice per load (from refreshConfig, then from PreviewImageLoader), so the
        // earlier player is released before a new one is built.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = new VideoPlayer();
        // Uses whatever videoPath and previewBitmap hold at call time; the bitmap may still be
        // null.
        videoPlayer.setup(videoPath, binding.videoView, previewBitmap, -1, this);
        binding.videoView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        startEnterAnimation();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only connect_type is re-read; productId, productConfig and videoList keep their values
        // from the first intent, so the AP/EZ list is switched on the stored config.
        connectType = intent.getIntExtra("connect_type", -1);
        if (productConfig != null) {
            if (connectType == IOTConfig.BindType.typeOne) {
                configs = productConfig.getAp();
            } else {
                configs = productConfig.getEz();
            }
        }
        viewModel.checked.setValue(false);
        if (configs == null || configs.size() < 1) {
            return;
        }
        refreshConfig();
    }

    private void refreshConfig() {
        // Only the first entry of the selected list is shown.
        configEntity = (ProductConfigBean.ConfigEntity) configs.get(0);
        if (configEntity.getPics().size() > 0) {
            String img = configEntity.getPics().get(0);
            // The worker thread fetches the first picture and then calls init() again with it as
            // the player's preview.
            new Thread(new PreviewImageLoader(this, img)).start();
        }

        // Cache key prefix, e.g. product name "X" gives "X-step1-"; it identifies this step's
        // video in SharedPrefs and the cache directory.
        String cachePrefix = SharedPrefs.getInstance().getBindProductName() + "-step1-";
        String videoCachePath = SharedPrefs.getInstance().getVideoFileAddress(cachePrefix);

        // The local copy is used only when the stored address matches the current URL and the file
        // exists; videoPath then becomes the absolute local path before init().
        if (!TextUtils.isEmpty(videoCachePath) && videoCachePath.equals(videoPath)) {
            if (UIUtils.cacheFileExists(mContext, videoPath, cachePrefix)) {
                videoPath = UIUtils.getCacheFile(mContext, videoPath, cachePrefix).getAbsolutePath();
                init();
            } else {
                // Plays from the remote URL now and downloads the file in the background, so a
                // later visit can use the cached copy.
                init();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.downloadFile(videoPath, UIUtils.getCacheFile(mContext, videoPath, cachePrefix), cachePrefix);
                    }
                }).start();
            }
        } else {
            // With no video URL, init() is skipped here; only the preview loader may still trigger
            // it.
            if (!TextUtils.isEmpty(videoPath)) {
                init();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.downloadFile(videoPath, UIUtils.getCacheFile(mContext, videoPath, cachePrefix), cachePrefix);
                    }
                }).start();
            }
        }

        binding.progressTextView.setText(String.format(UIUtils.getStringRes(R.string.g5), configEntity.getTitle()));

        // The static image is shown only when there is no video, with an app-type placeholder
        // until GlideUtils loads the picture.
        if (configEntity.getPics().size() > 0) {
            if (TextUtils.isEmpty(videoPath)) {
                binding.imageView.setVisibility(View.VISIBLE);
                binding.imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.t1, R.mipmap.u1, R.mipmap.v1));
                GlideUtils.loadImageWithPlaceholder(configEntity.getPics().get(0), binding.imageView, true);
            } else {
                binding.imageView.setVisibility(View.GONE);
            }

            // This load runs even when a video exists, so the image view's size and bitmap are set
            // while it may be GONE.
            Glide.with(this).asBitmap().load(configEntity.getPics().get(0)).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    LogUtil.logDebugTagged("ScreenUtils", "width:" + width + "--height:" + height);
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    // Height is scaled to keep the aspect ratio at full screen width, e.g. a
                    // 540×300 bitmap on a 1080 px screen gives 1080/540×300 = 600.
                    int scaleHeight = (int) ((float) screenWidth / width * height);
                    // Results of 10 px or less, such as from a zero-height bitmap, leave the
                    // existing layout params unchanged.
                    if (scaleHeight > 10) {
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.height = scaleHeight;
                        layoutParams.width = screenWidth;
                        binding.imageView.setLayoutParams(layoutParams);
                    }
                    LogUtil.logDebugTagged("ScreenUtils", "screenWidth:" + screenWidth + "--scaleHeight:" + scaleHeight);
                    binding.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    binding.imageView.setImageBitmap(bitmap);
                }
            });
        }

        // Copies the list so that appending the attention text below does not change the entry's
        // own tips.
        List<String> tips = configEntity.getTips() == null ? null : new ArrayList<>(configEntity.getTips());
        boolean isAddBottomColor = false;
        List<String> attention = configEntity.getAttention();
        // The first attention item becomes the last tip and is flagged for the bottom drawable in
        // createTipView.
        if (tips != null && attention != null && attention.size() > 0) {
            tips.add(attention.get(0));
            isAddBottomColor = true;
        }

        if (tips != null) {
            binding.secondLayout.removeAllViews();
            for (int i = 0; i < tips.size(); i++) {
                // At most four rows are shown; e.g. three tips plus attention fill rows 0 to 3
                // with the attention row last, while four tips plus attention drop the attention
                // row.
                if (i < 4) {
                    TextView tipView = createTipView(i, tips.get(i), tips.size(), isAddBottomColor);
                    binding.secondLayout.addView(tipView);
                }
            }
        }

        String confirm = configEntity.getConfirm();
        // Without confirm text, the checkbox row is hidden and checked is set true, so the confirm
        // button works immediately.
        if (TextUtils.isEmpty(confirm)) {
            binding.firstLayout.setVisibility(View.INVISIBLE);
            viewModel.checked.setValue(true);
        } else {
            binding.firstLayout.setVisibility(View.VISIBLE);
            binding.radioButton.setText(confirm);
        }

    }

    /**
     * Builds a non-clickable, unchecked radio button as a tip row; the row index picks drawable
     * i2, j2, k2 or l2, and the last row uses q0 when attention was appended.
     */
    private TextView createTipView(int index, String tip, int size, boolean isAddBottomColor) {
        AppCompatRadioButton radioButton = new AppCompatRadioButton(this);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        Drawable drawable;
        switch (index) {
            case 0:
                // size - 1 == index means this is the last row; only there does isAddBottomColor
                // swap in q0.
                if (size - 1 == 0) {
                    if (isAddBottomColor) {
                        drawable = getDrawable(R.mipmap.q0);
                    } else {
                        drawable = getDrawable(R.mipmap.i2);
                    }
                } else {
                    drawable = getDrawable(R.mipmap.i2);
                }
                break;
            case 1:
                if (size - 1 == 1) {
                    if (isAddBottomColor) {
                        drawable = getDrawable(R.mipmap.q0);
                    } else {
                        drawable = getDrawable(R.mipmap.j2);
                    }
                } else {
                    drawable = getDrawable(R.mipmap.j2);
                }
                break;
            case 2:
                if (size - 1 == 2) {
                    if (isAddBottomColor) {
                        drawable = getDrawable(R.mipmap.q0);
                    } else {

                        drawable = getDrawable(R.mipmap.k2);
                    }
                } else {
                    drawable = getDrawable(R.mipmap.k2);
                }
                break;
            case 3:
                if (size - 1 == 3) {
                    if (isAddBottomColor) {
                        drawable = getDrawable(R.mipmap.q0);
                    } else {

                        drawable = getDrawable(R.mipmap.l2);
                    }
                } else {
                    drawable = getDrawable(R.mipmap.l2);
                }
                break;
            default:
                // Not reached from refreshConfig, which passes only indexes 0 to 3.
                drawable = getDrawable(R.mipmap.l2);
                break;
        }

        radioButton.setButtonDrawable(drawable);
        radioButton.setPadding(UIUtils.dpToPx(6), 0, 0, 0);
        radioButton.setChecked(false);
        radioButton.setClickable(false);

        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.topMargin = UIUtils.dpToPx(8);
        radioButton.setLayoutParams(lay);
        radioButton.setGravity(Gravity.TOP);
        radioButton.setTextColor(UIUtils.getColor(R.color.o));
        radioButton.setText(tip);

        return radioButton;
    }

    @Override
    public void onEventBus(EventBusBean event) {
        super.onEventBus(event);
        // Only "action_finish_binding" is matched, and it performs no action; other event names
        // are ignored.
        String eventType = event.getName();

        switch (eventType) {
            case "action_finish_binding":
                // 配网结束了
                break;
        }
    }

    /**
     * 如果当前activity是从共享元素跳转过来，则需要
     * 开启延迟动画，并在{@link #setupSharedElementTransition()}方法
     * 中监听过渡结束后再开始播放
     */
    private void startEnterAnimation() {
        if (fromTransition) { // 共享元素进入动画
            postponeEnterTransition();
            // The transition name must match the one the calling screen used for the shared
            // element.
            ViewCompat.setTransitionName(binding.videoView, "IMG_TRANSITION");
            setupSharedElementTransition();
            // Playback is not started here; the listener attached above starts it when the
            // transition ends.
            startPostponedEnterTransition();
        } else {
            binding.videoView.startPlayLogic();
        }
    }

    /**
     * 监听共享元素的进入过渡，过渡结束后开始播放视频
     */
    private boolean setupSharedElementTransition() {
        // When the window has no shared-element enter transition, no listener is attached, and
        // playback is left to onResume's startPlayLogic.
        Transition transition = getWindow().getSharedElementEnterTransition();
        sharedEnterTransition = transition;
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {

                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    binding.videoView.startPlayLogic();
                    // The listener removes itself, so later transitions on the same object do not
                    // restart playback.
                    transition.removeListener(this);

                }
            });

            return true;
        }


        return false;
    }

}
