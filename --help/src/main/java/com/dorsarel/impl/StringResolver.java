package com.dorsarel.impl;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.service.UrlProvider;

import app.api.WebUrlApiHolder;

/**
 * Every URL comes from WebUrlApiHolder, which receives this resolver as its first argument.
 */
public class StringResolver implements UrlProvider {
    @Override
    public String getBaseUrl() {
        return WebUrlApiHolder.getHomeUrl(this);
    }

    @Override

    public String getUrl(DeviceBean2 deviceBean) {
        return WebUrlApiHolder.getDeviceUrl(this, deviceBean);
    }

    @Override

    public String getSignedUrl(DeviceBean2 deviceBean) {
        return WebUrlApiHolder.getShareUrl(this, deviceBean);
    }
}
