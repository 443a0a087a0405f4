// Stand-in for the vendor camera SDK's P2P session: connects to a bound simulated device and acknowledges each command.
package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SimCameraP2P implements IThingSmartCameraP2P {
    private static int nextSession = 1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String devId;
    private int sessionId = -1;
    private int request;
    private boolean previewing;
    private boolean recording;
    private int mute = 1;
    private Object view;
    private AbsP2pCameraListener listener;

    public SimCameraP2P(String devId) {
        this.devId = devId;
    }

    private void answer(OperationDelegateCallBack cb, boolean ok, String data, int errCode) {
        final int req = ++request;
        final int session = sessionId;
        main.post(() -> {
            if (ok) {
                cb.onSuccess(session, req, data);
            } else {
                cb.onFailure(session, req, errCode);
            }
        });
    }

    @Override
    public void connect(String id, OperationDelegateCallBack callBack) {
        boolean known = ThingHomeSdk.getDataInstance().getDeviceBean(id) != null;
        if (known) {
            sessionId = nextSession++;
        }
        answer(callBack, known, "connected", -3);
    }

    @Override
    public void generateCameraView(Object view) {
        this.view = view;
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    @Override
    public void destroyP2P() {
        sessionId = -1;
        previewing = false;
        recording = false;
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        previewing = sessionId > 0 && view != null;
        answer(callBack, previewing, "preview", -10002);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        boolean was = previewing;
        previewing = false;
        answer(callBack, was, "stop", -10002);
    }

    @Override
    public void setMute(int mute, OperationDelegateCallBack callBack) {
        this.mute = mute;
        answer(callBack, sessionId > 0, String.valueOf(mute), -10002);
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        answer(callBack, sessionId > 0, "talk", -10002);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        answer(callBack, sessionId > 0, "talk stop", -10002);
    }

    @Override
    public void startRecordLocalMp4(String folder, Context context, OperationDelegateCallBack callBack) {
        recording = previewing;
        answer(callBack, recording, folder, -10002);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        boolean was = recording;
        recording = false;
        answer(callBack, was, null, -10002);
    }

    @Override
    public void snapshot(String folder, Context context, OperationDelegateCallBack callBack) {
        if (!previewing) {
            answer(callBack, false, null, -10002);
            return;
        }
        File file = new File(folder, devId + "_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            answer(callBack, true, file.getAbsolutePath(), 0);
        } catch (IOException e) {
            answer(callBack, false, null, -1);
        }
    }
}
