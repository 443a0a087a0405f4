/*
 * Guides the phone to join a device's hotspot and then hands off to BindDeviceActivity with the
 * Wi-Fi credentials, product id and activation token. For the M210 and M1 models it first shows a
 * scanning screen: the view model scans while the page is visible, and each scan result whose
 * display name matches the model opens a dialog listing the found devices, where confirming binds
 * the chosen one with typeThree. If no match arrives within 15 seconds, the page falls back to the
 * hotspot steps. In the hotspot flow, the first button opens system Wi-Fi settings, and onResume
 * starts a typeOne bind when the phone comes back on an SSID containing "Smart". A tutorial video
 * is played from a local cache file when one exists, and otherwise streamed while a background
 * thread downloads it.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.WifiUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.databinding.FragmentWifiHotConfigurationBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.product_list.ProductItemAdapter;
import com.quatator.robotlife.ui.device.product_list.ProductListViewModel;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.OnTransitionListener;
import com.quatator.robotlife.widget.VideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机连接aiot的热点页面
 */
public class WifiHotConfigurationActivity extends BaseActivity {
    private FragmentWifiHotConfigurationBinding binding;
    /**
     * Stays true until the user first opens Wi-Fi settings; onResume uses it to choose between the
     * "connect hotspot" prompt and the "reconnect" prompt with the bind button.
     */
    private boolean isInitialStep = true;
    private String productId;
    private String ssid;
    private String psd;
    /**
     * Comes from the intent, or is filled later by the async request in initData; each bind call
     * passes whatever value it holds at that moment.
     */
    private String token;
    /**
     * Set when Wi-Fi settings are opened and cleared only after onResume auto-starts a bind, so
     * that auto-start happens once per trip to settings.
     */
    private boolean waitingForWifiReturn = false;
    /**
     * Replaced by the intent's "video" extra; only the entry at index 3 is used, as the video URL.
     */
    private List<String> videoParams = new ArrayList<>();
    private String videoUrl;
    private VideoPlayer videoPlayer;
    private Bitmap thumbnail;
    /**
     * Read in playVideoWithTransition: when false, playback starts at once instead of waiting for
     * the shared-element enter transition.
     */
    private boolean useSharedElement;

    private NewConfimDialog confirmDialog;
    private ProductListViewModel viewModel;
    private RecyclerView productRecyclerView;
    private ProductItemAdapter productAdapter;
    /**
     * -1 means no device is chosen. It becomes 0 when the first matching device is added, and then
     * follows item clicks.
     */
    private int selectedIndex = -1;
    /**
     * Read once when the activity is created; the values "M210" and "M1" switch on the scanning
     * mode throughout this class.
     */
    private String productModel = SharedPrefs.getInstance().getProductName();
    /**
     * Set on the first match while showDialogOnMatch is still true; once set, the 15-second
     * fallback does nothing.
     */
    private boolean deviceMatched;

    /**
     * The same list instance is handed to productAdapter and filled by viewModel.addDeviceToList,
     * so selectedIndex indexes both.
     */
    private List<ProductListBean.DataEntity.ModelListEntity> modelList = new ArrayList<>(); //列表可用设备
    /**
     * The item view last highlighted, kept so the next click can reset its background.
     */
    private View selectedView;
    /**
     * The 15-second timeout clears this flag. After that, matches still open the dialog but no
     * longer change the status views, and onResume shows the hotspot steps instead of the scanning
     * screen.
     */
    private boolean showDialogOnMatch = true; //第一次满足条件弹窗
    private Transition sharedElementTransition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wifi_hot_configuration);
        binding = (FragmentWifiHotConfigurationBinding) DataBindingUtil.setContentView(this, R.layout.fragment_wifi_hot_configuration);
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the view model through its no-argument constructor.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProductListViewModel.class);
        initData();
        initView();
        useEventBus();
        // Only the scanning models listen for scan results.
        if ("M210".equals(productModel)|| "M1".equals(productModel)) {
            observeModels();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("Product_id");
        ssid = intent.getStringExtra("ssid");
        psd = intent.getStringExtra("psd");
        token = intent.getStringExtra("token");
        // Unchecked cast; this is null when the extra is absent, which the size check below
        // handles.
        videoParams = (List<String>) intent.getSerializableExtra("video");

        // The token arrives asynchronously. If the request fails, only a log line is written and
        // token stays empty.
        if (TextUtils.isEmpty(token)) {
            DeviceManagerUtils.getActivatorToken(SharedPrefs.getInstance().getHomeId(), new DeviceManagerUtils.TokenCallBack() {
                @Override
                public void onSuccess(String activatorToken) {
                    token = activatorToken;
                }

                @Override
                public void onError(String msg) {
                    LogUtil.logDebugTagged("getToken", "msg = " + msg);
                }
            });
        }

        // Fewer than four entries leaves videoUrl null, and prepareVideo then shows the
        // placeholder image.
        if (videoParams != null && videoParams.size() >= 4) {
            videoUrl = videoParams.get(3);
        }

        if ("M210".equals(productModel)|| "M1".equals(productModel)) {
            // 15 * 1000 = 15000 ms after initData runs, this switches the page from scanning to
            // the hotspot steps unless a matching device was found first.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceMatched) {
                        //已经发现了满足条件的设备
                        return;
                    }
                    // Clearing this flag makes onResume skip the scanning screen from now on.
                    showDialogOnMatch = false;
                    binding.titleView.setBackVisible(true);
                    binding.videoView.setVisibility(View.VISIBLE);
                    binding.firstButton.setVisibility(View.VISIBLE);
                    binding.thirdButton.setVisibility(View.VISIBLE);
                    binding.titleTextView.setVisibility(View.VISIBLE);
                    binding.secondText.setVisibility(View.GONE);
                    binding.firstText.setVisibility(View.GONE);
                    binding.firstImage.setVisibility(View.GONE);

                    binding.firstButton.setText(R.string.connect_hotspot);
                    binding.secondButton.setVisibility(View.GONE);
                    binding.thirdText.setText(R.string.hotspot_step_tip);
                    binding.fourthText.setText(ColorUtils.pickColorByAppType(R.string.hotspot_step_desc_1, R.string.hotspot_step_desc_2, R.string.hotspot_step_desc_3));

                    // For scanning models the video is only prepared here, after the timeout; the
                    // other models prepare it at once below.
                    prepareVideo();
                }
            }, 15 * 1000);
        } else {
            prepareVideo();
        }
    }

    private void initView() {

        binding.videoView.getTitleTextView().setVisibility(View.GONE);
        binding.videoView.getBackButton().setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        //设备名称
        String name = SharedPrefs.getInstance().getProductName();
        // 产品型号
        int productType = SharedPrefs.getInstance().getProductType();
        if (!TextUtils.isEmpty(name)) {
            String title = "";
            // productType 1 or 2 picks the title format; any other value sets an empty title.
            if (productType == 1) {
                title = UIUtils.getFormattedString(R.string.add_device_title_1, name);
            } else if (productType == 2) {
                title = UIUtils.getFormattedString(R.string.add_device_title_2, name);
            }
            binding.titleView.setTitle(title);
        }


        // ColorUtils picks one of three drawables according to the app type; the buttons and texts
        // below use the same pattern.
        binding.firstButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.btn_primary_bg_1, R.drawable.btn_primary_bg_2, R.drawable.btn_primary_bg_3));


        binding.firstButton.setOnClickListener(view -> openWifiSettings(view));
        binding.secondButton.setOnClickListener(view -> onBindClick(view));
        binding.thirdButton.setOnClickListener(view -> onHelpClick(view));


        // The bar is hidden above, so this only presets its value.
        binding.progressBar.setProgress(100);

    }

    private void openWifiSettings(View v) {
        // Flipped only once, so every later onResume shows the "reconnect" state with the bind
        // button.
        if (isInitialStep) {
            isInitialStep = false;

        }
        waitingForWifiReturn = true;
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Manual bind with typeOne, using the same arguments as the automatic bind in onResume.
     */
    private void onBindClick(View v) {
        BindDeviceActivity.start(mContext, ssid, psd, productId, IOTConfig.BindType.typeOne, token);
    }

    private void onHelpClick(View v) {
        H5PagesMapConfigsUitils.openPage(mContext, 10007);
    }

    /**
     * videoUrl is either the remote URL or, after prepareVideo, the absolute path of the cached
     * file; R.mipmap.video_cover is passed as the cover image.
     */
    private void init() {
        videoPlayer = new VideoPlayer();
        videoPlayer.setup(videoUrl, binding.videoView, thumbnail, R.mipmap.video_cover, this);
        binding.videoView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playVideoWithTransition();
    }

    /**
     * With a shared element, the enter transition is postponed while the transition name and
     * listener are set up, so playback starts when the transition ends instead of immediately.
     */
    private void playVideoWithTransition() {
        if (useSharedElement) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(binding.videoView, "IMG_TRANSITION");
            setupSharedElementListener();
            startPostponedEnterTransition();
        } else {
            binding.videoView.startPlayLogic();
        }
    }

    private boolean setupSharedElementListener() {
        sharedElementTransition = getWindow().getSharedElementEnterTransition();
        if (sharedElementTransition != null) {
            sharedElementTransition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    binding.videoView.startPlayLogic();
                    // The listener removes itself so later uses of the same transition do not
                    // restart playback.
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onEventBus(EventBusBean busBean) {
        super.onEventBus(busBean);
        String name = busBean.getName();
        // Only "action_finish_binding" is handled; it closes this page when the bind flow
        // broadcasts it.
        switch (name) {
            case "action_finish_binding"://退出配网页面
                finish();
                break;
        }
    }

    private void observeModels() {
        // Each value the view model posts is passed to handleModelResult; the observer is tied to
        // this activity's lifecycle.
        viewModel.modelLiveData.observe(this, entity -> {
            handleModelResult(entity);
        });
    }

    /**
     * 处理扫描到的设备结果
     */
    public final void handleModelResult(ProductListBean.DataEntity.ModelListEntity entity) {
        String nameForShow = entity.getName_for_show();

        // A result counts as a match when its display name equals the model or "Acmebot " plus the
        // model; with productModel "M1", both "M1" and "Acmebot M1" match. Other results are
        // ignored.
        if (!TextUtils.isEmpty(nameForShow) && (nameForShow.equals("Acmebot " + productModel) || nameForShow.equals(productModel))) {
            // The dialog is built once and reused for every later match.
            if (confirmDialog == null) {
                confirmDialog = new NewConfimDialog(mContext);
                confirmDialog.setButtonStyle(R.drawable.dialog_device_icon, Color.BLACK);
                confirmDialog.setBackPressDismissible(false);
            }

            // While still in the scanning phase, the status views switch to "device found" and
            // deviceMatched stops the fallback timer.
            if (showDialogOnMatch) {//第一次满足条件显示弹窗
                confirmDialog.setCancelButtonVisible(false);
                deviceMatched = true;

                binding.firstImage.setImageResource(R.mipmap.device_found);
                binding.secondText.setText(R.string.device_found_tip);
                binding.firstText.setText("");

                binding.thirdImage.setVisibility(View.GONE);
                binding.thirdText.setVisibility(View.GONE);

                binding.fourthImage.setVisibility(View.GONE);
                binding.fourthText.setVisibility(View.GONE);
            }

            // showDialog runs for every match. Confirming binds only when an item is selected, and
            // otherwise shows a toast.
            confirmDialog.showDialog(UIUtils.getStringRes(R.string.found_device_title), "", getString(R.string.dialog_first_button), getString(R.string.dialog_second_button), new NewConfimDialog.CallBack() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        if (selectedIndex != -1) {
                            bindSelectedDevice();
                        } else {
                            ToastUtils.showToast(getString(R.string.please_select_device));
                        }
                    }
                }
            });
            confirmDialog.setRecyclerVisible(true);
            confirmDialog.setMaskDismissible(false);
            // Confirm does not close the dialog, so the user can still pick a device after the
            // toast; bindSelectedDevice dismisses it on success.
            confirmDialog.setConfirmDismisses(false);
            // The list is set up lazily because its RecyclerView belongs to the dialog created
            // above.
            if (productAdapter == null) {
                setupProductList();
            }
            // An empty list here means this entity will be the first entry, so index 0 is
            // preselected.
            if (productAdapter != null && modelList.size() == 0) {
                selectedIndex = 0;
            }
            if (productAdapter != null)
                viewModel.addDeviceToList(modelList, entity, productAdapter);
        }


    }

    /**
     * 绑定设备
     */
    public final void bindSelectedDevice() {
        // Does nothing unless selectedIndex points inside modelList.
        if (modelList != null && selectedIndex != -1 && modelList.size() > selectedIndex) {
            ProductListBean.DataEntity.ModelListEntity entity = modelList.get(selectedIndex);
            // The scan result and Bluetooth device are kept in static fields of
            // ProductListViewModel, and the picture, name and type go to SharedPrefs, for the
            // screens that follow.
            ProductListViewModel.scanDevice = entity.getScanDeviceBean();
            ProductListViewModel.lastBluetoothDevice = entity.getBluetoochDevice();
            SharedPrefs.getInstance().setBindDevicePic(entity.getPic());
            SharedPrefs.getInstance().setBindProductName(entity.getName_for_show());
            SharedPrefs.getInstance().setBindProductType(entity.getProductType());
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            // typeThree marks a bind of the device picked from the scan list, as opposed to
            // typeOne for the hotspot path.
            BindDeviceActivity.start(mContext, ssid, psd, productId, IOTConfig.BindType.typeThree, token);
        }
    }

    /**
     * 设备列表
     */
    public final void setupProductList() {
        productRecyclerView = confirmDialog.getRecyclerView();
        // The list scrolls horizontally inside the dialog.
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        productAdapter = new ProductItemAdapter(this, R.layout.item_dialog_product, modelList, true);
        productRecyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (selectedView != null) {
                    selectedView.findViewById(R.id.item_container).setBackgroundResource(R.drawable.item_unselected_bg);
                }
                // Clicking any position other than 0 also resets the first item's background,
                // covering the default selection at index 0, which selectedView does not track
                // before the first click.
                if (position > 0 && productAdapter.getFirstItemView() != null) {
                    productAdapter.getFirstItemView().findViewById(R.id.item_container).setBackgroundResource(R.drawable.item_unselected_bg);
                }

                selectedIndex = position;
                // The selected background is chosen by app type, like the other themed resources.
                holder.itemView.findViewById(R.id.item_container).setBackgroundResource(ColorUtils.pickColorByAppType(R.drawable.item_selected_bg_1, R.drawable.item_selected_bg_2, R.drawable.item_selected_bg_3));

                selectedView = holder.itemView;
            }
        });
    }


    public void prepareVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            binding.videoView.setVisibility(View.INVISIBLE);
            binding.noVideoImage.setVisibility(View.VISIBLE);

        } else {
            binding.videoView.setVisibility(View.VISIBLE);
            binding.noVideoImage.setVisibility(View.GONE);
            // The cache is keyed by product name plus "-step3-". The stored string is the URL that
            // was last downloaded, so a changed URL is downloaded again.
            String key = SharedPrefs.getInstance().getProductName() + "-step3-";
            String saveUrl = SharedPrefs.getInstance().getString(key);
            if (!TextUtils.isEmpty(saveUrl) && saveUrl.equals(videoUrl)) {
                boolean fileExist = UIUtils.cacheFileExists(mContext, videoUrl, key);
                if (fileExist) {
                    // The cached file's path replaces videoUrl, so init plays from local storage.
                    videoUrl = UIUtils.getCacheFile(mContext, videoUrl, key).getAbsolutePath();
                    init();
                } else {
                    // The file is missing even though the URL matches: the remote URL streams
                    // while the copy downloads in the background.
                    init();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.downloadFile(videoUrl, UIUtils.getCacheFile(mContext, videoUrl, key), key);
                        }
                    }).start();
                }
            } else {
                // Unknown or changed URL: stream now and cache for later visits.
                init();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.downloadFile(videoUrl, UIUtils.getCacheFile(mContext, videoUrl, key), key);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused here; onResume either resumes or restarts playback.
        binding.videoView.onVideoPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only when prepareVideo reached init.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (viewModel != null) {
            viewModel =null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Scanning restarts on every resume and is stopped in onStop, so it runs only while the
        // page is visible.
        if ("M210".equals(productModel)|| "M1".equals(productModel)) {
            viewModel.startTuyaLeScan();
        }

        // 5: 暂停状态
        if(binding.videoView.getCurrentState() == 5){
            binding.videoView.onVideoResume();
        }else {
            binding.videoView.startPlayLogic();
        }


        if (binding != null) {
            // While still in the scanning phase, scanning models show the scanning screen, and the
            // return skips the hotspot prompts below.
            if (showDialogOnMatch) {
                if ("M210".equals(productModel)|| "M1".equals(productModel)) {
                    binding.titleView.setBackVisible(false);
                    binding.firstImage.setVisibility(View.VISIBLE);
                    // Once matched, the static found image replaces the scanning GIF that Glide
                    // loads into the same view.
                    if (deviceMatched) {
                        binding.firstImage.setImageResource(R.mipmap.device_found);
                    } else {
                        Glide.with(this).asGif().load(R.drawable.scanning_animation)
                                .into(binding.firstImage);
                    }
                    binding.videoView.setVisibility(View.INVISIBLE);
                    binding.secondButton.setVisibility(View.GONE);
                    binding.firstButton.setVisibility(View.GONE);
                    binding.thirdButton.setVisibility(View.GONE);
                    binding.titleTextView.setVisibility(View.INVISIBLE);
                    binding.secondText.setVisibility(View.VISIBLE);
                    binding.firstText.setVisibility(View.VISIBLE);
                    binding.thirdText.setText(R.string.scanning_tip);
                    binding.fourthText.setText(R.string.scanning_desc);

                    return;
                }
            }
            // Before Wi-Fi settings were opened, only the connect button is offered.
            if (isInitialStep) {
                binding.firstButton.setText(R.string.connect_hotspot);
                binding.secondButton.setVisibility(View.GONE);
                binding.thirdText.setText(R.string.hotspot_step_tip);
                binding.fourthText.setText(ColorUtils.pickColorByAppType(R.string.hotspot_step_desc_1, R.string.hotspot_step_desc_2, R.string.hotspot_step_desc_3));
            } else {
                binding.secondButton.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.theme_color_1), UIUtils.getColor(com.quatator.library.R.color.theme_color_2), UIUtils.getColor(com.quatator.library.R.color.theme_color_3)));
                binding.secondButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.btn_secondary_bg_1, R.drawable.btn_secondary_bg_2, R.drawable.btn_secondary_bg_3));
                binding.firstButton.setText(R.string.reconnect_hotspot);
                binding.secondButton.setVisibility(View.VISIBLE);
                binding.thirdText.setText(R.string.hotspot_connected_tip);
                binding.fourthText.setText(R.string.hotspot_connected_desc);
                String currentWifiSsid = WifiUtils.getWifiSsid();
                if (!TextUtils.isEmpty(currentWifiSsid)) {
                    // Returning from settings while on an SSID that contains "Smart" starts a
                    // typeOne bind automatically. Clearing the flag keeps a later resume on the
                    // same network from starting it again.
                    if (currentWifiSsid.contains("Smart") && waitingForWifiReturn) {
                        BindDeviceActivity.start(mContext, ssid, psd, productId, IOTConfig.BindType.typeOne, token);
                        waitingForWifiReturn = false;
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if ("M210".equals(productModel)|| "M1".equals(productModel)) {
            // Pairs with the scan started in onResume.
            viewModel.stopScan();
        }
    }


    /**
     * @param productId      产品id
     * @param ssid
     * @param psd
     * @param paramsInfoList
     */
    public static void launch(Context v, String ssid, String psd, String productId, String token, List<String> paramsInfoList) {
        // The extra keys must match those read in initData. paramsInfoList is cast to
        // Serializable, so it must be a serializable List such as ArrayList, and its fourth entry
        // becomes the video URL.
        Intent intent = new Intent(v, WifiHotConfigurationActivity.class);
        intent.putExtra("Product_id", productId);
        intent.putExtra("ssid", ssid);
        intent.putExtra("psd", psd);
        intent.putExtra("token", token);
        intent.putExtra("video", (Serializable) paramsInfoList);
        v.startActivity(intent);
    }
}
