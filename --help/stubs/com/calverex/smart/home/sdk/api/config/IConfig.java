// Stand-in for the device SDK's AP configuration.
package com.calverex.smart.home.sdk.api.config;

public interface IConfig {
}
