/*
 * Implements the A8 device API on top of the shared dp transfer and the SDK singleton.
 * openRobotPage records module info for the device, converts the bean into the internal model,
 * marks device data as loaded and starts the robot screen with the converted device.
 * saveModuleInfo reads and updates the same header map that DorsarelSdkImpl.putModuleInfo writes,
 * and republishes through the SDK only when something changed. Connection is handed to
 * A8DeviceHelper together with this provider.
 */
package com.dorsarel.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.contour.MapPainter;
import com.dorsarel.control.DeviceConverter;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.sdk.CommonListener;
import com.dorsarel.lib.livi.sdk.DorsarelA8;
import com.dorsarel.map2.DeviceTransferHandler;
import com.dorsarel.map2.PatchMessageProvider;
import com.dorsarel.module.ModuleRouter;
import com.dorsarel.service.ServiceManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import app.a8device.A8DeviceHelper;
import app.a8device.DorsarelSdkProvider;
import app.api.DeviceTransferUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DorsarelA8 entry point. The constructor installs the A8 transfer handler and map painter into
 * their routers, so create one before device or map screens need them.
 */
public class RobotDeviceProvider implements DorsarelA8 {
    /**
     * Listeners are looked up by string key in getListener; a missing key gives null.
     */
    public Map listenerMap = new HashMap();
    public List deviceList = new ArrayList();

    @Override
    public List getDeviceList() {
        // Returns the live list itself, so changes made by a caller show up here.
        return deviceList;
    }

    @Override
    public boolean connectA8Device(Context context, DeviceBean deviceBean, String code) {
        return A8DeviceHelper.connectA8Device(this, context, deviceBean, code);
    }

    @Override
    public boolean openRobotPage(Context context, DeviceBean deviceBean, String iconUrl, String ssid) {
        // Module info is stored before the page opens. The icon URL and ssid fill saveModuleInfo's
        // uinType and uin.
        saveModuleInfo(deviceBean, iconUrl, ssid);
        DeviceBean2 device = DeviceConverter.getInstance().convertDevice(deviceBean);
        DeviceManager.getInstance().dataLoaded = true;
        Intent intent = new Intent(context, DeviceRobotActivity.class);
        intent.putExtra("LiviDeviceBean", device);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Always reports success; failures inside startActivity are thrown rather than returned.
        return true;
    }

    @Override
    public void registerProviders() {
        // Installs the URL provider on the shared ServiceManager, replacing any provider installed
        // before.
        ServiceManager.getInstance().urlProvider = new PatchMessageProvider();
    }

    @Override
    public CommonListener getListener(String key) {
        return (CommonListener) listenerMap.get(key);
    }

    /**
     * Keeps one ModuleInfo per product id in the transfer's header map, always with type 2.
     */
    public final void saveModuleInfo(DeviceBean deviceBean, String uinType, String uin) {
        Map headers = DeviceTransferUtil.getDpTransfer().getHeaders();
        String pid = deviceBean.productId;
        ModuleInfo moduleInfo = (ModuleInfo) headers.get(pid);
        // For a product id not seen before, a new entry is built with uinType as model and uin as
        // name.
        if (moduleInfo == null) {
            moduleInfo = new ModuleInfo(pid, 2, uinType, uin);
        } else {
            // If the stored entry already has this id, type 2, model equal to uinType and name
            // equal to uin, nothing is written or published. TextUtils.equals treats two nulls as
            // equal.
            if (TextUtils.equals(moduleInfo.getpId(), pid)
                    && moduleInfo.getType() == 2
                    && TextUtils.equals(moduleInfo.getModel(), uinType)
                    && TextUtils.equals(moduleInfo.getName(), uin)) {
                return;
            }
            // The existing object is changed in place, so holders of the map's entry see the new
            // id, type and name even before publishing.
            moduleInfo.setpId(pid);
            moduleInfo.setType(2);
            moduleInfo.setName(uin);
        }

        // Publishing goes through the SDK, which puts the entry back under its product id and
        // pushes the whole map to the "modules" live data.
        DorsarelSdkProvider.getSdk().putModuleInfo(moduleInfo);
    }

    public RobotDeviceProvider() {
        ModuleRouter.getInstance().setA8Transfer(new DeviceTransferHandler());
        MapLayerRouter.getInstance().setA8Helper(MapPainter.getInstance2());
    }
}
