// Stand-in for the vendor business-bundle service failure listener.
package com.calverex.smart.api.service;

public interface ServiceEventListener {
    void onFaild(String serviceName);
}
