// Stand-in for the device SDK's activator plugin: a token search finds the device the cloud bound with that token.
package com.calverex.smart.interior.api;

import android.app.Application;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.calverex.smart.interior.device.bean.GwDevResp;

public interface IThingDeviceActivatorPlugin {
    default ICheckDevAcitveStatusByToken newCheckDevAcitveStatusByToken(Application application, String token, ICheckDevActiveStatusByTokenListener listener) {
        return new ICheckDevAcitveStatusByToken() {
            boolean searching;

            @Override
            public void activeMatterDev(boolean active) {
            }

            @Override
            public void startSearch() {
                searching = true;
                ThingHomeSdk.findBoundByToken(token, devId -> {
                    if (searching) {
                        GwDevResp resp = new GwDevResp();
                        resp.gwId = devId;
                        listener.onDevOnline(resp);
                    }
                });
            }

            @Override
            public void stopSearch() {
                searching = false;
            }

            @Override
            public void onDestroy() {
                searching = false;
            }
        };
    }
}
