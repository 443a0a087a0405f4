/*
 * Asks the server for version info and acts on the reply: it stores the reply, may switch the API
 * host, caches H5 page configs, and shows an update prompt. checkAppUpgrade posts the request, and
 * its success callback does all the work. A force-update value of 2 leads to a confirm dialog
 * whose confirm button opens the upgrade screen. A value of 1 posts an event and may show the
 * optional update dialog. Whether the optional dialog is shown depends on the flag and version
 * code that showAppUpdateDialog saves after it shows.
 */
package com.quatator.robotlife.uitils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.H5PagesMapConfigsBean;
import com.quatator.robotlife.bean.VersionInfoBean;
import com.quatator.robotlife.dialog.APPUpdateDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.upgrade.AppUpgradeActivity;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers only; shared state lives in the SharedPrefs and SharePrefsUtils singletons.
 */
public class AppUpgradeUtils {
    /**
     * Passes the version code through so it is saved once the dialog shows; later checks compare
     * new versions against it.
     */
    public static void showVersionUpdateDialog(Context context, VersionInfoBean.DataEntity dataEntity, int version_code) {
        showAppUpdateDialog(context, dataEntity, version_code);
    }

    public static void openUpgradeActivity(Context context, VersionInfoBean.DataEntity dataEntity) {
        //打开升级页面
        AppUpgradeActivity.start(context, dataEntity);
    }

    /**
     * Sends the version request with the channel id and the H5 md5 read from prefs. Nothing
     * happens until the async success callback runs.
     */
    public static void checkAppUpgrade(Context context) {
        String channelId = PackageUtils.getChannel();
        SharedPrefs.getInstance().setClientH5Md5Cache("");
        String clientH5Md5Cache = SharedPrefs.getInstance().getClientH5Md5Cache();
        RestClient.builder()
                .url(Config.URL.clientVersionInfoUrl)
                .params("client_version_code", 31021)
                .params("client_h5_md5_cache", clientH5Md5Cache)
                .params("channel_id", channelId)
                .success(new JsonSuccess<VersionInfoBean>() {
                    @Override
                    public void onSuccess(VersionInfoBean data) {
                        VersionInfoBean.DataEntity dataEntity = data.getData();
                        LogUtil.logDebugTagged("H5PagesMapConfigsBean    MainActivity", JSON.toJSONString(data));
                        dataEntity.getLatest_version_code();
                        SharePrefsUtils.getInstance().setUpdateVersionInfo(data);
                        String areaUrl = dataEntity.getArea_url();
                        String orgDataUrl = SharedPrefs.getInstance().getHostUrl();
                        // Switches hosts only when the server sends a non-empty area URL that
                        // differs from the saved host. Both host prefs and the Retrofit domain are
                        // updated so later requests use the new URL.
                        if (!TextUtils.isEmpty(areaUrl) && !areaUrl.equals(orgDataUrl)) {
                            SharedPrefs.getInstance().setHostUrl(areaUrl);
                            SharedPrefs.getInstance().setOtherHostUrl(areaUrl);
                            RetrofitUrlManager.getInstance().putDomain("douban", areaUrl);
                        }
                        LogUtil.logDebugTagged("H5PagesMapConfigsBean    MainActivity", "clientH5Md5Cache:  " + clientH5Md5Cache);
                        String client_h5_md5_cache = dataEntity.getClient_h5_md5_cache();
                        H5PagesMapConfigsBean h5_pages_map_configs = dataEntity.getH5_pages_map_configs();
                        LogUtil.logDebugTagged("H5PagesMapConfigsBean    MainActivity", JSON.toJSONString(h5_pages_map_configs) + "   " + client_h5_md5_cache + "  :" + clientH5Md5Cache);
                        // New page configs are saved with their md5 only when the server sends a
                        // configs object. If it sends none, the old cache and md5 stay.
                        if (TextUtils.isEmpty(clientH5Md5Cache) || !client_h5_md5_cache.equals(clientH5Md5Cache)) {
                            if (h5_pages_map_configs != null) {
                                SharedPrefs.getInstance().setClientH5Md5Cache(client_h5_md5_cache);
                                SharePrefsUtils.getInstance().setH5PagesMapConfigs(h5_pages_map_configs);
                            }
                        }
                        // Any positive force value keeps the server's version text; zero or below
                        // stores the fixed default text instead.
                        if (dataEntity.getIs_force_update() > 0) {
                            SharedPrefs.getInstance().setLatestVersionDesc(dataEntity.getLatest_version_desc());
                        } else {
                            SharedPrefs.getInstance().setLatestVersionDesc("v3.2.1");
                        }
                        // Only 2 and 1 lead to a prompt; any other value shows nothing.
                        if (dataEntity.getIs_force_update() == 2) {
                            //执行强制更新
                            showForceUpdateDialog(context, dataEntity);
                        } else if (dataEntity.getIs_force_update() == 1) {
                            //可选升级
                            EventBus.getDefault().post(new EventBusBean("app_update_tips"));
                            try {
                                boolean isUpdateApp = SharedPrefs.getInstance().isUpdateApp();
                                int orgAppVersionCode = SharedPrefs.getInstance().getAppVersionCode();
                                // The digits after the first "v" are read as a number, for example
                                // "v3.4.0" gives "3.4.0", then 340. If there is no "v", indexOf
                                // returns -1, so the whole string is used. Text that is not a
                                // number throws and jumps to the catch, which skips the dialog.
                                int newVersionCode = Integer.valueOf(dataEntity.getLatest_version_desc().substring(dataEntity.getLatest_version_desc().indexOf("v") + 1).replace(".", ""));
                                // The dialog shows when no update prompt was ever recorded, or
                                // when this version is higher than the last one prompted. So one
                                // version is offered only once.
                                if (!isUpdateApp || (isUpdateApp && newVersionCode > orgAppVersionCode)) {
                                    AppUpgradeUtils.showVersionUpdateDialog(context, dataEntity, newVersionCode);
                                }
                            } catch (Exception exception) {
                                //不处理啊
                            }
                        }
                    }
                })
                .build()
                .post();
    }

    public static void showAppUpdateDialog(Context context, VersionInfoBean.DataEntity dataEntity, int version_code) {
        try {
            APPUpdateDialog updateDialog = new APPUpdateDialog(context);
            // The title shows the version text. The body keeps only what follows the first ":" of
            // the description; with no colon it keeps all of it. The literal "/n" becomes a real
            // line break, so "Notes:fix/nspeed" shows "fix" and "speed" on two lines.
            updateDialog.showVersionInfo
                    (UIUtils.getStringRes(R.string.g1) + ":" + dataEntity.getLatest_version_desc(),
                            (UIUtils.getStringRes(R.string.f1) + ":" + dataEntity.getDescription().substring(dataEntity.getDescription().indexOf(":") + 1)).replace("/n", "\n"), dataEntity
                    );
            // Runs only if building and showing the dialog did not throw. Otherwise the flag and
            // code stay as they were, and the next check prompts again.
            SharedPrefs.getInstance().setUpdateApp(true);
            SharedPrefs.getInstance().setAppVersionCode(version_code);
        } catch (Exception exception) {

        }
    }

    /**
     * With a value of 2, the dialog hides cancel and ignores back, so confirm is the only way out.
     */
    public static void showForceUpdateDialog(Context context, VersionInfoBean.DataEntity dataEntity) {
        NewConfimDialog newConfimDialog = new NewConfimDialog(context);
        newConfimDialog.setButtonStyle(R.drawable.G, Color.BLACK);
        int is_force_update = dataEntity.getIs_force_update();
        if (is_force_update == 2) {
            newConfimDialog.setCancelButtonVisible(false);
            newConfimDialog.setBackPressDismissible(false);
        } else {
            newConfimDialog.setCancelButtonVisible(true);
            newConfimDialog.setBackPressDismissible(true);
        }
        String title = UIUtils.getStringRes(R.string.M4);
        String confirm = UIUtils.getStringRes(R.string.L4);
        String cancel = UIUtils.getStringRes(com.quatator.library.R.string.h);
        newConfimDialog.showDialog(title, UIUtils.getStringRes(R.string.Aa) + "\n\n" + dataEntity.getDescription(),
                confirm, cancel, new NewConfimDialog.CallBack() {
                    @Override
                    public void onResult(boolean confirm) {
                        // Cancel does nothing here; only confirm opens the upgrade screen.
                        if (confirm) {
                            openUpgradeActivity(context, dataEntity);
                        }
                    }
                });
        // Sets the cancel button's visibility again after showDialog, so it matches the force
        // value once the dialog is on screen.
        if (is_force_update == 2) {
            newConfimDialog.setCancelButtonVisible(false);
        } else {
            newConfimDialog.setCancelButtonVisible(true);
        }
    }

}
