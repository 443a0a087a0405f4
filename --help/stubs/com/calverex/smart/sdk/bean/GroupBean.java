// Stand-in for the device SDK's device group record.
package com.calverex.smart.sdk.bean;

public class GroupBean {
}
