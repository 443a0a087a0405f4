/*
 * Gives UrlProvider and ResourceProvider callers a context, resources and strings through
 * ResourceHelper. It builds two device texts by filling the same four values, the device name, the
 * API base URL, one fixed string and the configured app name, into two different format resources.
 */
package com.dorsarel.map2;

import android.content.Context;
import android.content.res.Resources;

import app.api.DorsarelApiHolder;
import app.api.WebUrlApiHolder;
import app.data.ConfigHolder;
import app.data.ResourceStrings;
import app.resources.ResourceHelper;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.resource.ResourceProvider;
import com.dorsarel.service.UrlProvider;

public class PatchMessageProvider implements UrlProvider, ResourceProvider {
    @Override
    public Context getContext() {
        return ResourceHelper.getAppContext(this);
    }

    @Override
    public Resources getResources() {
        return ResourceHelper.getResources(this);
    }

    @Override
    public String formatString(int resId, Object... args) {
        return ResourceHelper.getFormattedString(this, resId, args);
    }

    @Override
    public String getString2(int resId) {
        return ResourceHelper.getStringRes(this, resId);
    }

    @Override
    public String getBaseUrl() {
        return WebUrlApiHolder.getHomeUrl(this);
    }

    @Override
    public String getUrl(DeviceBean2 device) {
        // The builder holds a single appended string, so the result is exactly the formatted text.
        StringBuilder sb = new StringBuilder();
        // The four values are positional and must match the placeholders of the format resource in
        // this order. ConfigHolder.getConfig() must return a SettingsModel or the cast throws.
        sb.append(formatString(R.string.d5,
                ResourceStrings.getCurrentDevice().getDeviceName(device),
                DorsarelApiHolder.getDorsarelApi().getBaseUrl(),
                getString2(R.string.X3),
                ((SettingsModel) ConfigHolder.getConfig()).appName));
        return sb.toString();
    }

    @Override
    public String getSignedUrl(DeviceBean2 device) {
        StringBuilder sb = new StringBuilder();
        // Same arguments in the same order as getUrl, with the e5 format instead of d5, so both
        // formats must keep the same placeholder order.
        sb.append(formatString(R.string.e5,
                ResourceStrings.getCurrentDevice().getDeviceName(device),
                DorsarelApiHolder.getDorsarelApi().getBaseUrl(),
                getString2(R.string.X3),
                ((SettingsModel) ConfigHolder.getConfig()).appName));
        return sb.toString();
    }
}
