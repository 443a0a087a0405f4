// Stand-in for the vendor camera SDK's frame listener.
package com.calverex.smart.camera.api;

public interface ThingCameraListener {
}
