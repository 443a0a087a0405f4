package com.quatator.robotlife.uitils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;

public class PackageUtils {
    public static String getChannel() {
        try {
            String channel = SharedPrefs.getInstance().getKeyUserChannelId();
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
            if (TextUtils.isEmpty(channel)) {
                ApplicationInfo ai = UIUtils.getCurrentContext().getPackageManager().getApplicationInfo(UIUtils.getCurrentContext().getPackageName(), PackageManager.GET_META_DATA);
                channel = ai.metaData.getString("UMENG_CHANNEL");
                saveChannel(channel);
            }
            return channel;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logErrorWithThrowable(PackageUtils.class.getSimpleName(), e.getMessage(), e);
        }
        return "default_channel";
    }

    public static void saveChannel(String channel) {
        if (channel == null) {
            channel = "";
        }
        SharedPrefs.getInstance().setKeyUserChannelId(channel);
    }
}
