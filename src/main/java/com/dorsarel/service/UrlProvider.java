/*
 * Gives a base URL plus a plain and a signed URL per device.
 */
package com.dorsarel.service;

import com.dorsarel.device2.DeviceBean2;

public interface UrlProvider {
    String getBaseUrl();
    String getUrl(DeviceBean2 device);
    String getSignedUrl(DeviceBean2 device);
}
