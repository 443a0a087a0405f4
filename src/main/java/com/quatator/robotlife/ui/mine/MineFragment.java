/*
 * Builds the user's profile screen: avatar, account statistics, a home banner, an event banner and
 * a menu of support and settings entries, whose layout and visible items change with the Config
 * app type and brand flags and the stored country code. initView binds the layout, creates
 * MineViewModel, subscribes to its LiveData and starts the first loads; each observer method then
 * pushes one kind of result into the binding. Tapping the avatar runs a chain: storage permission,
 * gallery pick with request code 5000, a square crop, compression, then upload through the view
 * model, with photoPath carrying the file between those steps. onResume and setUserVisibleHint
 * refetch the home list and operation events, and the unread feedback count is fetched with
 * RestClient and rebroadcast on EventBus.
 */
package com.quatator.robotlife.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.yalantis.ucrop.UCrop;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseFragment;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.selectPic.compress.Luban;
import com.quatator.library.utils.CallPhoneUtils;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.ImageUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SystemLocalUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.AccountCountBean;
import com.quatator.robotlife.bean.FeedBackBeans;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.bean.OperationEventsBean;
import com.quatator.robotlife.bean.UpgradeInfoBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.databinding.FragmentMineBinding;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.home.home_detail.HomeDetailActivity;
import com.quatator.robotlife.ui.personal_center.account_manager.AccountManagerActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.widget.MediumTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFragment
        extends BaseFragment
        implements View.OnClickListener {

    /**
     * Set in initView. Async callbacks such as requestUnreadFeedback check it for null before
     * touching views, since it stays null until the layout has been bound.
     */
    private FragmentMineBinding binding;
    /**
     * Null until initView runs. onResume and setUserVisibleHint test it so they do nothing before
     * the view model exists.
     */
    private MineViewModel viewModel;
    /**
     * Created lazily on the first home list emission. Later emissions only replace its data, so
     * the banner is set up exactly once.
     */
    private HomeBannerAdapter bannerAdapter;
    /**
     * Holds the image path across the avatar flow. startCrop sets the crop target, and the
     * compress callbacks overwrite it with the compressed file before the upload.
     */
    String photoPath;

    /**
     * Formats a number into a string resource and shrinks everything after it to half size. This
     * assumes the value starts the formatted text. For example, value "12" formatted as "12 h"
     * gets a 0.5 size span from index 2 to 4, so " h" is small. An empty or null value is shown as
     * "0".
     */
    private void setSpannedText(MediumTextView textView, int formatResId, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        String text = UIUtils.formatString(formatResId, value);
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(
                new RelativeSizeSpan(0.5f),
                value.length(),
                text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        textView.setText(spannable);
    }

    /**
     * Raw contact values from the latest user info, before any formatting. They are null until
     * user info arrives and are passed as they are to the feedback and customer-center screens.
     */
    private String servicePhone;
    private String serviceEmail;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before DataBindingUtil.bind, which binds to the rootView produced
        // here.
        setLayout(R.layout.fragment_mine);

        // 绑定 DataBinding 布局
        binding = DataBindingUtil.bind(this.rootView);
        // Using the view lifecycle owner ties binding updates to the fragment's view rather than
        // the fragment, so they stop when the view is destroyed.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(MineViewModel.class);
        binding.setViewModel(viewModel);
        // The view model receives the hosting activity, which may be null if the fragment is
        // detached.
        viewModel.setContext(getActivity());

        // 观察 ViewModel 数据变化
        observeViewModel();

        // 初始化数据
        loadData();

        setupViews();
    }

    /**
     * Sets up labels, backgrounds and click handlers, and shows or hides menu entries. The choices
     * follow the Config.AppType and AppBrand flags plus the stored country code.
     */
    private void setupViews() {
        binding.textNine.setText(UIUtils.getString(R.string.mine_label_nine));
        binding.textSix.setText(UIUtils.getString(R.string.mine_label_six));
        // When the primary app type is active, the version row becomes static text, section three
        // gets 32/34/32 dp margins, and the bottom banner drops its ratio constraint for a fixed
        // 100 dp height.
        if(Config.AppType.primary == 2){
            binding.labelTwo.setDesc("v3.2.1");
            binding.labelTwo.setArrowVisible(false);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.sectionThreeLayout.getLayoutParams();
            params.setMargins(UIUtils.dp2px(32), UIUtils.dp2px(34), UIUtils.dp2px(32), 0);
            binding.sectionThreeLayout.setLayoutParams(params);
            ConstraintLayout.LayoutParams bannerParams = (ConstraintLayout.LayoutParams) binding.bottomBanner.getLayoutParams();
            // An empty dimensionRatio removes the ratio, so the explicit height set next takes
            // effect instead of being derived from the width.
            bannerParams.dimensionRatio = ""; // 清除布局约束
            bannerParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            binding.bottomBanner.setLayoutParams(bannerParams);
            // 强制重新布局以确保约束变化生效
            binding.bottomBanner.requestLayout();
        }
        // Each of the three section backgrounds, and the default avatar on the next lines, is
        // picked from three variants according to the active app type.
        binding.linearLayoutThirteen.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_mine_section_primary, R.drawable.bg_mine_section_secondary,R.drawable.bg_mine_section_tertiary));
        binding.linearLayoutFourteen.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_mine_section_primary, R.drawable.bg_mine_section_secondary,R.drawable.bg_mine_section_tertiary));
        binding.linearLayoutFifteen.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.bg_mine_section_primary, R.drawable.bg_mine_section_secondary,R.drawable.bg_mine_section_tertiary));
        binding.avatarImage.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.ic_default_avatar_primary, com.quatator.library.R.mipmap.ic_default_avatar_secondary,com.quatator.library.R.mipmap.ic_default_avatar_tertiary));
        binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> permissionList = new ArrayList<>();
                //存储权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionList.add("android.permission.READ_MEDIA_IMAGES");
                } else {
                    permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                }
                // PermissionX shows a reason dialog before the system prompt, and a go-to-settings
                // dialog if the permission was permanently denied.
                PermissionX.init(getActivity())
                        .permissions(permissionList)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(new ExplainReasonCallback() {
                            @Override
                            public void onExplainReason(ExplainScope explainScope, List<String> list) {
                                explainScope.showRequestReasonDialog(list, UIUtils.getString(R.string.permission_explain_storage), UIUtils.getString(R.string.permission_confirm), UIUtils.getString(R.string.permission_cancel));
                            }
                        })
                        .onForwardToSettings(new ForwardToSettingsCallback() {
                            @Override
                            public void onForwardToSettings(ForwardScope forwardScope, List<String> list) {
                                forwardScope.showForwardToSettingsDialog(list, UIUtils.getString(R.string.permission_go_settings), UIUtils.getString(R.string.permission_confirm), UIUtils.getString(R.string.permission_cancel));
                            }
                        })
                        .request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                // The gallery opens only when every requested permission is
                                // granted. A partial or denied result does nothing.
                                if (allGranted) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    String[] mimeTypes = {"image/jpeg", "image/png"};
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                    // Request code 5000 is the one matched in onActivityResult to
                                    // start cropping. The picker is limited to JPEG and PNG.
                                    startActivityForResult(intent, 5000);
                                }
                            }
                        });

            }
        });
        binding.iconTwo.setOnClickListener(this::openAccountManager);
        binding.linearLayoutTen.setOnClickListener(this::openPage10015);
        // Stored country code "86" with the secondary app type gives a different menu. Section
        // three and the item-ten entry are hidden, and label seven, layout seven, and the
        // product-list, hotline and customer-center handlers are used instead.
        if("86".equals(SharedPrefs.getInstance().getCountryCode()) && Config.AppType.secondary == 2){
            binding.linearLayoutTen.setVisibility(View.GONE);
            binding.sectionThreeLayout.setVisibility(View.GONE);
            binding.labelSeven.setVisibility(View.VISIBLE);
            binding.labelSeven.setOnClickListener(this::openProductListFromCard);
            binding.loadingLayout.setBackgroundColor(UIUtils.getColor(R.color.mine_background));
            binding.linearLayoutSix.setVisibility(View.GONE);
            binding.linearLayoutSeven.setVisibility(View.VISIBLE);
            binding.linearLayoutFour.setOnClickListener(this::openProductListFromMenu);
            binding.linearLayoutFive.setOnClickListener(this::openServiceHotlineMenu);
            binding.linearLayoutTwo.setOnClickListener(this::openCustomerCenter);
        }else{
            // Outside that case, the primary app type hides most labels and sends layout three to
            // the native feedback screen. Other types keep layout six and open H5 page 10014.
            if(Config.AppType.primary == 2){
                binding.linearLayoutTen.setVisibility(View.GONE);
                binding.labelSix.setVisibility(View.GONE);
                binding.labelSeven.setVisibility(View.GONE);
                binding.labelFour.setVisibility(View.GONE);
                binding.labelThree.setVisibility(View.GONE);
                binding.labelFive.setVisibility(View.GONE);
                binding.labelEight.setVisibility(View.GONE);
                binding.linearLayoutThree.setOnClickListener(this::openProblemFeedback);
            }else{
                binding.linearLayoutSix.setVisibility(View.VISIBLE);
                binding.linearLayoutSeven.setVisibility(View.GONE);
                binding.linearLayoutThree.setOnClickListener(this::openPage10014);
            }
        }

        binding.linearLayoutTwelve.setOnClickListener(this::openProductList);
        // Label four's width depends on locale and brand. Chinese with the secondary brand gives
        // 90, Chinese otherwise 60, and any other locale 115.
        if (SystemLocalUtils.isChinese()) {
            if(Config.AppBrand.secondary){
                binding.labelFour.setLabelWidth(90);
            }else{
                binding.labelFour.setLabelWidth(60);
            }
        } else {
            binding.labelFour.setLabelWidth(115);
        }
        binding.labelThree.setLabelWidth(100);
        binding.labelFive.setLabelWidth(100);
        binding.labelEight.setLabelWidth(350);
        // The secondary type's check comes first, so if both flags equal 2, the secondary
        // description wins.
        if(2 == Config.AppType.secondary){
            binding.labelFour.setDesc(UIUtils.getString(R.string.feedback_desc_secondary));
        }else if(Config.AppType.tertiary == 2){
            binding.labelFour.setDesc(UIUtils.getString(R.string.feedback_desc_tertiary));
        }
        binding.labelFour.setOnClickListener(this::openPage10001);
        binding.labelOne.setOnCallback(this::openServiceHotline);
        // The secondary type always hides label eight, and with country code "86" it also hides
        // the feedback, email and phone labels. Other types hide label eight only for the primary
        // brand.
        if(Config.AppType.secondary == 2){
            if("86".equals(SharedPrefs.getInstance().getCountryCode())){
                binding.labelFour.setVisibility(View.GONE);
                binding.labelThree.setVisibility(View.GONE);
                binding.labelFive.setVisibility(View.GONE);
            }
            binding.labelEight.setVisibility(View.GONE);
        }else{
            binding.labelEight.setVisibility(Config.AppBrand.primary ? View.GONE : View.VISIBLE);
        }
        binding.labelEight.setOnCallback(this::openVoiceBinding);
    }

    /**
     * 加载数据（初始化时调用）
     */
    private void loadData() {
        // Starts user info, account count and upgrade info loads. The home list is not fetched
        // here; onResume and setUserVisibleHint handle it.
        viewModel.loadUserInfo();
        viewModel.fetchAccountCount();
        viewModel.fetchUpgradeInfo();
        // The EventBus registration made here is what lets onEventBus receive account-update and
        // survey events.
        registerEventBus();
    }

    /**
     * 观察 ViewModel 数据变化
     */
    private void observeViewModel() {
        // Each LiveData is observed with the view lifecycle owner, so callbacks that use binding
        // run only while the view exists.
        viewModel.upgradeInfo.observe(getViewLifecycleOwner(), this::updateUpgradeState);
        viewModel.userInfo.observe(getViewLifecycleOwner(), this::onUserInfoChanged);
        viewModel.homeList.observe(getViewLifecycleOwner(), this::showBanners);
        viewModel.accountCount.observe(getViewLifecycleOwner(), this::updateAccountStats);
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), this::onRefreshStateChanged);
        // Operation events drive the bottom banner. An empty or null list hides it; otherwise a
        // new adapter is built from the list on each emission.
        viewModel.operationEvents.observe(getViewLifecycleOwner(), new Observer<List<OperationEventsBean.OperationEventBean>>() {
            @Override
            public void onChanged(List<OperationEventsBean.OperationEventBean> list) {
                if (list == null || list.isEmpty()) {
                    binding.bottomBanner.setVisibility(View.GONE);
                    return;
                }else{
                    // Reports a "show" event for the first item, since it is on screen before any
                    // page change fires.
                    LogUploadUtils.reportEventWithCustomData("show", "", "activity_manage", list.get(0).id);
                }


                binding.bottomBanner.setVisibility(View.VISIBLE);
                BannerAdapter adapter = new EventsBannerAdapter(requireContext(), list);
                // The click target depends on redirectType: Url uses redirectUrl, Picture uses
                // redirectPic. Any other type leaves url null, and the click does nothing and logs
                // nothing.
                adapter.setOnBannerListener((OnBannerListener<OperationEventsBean.OperationEventBean>) (data, position) -> {
                    String url = null;
                    if (data.redirectType == OperationEventsBean.OperationEventBean.RedirectType.Url.value) {
                        url = data.redirectUrl;
                    } else if (data.redirectType == OperationEventsBean.OperationEventBean.RedirectType.Picture.value) {
                        url = data.redirectPic;
                    }
                    if(null == url){
                        return;
                    }
                    AndroidH5Activity.startWithAll(requireContext(), url, true, data.name, 2);
                    LogUploadUtils.reportEventWithCustomData("click", "", "activity_manage", data.id);
                });
                binding.bottomBanner.setAdapter(adapter);
                binding.bottomBanner.setIndicator(new CircleIndicator(getActivity()))
                        .setIndicatorSelectedColor(ColorUtils.getAppThemeColor(requireContext()));

                binding.bottomBanner.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Logs a "show" event for each page that becomes selected. The position
                        // indexes the list captured by this observer call.
                        LogUploadUtils.reportEventWithCustomData("show", "", "activity_manage", list.get(position).id);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });
    }

    /**
     * 更新升级状态 UI
     */
    private void updateUpgradeState(UpgradeInfoBean.DataEntity data) {
        // Any positive force-update value shows the dot on label one and divider three. Zero or
        // less hides both.
        if (data.getIs_force_update() > 0) {
            binding.labelOne.setDotVisible(true);
            binding.dividerThree.setVisibility(View.VISIBLE);
        } else {
            binding.labelOne.setDotVisible(false);
            binding.dividerThree.setVisibility(View.GONE);
        }
    }

    /**
     * 更新用户信息 UI
     */
    private void onUserInfoChanged(UserInfoBean.DataEntity data) {
        updateUserInfo(data);
    }

    /**
     * 显示 Banner
     */
    private void showBanners(List<HomeInfoBean> list) {
        if (list != null && list.size() > 6) {
            list = list.subList(0, 6);
        }
        if (bannerAdapter == null) {
            setupBanner(list);
        } else {
            bannerAdapter.setDatas(list);
        }
        // A home list emission counts as loaded, so the loading layout switches to content.
        binding.loadingLayout.showContent();
    }

    /**
     * 更新刷新状态 UI
     */
    private void onRefreshStateChanged(Boolean loading) {
        // A true value shows the content, and false shows the error view with a retry handler.
        if (loading) {
            binding.loadingLayout.showContent();
        } else {
            binding.loadingLayout.showError(this::onRetryClick);
        }
    }

    /**
     * 重试按钮点击回调
     */
    private void onRetryClick(View v) {
        viewModel.loadUserInfo();
        viewModel.fetchHomeList();
    }

    private void openPage10014(View v) {
        H5PagesMapConfigsUitils.openPage(getActivity(),10014);
    }

    private void openProductList(View v) {
        ProductListActivity3.launch(getActivity(),false,true);
    }

    //反馈
    private void openPage10001(View v) {
        // ViewUtils.isValidClick filters out repeated taps before the page opens. The same guard
        // is used for the account manager.
        if (ViewUtils.isValidClick(v)) {
            H5PagesMapConfigsUitils.openPage(getActivity(), 10001);
        }
    }

    private void openServiceHotline(View v) {
        H5PagesMapConfigsUitils.openPage(getActivity(),10002);
    }

    private void openAccountManager(View v) {
        if (ViewUtils.isValidClick(v)) {
            // Passes the latest user info value, which is null if user info has not arrived yet.
            AccountManagerActivity.start(getActivity(), viewModel.userInfo.getValue());
        }
    }

    private void openPage10015(View v) {
        H5PagesMapConfigsUitils.openPage(getActivity(),10015);
    }

    /**
     * Crops the picked image into the cache directory, named with the current time in seconds. The
     * result is square and at most 150x150 px. The path is stored in photoPath because the crop
     * result comes back later through onActivityResult.
     */
    private void startCrop(Uri uri) {
        File file = new File(getContext().getCacheDir(), "cropImage" + System.currentTimeMillis() / 1000 + ".jpg");
        photoPath = file.getAbsolutePath();
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file));
        uCrop.withAspectRatio(1, 1).withMaxResultSize(150, 150).start(getContext(), this);
    }

    /**
     * Fetches the unread feedback count. A non-zero count shows the dot on label four and the
     * unread dot, and posts a "problem_feedback" EventBus event with "true" or "false" for other
     * listeners.
     */
    private void requestUnreadFeedback(){
        RestClient.builder().url(Config.URL.feedbackUnread)
                .success(new JsonSuccess<FeedBackBeans.UnreadBean>() {
                    @Override
                    public void onSuccess(FeedBackBeans.UnreadBean unread) {
                        // The response can arrive after the view is gone or before it is bound, so
                        // a null binding or null response is skipped.
                        if(unread == null || binding == null){
                            return;
                        }
                        binding.labelFour.setDotVisible(unread.data.count != 0);
                        binding.unreadDot.setVisibility(unread.data.count == 0 ? View.GONE : View.VISIBLE);
                        EventBus.getDefault().post(new EventBusBean("problem_feedback", unread.data.count != 0 ? "true" : "false"));
                    }
                }).build().get();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Gallery result: with RESULT_OK, a returned Uri goes to startCrop, and a missing Uri
            // shows a toast.
            case 5000://相册
                if (resultCode == Activity.RESULT_OK) {
                    //获取相册图片
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.image_select_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            // REQUEST_CROP is UCrop's request code for the crop activity started in startCrop.
            // Handling both the gallery pick and the crop in this one switch relies on that fixed
            // value.
            case UCrop.REQUEST_CROP://裁剪
                // Continues only when the crop returned an output Uri. The cropped file is then
                // read from photoPath, not from that Uri.
                if (data == null || UCrop.getOutput(data) == null) {
                    break;
                }
                // Luban compresses the cropped file and its output path is uploaded. If
                // compression fails, ImageUtil.compressImage produces the file to upload instead.
                Luban.compress(getActivity(), photoPath, new Luban.CompressListener() {
                    @Override
                    public void onComplete(String file) {
                        photoPath = file;
                        viewModel.uploadAvatar(photoPath,binding.avatarImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        photoPath = ImageUtil.compressImage(photoPath);
                        viewModel.uploadAvatar(photoPath,binding.avatarImage);
                    }
                });
                break;
        }
    }

    /**
     * 设置首页banner
     */
    private void setupBanner(List<HomeInfoBean> list) {
        bannerAdapter = new HomeBannerAdapter(list, getActivity());
        binding.topBanner.setAdapter(bannerAdapter)
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorSelectedColor(ColorUtils.getAppThemeColor(requireContext()));

        bannerAdapter.setOnBannerListener(new OnBannerListener<HomeInfoBean>() {
            @Override
            public void OnBannerClick(HomeInfoBean homeInfoBean, int position) {
                // The third-party home id string must parse as a long. Otherwise Long.parseLong
                // throws NumberFormatException on click.
                HomeDetailActivity.launch(getActivity(), homeInfoBean.getHome_id(), Long.parseLong(homeInfoBean.getThird_home_id_tuya()), homeInfoBean.getName());
            }
        });
    }

    private void callServicePhone(String phone, View view) {
        // The number passed in is the formatted display text, including any "+" prefix and spaces.
        CallPhoneUtils.call(getActivity(), phone);
    }

    private void copyServiceEmail(View view) {
        // Copies label three's current description, which is the formatted email address, rather
        // than the raw serviceEmail value.
        UIUtils.copyToClipboard(this.binding.labelThree.getDesc());
        ToastUtils.showToastById(R.string.copy_success);
    }

    /**
     * Fills the three stats views through setSpannedText, so missing values show as "0" with
     * half-size suffixes.
     */
    private void updateAccountStats(AccountCountBean.DataEntity dataEntity) {
        setSpannedText(binding.mediumNicknameText, R.string.total_area_format, dataEntity.getTotal_area());
        setSpannedText(binding.mediumTextOne, R.string.total_num_format, dataEntity.getTotal_num());
        setSpannedText(binding.mediumTextTwo, R.string.total_time_format, dataEntity.getTotal_time());
    }

    private void updateUserInfo(UserInfoBean.DataEntity data) {
        String phoneText;
        String emailText;

        // Loads the avatar URL into the avatar view on every user info update, replacing the
        // default image set in setupViews.
        GlideUtils.loadImage(data.getAvatar(), binding.avatarImage, true);

        if (!TextUtils.isEmpty(data.getThird_reg_uuid())) {
            //保存第三方注册 uuid
            SharedPrefs.getInstance().setThirdRegUuid(data.getThird_reg_uuid());
        }

        String phone = data.getService_contact_phone();
        servicePhone = phone;
        if (!TextUtils.isEmpty(phone)) {
            // Hyphens become spaces, and a "+" is added unless the country code is "86". For
            // example, "123-4567" becomes "+123 4567" elsewhere and "123 4567" with "86".
            if (SharedPrefs.getInstance().getCountryCode().equals("86")) {
                phoneText = servicePhone.replaceAll("-", " ");
            } else {
                phoneText = "+" + servicePhone.replaceAll("-", " ");
            }
            binding.labelFive.setDesc(phoneText);
            // A final copy is needed so the lambda below can capture the formatted number.
            final String txt = phoneText;
            binding.labelFive.setOnClickListener(
                    v -> callServicePhone(txt, v)
            );
        } else {
            // With no phone number, the label is hidden. Nothing here makes it visible again on a
            // later update.
            binding.labelFive.setVisibility(View.GONE);
        }

        String email = data.getService_contact_email();
        serviceEmail = email;
        if (!TextUtils.isEmpty(email)) {
            // The stored email value is only the local part; a domain chosen by app type is
            // appended for display.
            emailText = serviceEmail + ColorUtils.pickStringByAppType("@support-one.example","@support-two.example","@support-three.example");
            binding.labelThree.setDesc(emailText);
            binding.labelThree.setOnClickListener(
                    v -> copyServiceEmail(v)
            );
        } else {
            binding.labelThree.setVisibility(View.GONE);
        }
    }

    //问题反馈
    private void openProblemFeedback(View v) {
        // Receives the raw phone and email fields, which are null if user info has not loaded yet.
        ProblemFeedbackActivity.start(getActivity(), servicePhone, serviceEmail);
    }


    /**
     * 客户中心
     */
    private void openCustomerCenter(View v) {
        Intent intent = new Intent(getActivity(), CustomerCenterActivity.class);
        intent.putExtra("phone", servicePhone);
        intent.putExtra("email", serviceEmail);
        startActivity(intent);
    }


    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        // "action_account_info_update" refetches user info. "attend_survey" shows label six's dot
        // until the survey is recorded as attended in SharedPrefs.
        switch (eventBusBean.getName()) {
            case "action_account_info_update":
                viewModel.fetchUserInfo();
                break;
            case "attend_survey":
                if (SharedPrefs.getInstance().isSurveyAttended()) {
                    binding.labelSix.setDotVisible(false);
                } else {
                    binding.labelSix.setDotVisible(true);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home list reloads on resume only when the fragment reports itself visible, which
        // avoids loading for hidden pages.
        if (viewModel != null && getUserVisibleHint()) {
            binding.loadingLayout.showLoading();
            viewModel.fetchHomeList();
        }
        if (viewModel != null) {
            // Operation events are fetched with country code "86" plus the secondary app type, or
            // with the primary brand. In every other case, the bottom banner keeps its previous
            // state.
            if("86".equals(SharedPrefs.getInstance().getCountryCode()) && Config.AppType.secondary == 2){
                viewModel.fetchOperationEvents();
            }else if(Config.AppBrand.primary){
                viewModel.fetchOperationEvents();
            }
        }
        // The unread count is requested on every resume, whether or not the view model exists.
        requestUnreadFeedback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible sets the window status bar to this screen's color. This needs an
        // attached activity.
        if (isVisibleToUser && getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(UIUtils.getColor(R.color.mine_status_bar));
        }

        // A visibility change can arrive before initView. The viewModel check keeps binding from
        // being used before it is set.
        if (viewModel != null && isVisibleToUser) {
            binding.loadingLayout.showLoading();
            viewModel.fetchHomeList();
        }
    }

    @Override
    public void onClick(View v) {

    }

    //语音绑定
    private void openVoiceBinding(View view) {
        // With the primary app type and a country code other than "86", the native fast-binding
        // screen opens. Every other combination opens H5 page 10016.
        if(2 == Config.AppType.primary){
            if("86".equals(SharedPrefs.getInstance().getCountryCode())){
                H5PagesMapConfigsUitils.openPage(getActivity(), 10016);
            }else{
                VoiceFastBindingActivity.start(getActivity());
            }
        }else{
            //打开一个页面
            H5PagesMapConfigsUitils.openPage(getActivity(), 10016);
        }
    }

    private void openProductListFromCard(View v) {
        ProductListActivity3.launch(getActivity(),false,true);
    }

    private void openProductListFromMenu(View v) {
        ProductListActivity3.launch(getActivity(),false,true);
    }

    private void openServiceHotlineMenu(View v) {
        H5PagesMapConfigsUitils.openPage(getActivity(), 10002);
    }
}
