/*
 * Hosts the three-tab main screen: a ViewPager of home, notification and mine pages switched only
 * through a bottom navigation bar. onCreate first returns early when a login redirect starts,
 * refreshes Coolkit session data when needed, then runs initData and initView in that order,
 * because initView reads the selectedTab and fragments that initData fills. Event-bus messages
 * recolor the red dots on the notify and mine tabs, and several boolean flags keep one source from
 * clearing a dot another source still needs. Delayed tasks on mUiHandler start and stop
 * InitDataService and unlock tab switching. Network calls sync the product list, refresh Coolkit
 * credentials and report device info, which can lead to the rating survey.
 */
package com.quatator.robotlife;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.ActivityCollectorUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.tuya.TuyaAccountUtils;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.bean.UserInfoCoolkitBean;
import com.quatator.robotlife.databinding.ActivityMainBinding;
import com.quatator.robotlife.dialog.UpdateMapSaveDialog;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.main.InitDataService;
import com.quatator.robotlife.ui.mine.MineFragment;
import com.quatator.robotlife.ui.notify.NotifyFragment;
import com.quatator.robotlife.uitils.AppUpgradeUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public ActivityMainBinding binding;
    /**
     * Red dot on the notify tab; made once in initView and recolored rather than removed,
     * badge_red to show and translucent to hide.
     */
    public ShapeBadgeItem notifyBadge;
    /**
     * Red dot on the mine tab, shared by the survey, app-update and feedback tips tracked in
     * updateTabBadge.
     */
    public ShapeBadgeItem mineBadge;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until then, so the first
     * press never exits.
     */
    public long lastBackPressTime;
    /**
     * Static, so startWithReport can set it before the activity exists; only onCreate reads it,
     * and then resets it to false.
     */
    public static boolean reportDeviceOnStart;
    /**
     * Tab used when the launch intent carries no type extra.
     */
    public static int defaultTabIndex = 0;
    /**
     * Tab index from the type extra, where 0 is home, 1 notify and 2 mine; initView applies it to
     * both the bar and the pager.
     */
    public int selectedTab = 0;
    /**
     * Stays false for two seconds after onCreate, and tab taps made in that time are reverted.
     */
    public boolean tabReady;
    /**
     * Each starter puts the tab index under type, which initData and onNewIntent read back.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithRefresh(Context context, boolean isRefresh, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isRefresh", isRefresh);
        context.startActivity(intent);
    }
    /**
     * The report flag goes into a static field rather than the intent; onNewIntent does not read
     * it, only onCreate does.
     */
    public static void startWithReport(Context context, boolean isRefresh, int type, boolean needReport) {
        reportDeviceOnStart = needReport;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isRefresh", isRefresh);
        context.startActivity(intent);
    }
    public static void startWithHome(Context context, int type, String homeId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("home_id", homeId);
        intent.putExtra("app_upgrade", false);
        // NEW_TASK with CLEAR_TASK finishes the activities in the current task, so a new
        // MainActivity runs onCreate with the new home_id.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startWithHomeRefresh(Context context, boolean isRefresh, int type, String homeId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("home_id", homeId);
        intent.putExtra("app_upgrade", false);
        intent.putExtra("isRefresh", isRefresh);
        context.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // With pages present only the tab changes; isRefresh and home_id are not reapplied.
        selectedTab = intent.getIntExtra("type", defaultTabIndex);
        if (fragments != null) {
            binding.viewPager.setCurrentItem(selectedTab);
        } else {
            // Without a pages list, both the pages and the bar are built again.
            initData();
            initView();
        }
    }


    public boolean pendingFlag = false;
    public long lastEventTime = -1;
    /**
     * Pages in tab order: index 0 IndexFragment, 1 NotifyFragment, 2 MineFragment; initData clears
     * and refills it.
     */
    public ArrayList fragments = new ArrayList();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_main);
        // Returns before any network or view setup once a login redirect has been started.
        if (MyApplication.redirectToLoginIfNeeded(this)) {
            finish();
            return;
        }
        // A missing Coolkit token or key triggers a user-info refresh through the WebSocket helper
        // before the socket connects.
        if (Config.Coolkit.isCoolkitBrand
                && (TextUtils.isEmpty(SharedPrefs.getInstance().getCoolkitToken()) || TextUtils.isEmpty(SharedPrefs.getInstance().getCoolkitKey()))){
            WebSocketUtils.getInstance().refreshUserInfo();
        }
        if (Config.Coolkit.isCoolkitBrand) {
            WebSocketUtils.getInstance().connect();
        }
        // 距离 token 过期不足 5 天时重新获取用户信息
        if (Config.Coolkit.isCoolkitBrand &&
                (System.currentTimeMillis() - (SharedPrefs.getInstance().getCoolkitAtExpireAt()-5*24*60*60)*1000L >0)){
            fetchUserInfo();
        }

        // Runs after the Coolkit steps and before initData, and onCreate carries on even when it
        // sends the user to login.
        checkLoginStatus();

        initData();
        initView();

        AppUpgradeUtils.checkAppUpgrade(this);
        // InitDataService starts 3 s after creation and is stopped at 60 s, unless a back-press
        // exit stops it sooner.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InitDataService.start(mContext);

            }
        }, 3*1000);

        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InitDataService.stop(mContext);

            }
        }, 60*1000);



        if(reportDeviceOnStart) {
            reportDeviceInfo();
        }
        // Cleared whether or not a report was sent, so only the launch right after startWithReport
        // reports.
        reportDeviceOnStart = false;
        // Unlocks tab switching two seconds after creation; see onTabSelected.
        mUiHandler.postDelayed(() -> tabReady = true, 2000);
        LogUploadUtils.requestUploadConfig();
    }


    /**
     * Tracks whether the count-based notify dot is red, so that updateNotifyBadge(false) leaves it
     * alone.
     */
    public  boolean  notifyBadgeShown =false;

    /**
     * Does nothing before initView has made the badge; the badge stays in the bar and turns
     * translucent to look hidden.
     */
    public void updateNotifyCountBadge(boolean needShow){
        if(binding.navigationBar!=null && notifyBadge!=null) {
            if (needShow) {
                notifyBadgeShown = true;
                this.notifyBadge.setShapeColorResource(R.color.badge_red);
            } else {
                notifyBadgeShown = false;
                this.notifyBadge.setShapeColorResource(com.rich.oauth.R.color.translucent);
            }
        }

    }

    /**
     * One flag per source of the mine dot: 1 survey, 2 app update, 3 problem feedback.
     */
    public boolean surveyTipShown;
    public boolean appUpgradeTipShown;
    public boolean problemFeedbackShown;

    /**
     * Showing always turns the dot red, but hiding only goes through when the given source is the
     * only one still shown. Example: with the survey and update flags both true,
     * updateTabBadge(false, 1) keeps the dot red but clears the survey flag, so a later
     * updateTabBadge(false, 2) turns it translucent.
     */
    public void updateTabBadge(boolean needShow, int tabIndex) {
        if (this.mineBadge != null) {
            if (needShow) {
                    this.mineBadge.setShapeColorResource(R.color.badge_red);

            } else {
                // 只有当前这一项提示显示时才隐藏红点
                if(tabIndex == 1 && (surveyTipShown == true && appUpgradeTipShown == false && problemFeedbackShown == false)) {

                    this.mineBadge.setShapeColorResource(com.rich.oauth.R.color.translucent);
                }else if(tabIndex == 2 && (surveyTipShown == false && appUpgradeTipShown == true && problemFeedbackShown == false)) {

                    this.mineBadge.setShapeColorResource(com.rich.oauth.R.color.translucent);
                }
                else if(tabIndex == 3 && (surveyTipShown == false && appUpgradeTipShown == false && problemFeedbackShown == true)) {

                    this.mineBadge.setShapeColorResource(com.rich.oauth.R.color.translucent);
                }

            }
            // The flag is written after the check, so the check sees the state from before this
            // call; with a null badge neither step happens.
            if(tabIndex==1){
                surveyTipShown =needShow;
            }else if(tabIndex==2){
                appUpgradeTipShown =needShow;
            }else if(tabIndex==3){
                problemFeedbackShown =needShow;
            }
        }
    }

    private void initData() {
        // Reads the tab, refresh flag and home id from the launch intent; with no extras these are
        // defaultTabIndex, false and null.
        selectedTab = getIntent().getIntExtra("type", defaultTabIndex);
        boolean isRefresh  = getIntent().getBooleanExtra("isRefresh",false);
        String  homeId  = getIntent().getStringExtra("home_id");
        fragments.clear();
        IndexFragment indexFragment = new IndexFragment();
        Bundle bundle = new Bundle();
       // isRefresh always reaches IndexFragment, while home_id is added only when non-empty; the
       // setArguments after the branch covers both cases.
       if (!TextUtils.isEmpty(homeId)){
           bundle.putString("home_id",homeId);
           bundle.putBoolean("isRefresh",isRefresh);
           indexFragment.setArguments(bundle);
       }else {
           bundle.putBoolean("isRefresh",isRefresh);
       }
       indexFragment.setArguments(bundle);
        fragments.add(indexFragment);
        NotifyFragment notifyFragment = new NotifyFragment();
        fragments.add(notifyFragment);
        MineFragment mineFragment = new MineFragment();
        fragments.add(mineFragment);
        // Swiping is off, so pages change only through the bottom bar.
        binding.viewPager.setCanScroll(false);
        // Registers for the messages that onEventBus handles, and runs again each time initData
        // does.
        useEventBus();

        // The first-enter flag is cleared before the invitation check, so the dialog can appear
        // only on the first main-screen entry, even if the user info does not ask for it then.
        if (SharedPrefs.getInstance().isFirstEnterMain()) {
            SharedPrefs.getInstance().setFirstEnterMain(false);
            if (SharePrefsUtils.getInstance().getUserInfo().getData().isNeedToInviteComment()) {
                showMapSaveDialog();
            }
        }

        // Product sync runs on every initData, including rebuilds from onNewIntent.
        syncProductList();
    }

    /**
     * The cached md5 is sent with the request. An empty message or "no_changed" keeps the cached md5
     * and products. Otherwise the message is stored as the next md5, and an empty or missing data
     * list clears the cached products.
     */
    public void syncProductList() {

        String currentMd5 = SharePrefsUtils.getInstance().getProductMd5();
        RestClient.builder().url(Config.URL.PRODUCT_LIST).
                params("cmt_cache_md5", currentMd5).success(new JsonSuccess<ProductListBean>() {
                    @Override
                    public void onSuccess(ProductListBean entity) {

                        if (TextUtils.isEmpty(entity.getMessage()) || entity.getMessage().equals("no_changed")) {
                            return;
                        } else {
                            SharePrefsUtils.getInstance().setProductMd5(entity.getMessage());
                        }
                        List<ProductListBean.DataEntity> dataEntities = entity.getData();
                        if (dataEntities != null && !dataEntities.isEmpty()) {
                            String productJsonArray = JSON.toJSONString(dataEntities);
                            SharePrefsUtils.getInstance().setProductListData(productJsonArray);
                        } else {
                           SharePrefsUtils.getInstance().clearProductList();
                        }
                    }
                }).error((code,msg)->{onConfigError(code,msg); })
                .failure(()->{onConfigFinished(); }).build().post();
    }

    /**
     * Empty hooks: product-list errors and failures are routed here.
     */
    public static void onConfigFinished() {
    }

    public static void onConfigError(int code, String msg) {
    }


    private void initView() {
        binding.navigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int pos) {
                // Before tabReady is set, a tap is undone by reselecting the current page's tab and
                // the page does not change.
                if (isTabReady(MainActivity.this)) {
                    getBinding(MainActivity.this).viewPager.setCurrentItem(pos, false);
                } else {
                    getBinding(MainActivity.this).navigationBar.selectTab(getBinding(MainActivity.this).viewPager.getCurrentItem(), false);
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }

        });

        // Badges are made once per activity and kept across initView calls, so dot colors set
        // earlier survive a rebuild.
        if (notifyBadge == null) {
            notifyBadge = new ShapeBadgeItem();
            notifyBadge.setShape(ShapeBadgeItem.SHAPE_OVAL);
            notifyBadge.setSizeInDp(mContext, 6, 6);
            notifyBadge.setShapeColorResource(R.color.badge_default);

        }
        if (mineBadge == null) {
            mineBadge = new ShapeBadgeItem();
            mineBadge.setShape(ShapeBadgeItem.SHAPE_OVAL);
            mineBadge.setSizeInDp(mContext, 6, 6);
            mineBadge.setShapeColorResource(R.color.badge_default);
        }
        // Clearing first keeps repeated initView calls from stacking duplicate items.
        binding.navigationBar.clearAll();

        // Active icon and color are picked per app theme through ColorUtils; the item order here
        // must match the page order in fragments.
        BottomNavigationItem homeItem = new BottomNavigationItem(
                ColorUtils.pickResIdByAppType(R.mipmap.ic_tab_home_active_theme1, R.mipmap.ic_tab_home_active_theme2, R.mipmap.ic_tab_home_active_theme3),
                R.string.tab_home)
                .setInactiveIconResource(R.mipmap.ic_tab_home_inactive)
                .setActiveColor(ColorUtils.pickColorByAppType(UIUtils.getColor(R.color.tab_active_theme1), UIUtils.getColor(R.color.tab_active_theme2), UIUtils.getColor(com.quatator.library.R.color.tab_active_theme3)))
                .setInActiveColor(UIUtils.getColor(com.quatator.library.R.color.tab_inactive));

        BottomNavigationItem notifyItem = new BottomNavigationItem(
                ColorUtils.pickResIdByAppType(R.mipmap.ic_tab_notify_active_theme1, R.mipmap.ic_tab_notify_active_theme2, R.mipmap.ic_tab_notify_active_theme3),
                R.string.tab_notify)
                .setInactiveIconResource(R.mipmap.ic_tab_notify_inactive)
                .setActiveColor(ColorUtils.pickColorByAppType(UIUtils.getColor(R.color.tab_active_theme1), UIUtils.getColor(R.color.tab_active_theme2), UIUtils.getColor(com.quatator.library.R.color.tab_active_theme3)))
                .setInActiveColor(UIUtils.getColor(com.quatator.library.R.color.tab_inactive))
                .setBadgeItem(notifyBadge);

        BottomNavigationItem mineItem = new BottomNavigationItem(
                ColorUtils.pickResIdByAppType(R.mipmap.ic_tab_mine_active_theme1, R.mipmap.ic_tab_mine_active_theme2, R.mipmap.ic_tab_mine_active_theme3),
                R.string.tab_mine)
                .setInactiveIconResource(R.mipmap.ic_tab_mine_inactive)
                .setActiveColor(ColorUtils.pickColorByAppType(UIUtils.getColor(R.color.tab_active_theme1), UIUtils.getColor(R.color.tab_active_theme2), UIUtils.getColor(com.quatator.library.R.color.tab_active_theme3)))
                .setInActiveColor(UIUtils.getColor(com.quatator.library.R.color.tab_inactive))
                .setBadgeItem(mineBadge);
        binding.navigationBar.addItem(homeItem);
        binding.navigationBar.addItem(notifyItem);
        binding.navigationBar.addItem(mineItem);

        binding.navigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        // The first selected position is set before initialise builds the tabs.
        binding.navigationBar.setFirstSelectedPosition(selectedTab);
        binding.navigationBar.initialise();
        // With 5, 24 and 10, each tab is 56 dp high, icons are 24 dp square, and labels are 10 dip
        // with bottom padding 20 − 10 − 5/2 = 8 dp (integer division).
        adjustTabLayout(binding.navigationBar, 5,24,10);



        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Returns 0 when fragments is null, giving an empty pager.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }
        });

        // A limit of 4 is above the three pages, so every page stays created once built.
        binding.viewPager.setOffscreenPageLimit(4);

        binding.viewPager.setCurrentItem(selectedTab);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls onResume on the mine page by hand each time it is selected, so its resume
                // logic reruns on every switch to it; the other pages get no such call.
                if (position == 2) {
                    Fragment fragment = (Fragment) fragments.get(position);
                    fragment.onResume();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * True while the unread count last reported was positive; it stops repeated badge updates for
     * the same state.
     */
    public  boolean  hasUnreadNotify =false;

    /**
     * attend_survey, app_update_tips and problem_feedback drive the mine dot as sources 1, 2 and
     * 3; the last two events drive the notify dot.
     */
    @Override
    public void onEventBus(EventBusBean event) {
        super.onEventBus(event);
        switch (event.getName()){
            case "attend_survey":
                // The survey dot shows until the survey is recorded as attended.
                if (SharedPrefs.getInstance().isSurveyAttended()){

                    updateTabBadge(false,1);
                }else {

                    updateTabBadge(true,1);
                }
                break;
            case "app_update_tips":

                // This event only shows the update dot; nothing in this switch hides it.
                updateTabBadge(true,2);

                break;
            case "problem_feedback":

                // Any value other than the string true hides the feedback source.
                updateTabBadge("true".equals(event.getValue()),3);

                break;
            case "action_nav_fault_red_point":
                // Fault dot: a hide request is ignored while the count dot is shown; see
                // updateNotifyBadge.
                if("true".equals(event.getValue())){
                    updateNotifyBadge(true);
                }else {
                    updateNotifyBadge(false);
                }
                break;

            case "action_update_notify_count":
                // The value is a count or a code: above 0 shows the dot, 0 hides it, and -1 or -2
                // show or hide it only while no unread count is held. Example: 3 then -2 keeps the
                // dot red, and 0 then -1 turns it red without setting hasUnreadNotify. An empty
                // value is skipped, and a non-numeric one makes parseInt throw.
                if (!TextUtils.isEmpty(event.getValue())) {
                    int tabIndex = Integer.parseInt(event.getValue());
                    if (tabIndex >0) {
                        // Only a change between no unread and unread touches the badge.
                        if (!hasUnreadNotify) {
                            hasUnreadNotify = true;
                            updateNotifyCountBadge(true);
                        }
                        } else if (tabIndex == 0) {
                        if (hasUnreadNotify) {
                            hasUnreadNotify = false;
                            updateNotifyCountBadge(false);
                        }
                    } if (!hasUnreadNotify) {
                        if (tabIndex == -1) {
                            updateNotifyCountBadge(true);
                        } else if (tabIndex == -2) {
                            updateNotifyCountBadge(false);
                        }
                    }
                }
                break;

        }

    }

    /**
     * These static accessors let the tab listener and helper classes reach instance state through
     * the activity passed in.
     */
    public static boolean isTabReady(MainActivity mainActivity) {
           return mainActivity.tabReady;
    }

    public static ArrayList getFragments(MainActivity mainActivity) {
        return mainActivity.fragments;
    }

    public static ActivityMainBinding getBinding(MainActivity mainActivity) {
      return mainActivity.binding;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyRefreshTexts();
    }

    /**
     * app_version is a fixed literal, not a build value, and phone_model reads "MANUFACTURER:
     * MODEL". The response goes to RatingPopupCallback, which may start the rating survey.
     */
    public final void reportDeviceInfo() {
        String phoneModel = Build.MANUFACTURER + ": " + Build.MODEL;
        String osVersion = "Android " + Build.VERSION.RELEASE;
        RestClient.builder().url(Config.URL.CHECK_RATING_POPUP)
                .params("app_version", "v3.2.1")
                .params("phone_model", phoneModel)
                .params("os_version", osVersion)
                .success(new RatingPopupCallback(this)).build().post();

    }

    /**
     * Writes the shared static text fields of the refresh header and footer, so refresh views made
     * after this use these strings; it runs again on every onResume.
     */
    public void applyRefreshTexts() {
        ClassicsHeader.REFRESH_HEADER_PULLING = this.getString(R.string.refresh_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = this.getString(R.string.refresh_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = this.getString(R.string.refresh_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = this.getString(R.string.refresh_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = this.getString(R.string.refresh_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = this.getString(R.string.refresh_header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = this.getString(R.string.refresh_header_update);
        ClassicsHeader.REFRESH_HEADER_SECONDARY = this.getString(R.string.refresh_header_secondary);

        ClassicsFooter.REFRESH_FOOTER_PULLING = this.getString(R.string.refresh_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = this.getString(R.string.refresh_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = this.getString(R.string.refresh_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = this.getString(R.string.refresh_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = this.getString(R.string.refresh_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = this.getString(R.string.refresh_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = this.getString(R.string.refresh_footer_nothing);

    }

    /**
     * GET with no parameters; success and error responses are both ignored.
     */
    public final void postSurveyRequest() {
        RestClient.builder().url(Config.URL.INVITE_COMMENT_SHOWN)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build().get();
    }


    /**
     * Logs on success; no error or failure handler is set.
     */
    public final void markSurveyShown() {
        RestClient.builder().url(Config.URL.RATING_POPUP_SHOWN)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.log("设置成功");
                    }
                })
                .build().get();
    }


    /**
     * The invitation is reported as shown as soon as the dialog opens, whatever the user picks.
     */
    public final void showMapSaveDialog() {
        new UpdateMapSaveDialog(mContext).showEmailMode(getString(R.string.invite_comment_title),getString(R.string.invite_comment_content),
                getString(R.string.invite_comment_confirm), getString(R.string.invite_comment_cancel));
        postSurveyRequest();
    }

    @Override
    public void onBackPressed() {
        // Two presses less than 2000 ms apart exit: presses at 0 ms and 1500 ms exit, but presses
        // at 0 ms and 2500 ms show the toast again and restart the window. Exit stops
        // InitDataService and finishes every collected activity.
        if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
            InitDataService.stop(mContext);
            super.onBackPressed();
            ActivityCollectorUtils.finishAll();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(ColorUtils.pickStringByAppType(
                    UIUtils.getString(R.string.exit_tip_theme1),
                    UIUtils.getString(R.string.exit_tip_theme2),
                    UIUtils.getString(R.string.exit_tip_theme3)));
        }
    }


    /**
     * Reshapes the library's tab views through its mTabContainer field, read by reflection; a null
     * bar does nothing. Only fields declared on the bar's own runtime class are searched.
     */
    public final void adjustTabLayout(BottomNavigationBar bottomNavigationBar, int tabTextPaddingBottom, int tabIconSize, int tabTextSize) {
        if (bottomNavigationBar == null) return;

        // 利用反射拿到 internal view
        Field[] fields = bottomNavigationBar.getClass().getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            if (field.getName().equals("mTabContainer")) {
                LinearLayout mTabContainer;
                try {
                    // An IllegalAccessException is printed, and the adjustment stops at that
                    // point.
                    mTabContainer = (LinearLayout) field.get(bottomNavigationBar);

                    for (int j = 0; j < mTabContainer.getChildCount(); j++) {
                        View mBottomNavigationTabView = mTabContainer.getChildAt(j);

                        // 调整 item 高度
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                UIUtils.dp2px(56));
                        // These ids belong to the fixed-mode tab layout chosen by MODE_FIXED in
                        // initView.
                        View frameLayout = (FrameLayout)mBottomNavigationTabView.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_container);
                        frameLayout.setLayoutParams(params);

                        // 重置 padding
                        frameLayout.setPadding(UIUtils.dp2px(12),UIUtils.dp2px(0),UIUtils.dp2px(12),UIUtils.dp2px(0));
                        TextView tabLabel = (TextView) mBottomNavigationTabView.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_title);
                        tabLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,tabTextSize);

                        // 文字和图标重新布局
                        tabLabel.setIncludeFontPadding(false);
                        // Bottom padding in dp is 20 minus the text size minus half of
                        // tabTextPaddingBottom.
                        tabLabel.setPadding(0, 0, 0,
                                UIUtils.dp2px(20-tabTextSize-tabTextPaddingBottom/2));


                        ImageView tabIcon = mBottomNavigationTabView.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                                UIUtils.dp2px(tabIconSize),
                                UIUtils.dp2px(tabIconSize));
                        // The margin takes tabTextPaddingBottom / 2 without dp2px, so it is in
                        // pixels.
                        iconParams.setMargins(0, 0, 0, tabTextPaddingBottom/2);
                        iconParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                        tabIcon.setLayoutParams(iconParams);
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void checkLoginStatus() {

        // When the Tuya account is not logged in, the user token, stored user data and app prefs
        // are wiped before login opens through startLoginActivityClearTop.
        if(!TuyaAccountUtils.isLogin()){

            SharedPrefs.getInstance().setUserToken("");
            SharedPrefs.getInstance().clearUserData();
            SharePrefsUtils.getInstance().clearAll();
            LoginActivity.startLoginActivityClearTop(mContext, LoginActivity.TYPE_PASSWORD);

        }
    }

    public void updateNotifyBadge(boolean needShow) {
        if(notifyBadge!=null) {
            if (needShow) {
                this.notifyBadge.setShapeColorResource(R.color.badge_red);
            } else {
                // Hiding is skipped while the count-based dot is shown, so an unread count keeps
                // the dot red.
                if(!notifyBadgeShown)
                    this.notifyBadge.setShapeColorResource(com.rich.oauth.R.color.translucent);
            }
        }
    }

    /**
     * Stores the returned credentials, including the at_expire_at that onCreate compares against;
     * a null response stores nothing.
     */
    public final void fetchUserInfo() {
        RestClient.builder().url(Config.URL.COOLKIT_USER_INFO)
                .success(new JsonSuccess<UserInfoCoolkitBean>() {
                    @Override
                    public void onSuccess(UserInfoCoolkitBean response) {
                        if (response == null) {
                            return;
                        }
                        String apikey = response.getData().getApikey();
                        SharedPrefs.getInstance().setCoolkitApiKey(apikey);
                        SharedPrefs.getInstance().setCoolkitAt(response.getData().getAt());
                        SharedPrefs.getInstance().setCoolkitRt(response.getData().getRt());
                        String region = response.getData().getRegion();
                        SharedPrefs.getInstance().setCoolkitRegion(region);
                        SharedPrefs.getInstance().setCoolkitAtExpireAt(response.getData().getAt_expire_at());
                    }

                }).error((code,msg)->onUserInfoError(code,msg)).failure(()->onUserInfoFinished()).build().get();
    }

    public static void onUserInfoFinished() {

    }

    public static void onUserInfoError(int code, String msg) {
    }

    /**
     * All three accessors return the same mContext.
     */
    public static AppCompatActivity getHostContext(MainActivity mainActivity) {
        return mainActivity.mContext;
    }

    public static AppCompatActivity getStartupContext(MainActivity mainActivity) {
        return mainActivity.mContext;
    }

    public static AppCompatActivity getShutdownContext(MainActivity mainActivity) {
       return mainActivity.mContext;
    }

    public static void setTabReady(MainActivity mainActivity, boolean ready) {
        mainActivity.tabReady = ready;
    }

    /**
     * Lets RatingPopupCallback report the survey as shown.
     */
    public static void markSurveyShownStatic(MainActivity mainActivity) {
        mainActivity.markSurveyShown();
    }
}
