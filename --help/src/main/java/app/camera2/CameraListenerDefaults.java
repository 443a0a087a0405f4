package app.camera2;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraListener;

import java.nio.ByteBuffer;

// 摄像头监听默认操作集合
// 核心依赖：SDK 日志模块、帧缓冲类
public abstract class CameraListenerDefaults {

    // 事件信息默认处理
    public static void onEventInfo(ThingCameraListener callback, int eventType, int code, long timestamp, String msg) {
        // The timestamp is logged under the label Reserved. Nothing beyond logging happens.
        ThingCameraSDKManager.Builder().getILog().i("ThingCameraListener", "onEventInfoReceived. Default implementation. Event: " + eventType + ", Error Code: " + code + ", Reserved: " + timestamp + ", Info: " + msg);
    }

    // 本地视频帧默认警告处理
    public static void onLocalVideoFrame(ThingCameraListener callback, int sessionId, ByteBuffer videoFrame, ByteBuffer refFrame, ByteBuffer bgFrame, int width, int height) {
        // Logged at error level. The buffers are never read, so only the frame size appears.
        ThingCameraSDKManager.Builder().getILog().e("ThingCameraListener", "onLocalVideoFrameRecved. And app not rewrite the interface. size:" + width + "x" + height);
    }
}
