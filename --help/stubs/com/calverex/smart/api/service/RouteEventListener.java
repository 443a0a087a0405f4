// Stand-in for the vendor business-bundle router's failure listener.
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

public interface RouteEventListener {
    void onFaild(int errorCode, UrlBuilder urlBuilder);
}
