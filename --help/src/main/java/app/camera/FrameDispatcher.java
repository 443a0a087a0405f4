package app.camera;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;

import java.nio.ByteBuffer;

/**
 * 视频帧分发工具类
 */
public abstract class FrameDispatcher {
    /* 空实现，不处理任何帧数据 */
    public static void dispatchFrame(
            IRegistorIOTCListener registorIOTCListener,
            int frameType,
            ByteBuffer frameInfo,
            ByteBuffer byteBuffer,
            ByteBuffer frameData,
            int frameSize,
            int frameIndex
    ) {
    }
}
