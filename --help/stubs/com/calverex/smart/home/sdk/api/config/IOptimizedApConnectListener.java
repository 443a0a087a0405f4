// Stand-in for the device SDK's optimised AP connection listener.
package com.calverex.smart.home.sdk.api.config;

public interface IOptimizedApConnectListener {
}
