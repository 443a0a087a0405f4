// Stand-in for the vendor camera SDK's frame receiver.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface IRegistorIOTCListener {
}
