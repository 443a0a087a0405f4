// Stand-in for the device SDK's AP connection listener.
package com.calverex.smart.home.sdk.api.config;

public interface IApConnectListener {
}
