// Stand-in for the device SDK's AP binding handle.
package com.calverex.smart.home.sdk.bean;

public class ApHandlerBean {
}
