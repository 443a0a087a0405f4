// Stand-in for the vendor business-bundle loader: keeps the route and service failure listeners.
package com.calverex.smart.bizbundle.initializer;

import android.app.Application;

import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.ServiceEventListener;

public final class BizBundleInitializer {
    public static RouteEventListener routeEventListener;
    public static ServiceEventListener serviceEventListener;

    private BizBundleInitializer() {
    }

    public static void init(Application application, RouteEventListener routeListener, ServiceEventListener serviceListener) {
        routeEventListener = routeListener;
        serviceEventListener = serviceListener;
    }
}
