package com.quatator.robotlife.uitils;

import android.text.TextUtils;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.HomeDeviceListBean;

import java.util.List;

public class CommonHttpsUtils {
    public static String lastId = "";
    public static long lastUpdateTime = 0;

    /**
     * 更新历史列表
     */
    public static synchronized void refreshLastTime(String lastId) {
        // Without a current home id, or with an empty lastId, nothing changes.
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        if (TextUtils.isEmpty(homeId)||TextUtils.isEmpty(lastId)) {
            return;
        }
        updateLastTime(homeId, lastId);

        long currentTime = System.currentTimeMillis();
        if (lastId.equals(CommonHttpsUtils.lastId) && currentTime - lastUpdateTime < 300000) {//与上次头部的id相同,间隔五分钟以内
            return;
        }
    }

    /**
     * 把指定设备移到缓存设备列表的最前面
     * 参数：家庭id，设备id
     */
    public static synchronized void updateLastTime(String homeId, String deviceId) {
        HomeDeviceListBean deviceInfoData = SharePrefsUtils.getInstance().getDeviceInfo(homeId);
        if (deviceInfoData != null) {
            List<HomeDeviceInfoBean> infoData = deviceInfoData.getData();
            LogUtil.logDebugTagged("updateLastTime", "data.size：" + infoData.size() + "--id:" + deviceId);

            if (infoData.size() == 0) {
                return;
            }
            if (deviceId.equals(infoData.get(0).getId())) {
                LogUtil.logDebugTagged("updateLastTime", "不用更新数据:" + deviceId);
                return;
            }
            int filterLastIndex = -1; //选中的index
            // The loop does not stop at the first match, so with duplicate ids the last match is
            // the one moved.
            for (int x = 0; x < infoData.size(); x++) {
                HomeDeviceInfoBean itemEntity = infoData.get(x);
                if (deviceId.equals(itemEntity.getId())) {
                    filterLastIndex = x;
                }
            }
            if (filterLastIndex != -1) {
                // remove returns the element it takes out, so the list size stays the same and the
                // order of the other entries is kept.
                infoData.add(0, infoData.remove(filterLastIndex)); //先移除，再插入到列表前
                SharePrefsUtils.getInstance().setDeviceInfo(homeId, deviceInfoData); //更新了缓存
                LogUtil.logDebugTagged("updateLastTime", "更新了数据" + deviceInfoData.getData().get(0).getId());
            } else {
                LogUtil.logDebugTagged("updateLastTime", "没有找到对应id：" + deviceId);
            }
        } else {
            LogUtil.logDebugTagged("updateLastTime", "deviceInfoData is null");
        }
    }
}
