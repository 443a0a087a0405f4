// Stand-in for the device SDK's optimised AP configuration.
package com.calverex.smart.home.sdk.api.config;

public interface IOptimizedConfig {
}
