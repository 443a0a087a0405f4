// Stand-in for the device SDK's paused-binding state.
package com.calverex.smart.sdk.bean;

public class PauseStateData {
}
