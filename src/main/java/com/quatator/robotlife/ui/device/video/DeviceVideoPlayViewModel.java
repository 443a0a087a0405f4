/*
 * Drives a P2P camera's two-way audio, local MP4 recording and snapshots for the video play
 * screen, and reports talk and recording state to the UI through stateLiveData. attachCamera
 * supplies the camera and the activity; the talk and record actions first run a PermissionX flow
 * on that activity, then call the camera SDK with a callback. Callback results are posted through
 * mainHandler so LiveData setValue, which must run on the main thread, and toasts happen there.
 * The shared saveToGallery flag is set when a recording or snapshot starts and read in its success
 * callback to decide between handing the file to MediaUtils and only showing a toast.
 */
package com.quatator.robotlife.ui.device.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.MediaUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceVideoPlayViewModel extends BaseViewModel {

    // key 1: audio talk state, key 2: local recording state
    public MutableLiveData<Map<Integer, Boolean>> stateLiveData = new MutableLiveData<>();
    /**
     * Bound to the main looper so SDK callback results can be posted to the main thread before
     * touching LiveData or showing toasts.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until attachCamera runs; every camera action checks it and does nothing when it is
     * null.
     */
    public IThingSmartCameraP2P camera = null;
    /**
     * Set when media is written to the app-specific directory, so the success callbacks pass the
     * file to MediaUtils for the gallery. startRecordVideo sets it back to false when recording
     * straight into public storage.
     */
    public boolean saveToGallery = false;
    /**
     * A directory, not a file: it is passed to camera.snapshot, and the resulting file path
     * arrives in the success callback.
     */
    public String snapshotPath;
    /**
     * Also a directory, passed to startRecordLocalMp4; the finished file's path comes back in the
     * stop callback instead.
     */
    public String recordPath;
    /**
     * Host for the PermissionX dialogs in requestAudioTalk and startRecordVideo.
     */
    public DeviceVideoPlayActivity activity;

    /**
     * Call this before any other method, since the permission flows pass activity to
     * PermissionX.init and the camera calls are skipped while camera is null.
     */
    public void attachCamera(IThingSmartCameraP2P camera, DeviceVideoPlayActivity activity){
        this.camera = camera;
        this.activity = activity;
    }

    /**
     * The result is only logged; a failure is also uploaded under code "11011". Nothing is posted
     * to stateLiveData, so mute state is not tracked here.
     */
    public void applyMute(int mute){
        if (camera != null){
            camera.setMute(mute, new OperationDelegateCallBack(){

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    android.util.Log.d("setMute", "sessionId = " + sessionId + "; requestId = " + requestId + "; data = " + data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    UIUtils.uploadLog("11011", "setMute onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                    android.util.Log.d("setMute", "sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                }
            });
        }
    }

    /**
     * A reason dialog is shown before the system prompt, and a settings dialog appears if the
     * permission can only be granted from settings. On grant, talk starts and {1: true} is posted;
     * a start failure is only logged, leaving the talk state unchanged.
     */
    public void requestAudioTalk(){
        PermissionX.init(activity).permissions("android.permission.RECORD_AUDIO")
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(ExplainScope explainScope, List<String> list) {
                explainScope.showRequestReasonDialog(list,UIUtils.getStringRes(R.string.Q5),
                        UIUtils.getStringRes(R.string.u7),
                        UIUtils.getStringRes(R.string.x7));
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope forwardScope, List<String> list) {
                forwardScope.showForwardToSettingsDialog(list,UIUtils.getStringRes(R.string.v7),
                        UIUtils.getStringRes(R.string.u7),
                        UIUtils.getStringRes(R.string.x7));
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted){
                    // Checked after the asynchronous permission flow, so a camera that is still
                    // null at that point leads to no call.
                    if (camera == null){
                        return;
                    }
                    camera.startAudioTalk(new OperationDelegateCallBack() {

                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<Integer, Boolean> stateMap = new HashMap<>();
                                    stateMap.put(1, true);
                                    stateLiveData.setValue(stateMap);
                                }
                            });
                            android.util.Log.d("startAudioTalk", "sessionId = " + sessionId + "; requestId = " + requestId + "; data = " + data);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            UIUtils.uploadLog("11011", "startAudioTalk onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                            android.util.Log.d("startAudioTalk", "sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                        }
                    });
                } else {
                    // When microphone permission is refused, mute is applied on the main thread
                    // instead of starting talk.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyMute(1);
                        }
                    });
                }
            }
        });
    }

    /**
     * The permission list depends on the SDK level: API 33 and up asks for READ_MEDIA_VIDEO, API
     * 29 and below for WRITE_EXTERNAL_STORAGE. For example, on API 31 neither branch matches, so
     * the list passed to PermissionX is empty.
     */
    public void startRecordVideo(){
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add("android.permission.READ_MEDIA_VIDEO");
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        PermissionX.init(activity)
                .permissions(permissionList)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(ExplainScope explainScope, List<String> list) {
                explainScope.showRequestReasonDialog(list,UIUtils.getStringRes(R.string.D2),
                        UIUtils.getStringRes(R.string.u7),
                        UIUtils.getStringRes(R.string.x7));
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope forwardScope, List<String> list) {
                forwardScope.showForwardToSettingsDialog(list,UIUtils.getStringRes(R.string.v7),
                        UIUtils.getStringRes(R.string.u7),
                        UIUtils.getStringRes(R.string.x7));
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted){
                    if (camera == null){
                        return;
                    }
                    String absoluteFilePath;
                    // Up to API 29 the file is written straight into public external storage under
                    // "/Camera/", so no gallery copy is needed. Above that it goes to the app's
                    // DCIM directory, and saveToGallery makes the stop callback copy it through
                    // MediaUtils.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                        saveToGallery = false;
                        absoluteFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
                    }else{
                        saveToGallery = true;
                        absoluteFilePath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/Camera/";
                    }
                    // The directory tree is created before its path is handed to the SDK.
                    File nvrDir = new File(absoluteFilePath);
                    if (!nvrDir.exists()) {
                        nvrDir.mkdirs();
                    }
                    recordPath = absoluteFilePath;
                    // Success posts {2: true} and a toast. A failure is only logged, so the
                    // recording state is never set to true.
                    camera.startRecordLocalMp4(recordPath, context, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<Integer, Boolean> stateMap = new HashMap<>();
                                    stateMap.put(2, true);
                                    stateLiveData.setValue(stateMap);
                                    ToastUtils.showToast(UIUtils.getStringRes(R.string.Ha));
                                }
                            });
                            android.util.Log.d("startRecordVideo", "sessionId = " + sessionId + "; requestId = " + requestId + "; data = " + data);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            UIUtils.uploadLog("11011", "startRecordLocalMp4 onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                            android.util.Log.d("startRecordVideo", "sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyMute(1);
                        }
                    });
                }
            }
        });
    }

    /**
     * {1: false} is posted only on success; if stopping fails, observers keep the talk state as
     * true.
     */
    public void stopTalk(){
        if (camera != null){
            camera.stopAudioTalk(new OperationDelegateCallBack() {

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Map<Integer, Boolean> stateMap = new HashMap<>();
                            stateMap.put(1, false);
                            stateLiveData.setValue(stateMap);
                        }
                    });
                    android.util.Log.d("stopAudioTalk", "sessionId = " + sessionId + "; requestId = " + requestId + "; data = " + data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    UIUtils.uploadLog("11011", "stopAudioTalk onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                    android.util.Log.d("stopAudioTalk", "sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                }
            });
        }
    }

    /**
     * Both success and failure post {2: false}, so the UI leaves the recording state whichever way
     * the stop ends; a failure also shows a toast.
     */
    public void stopRecordVideo(){
        if (camera == null){
            return;
        }
        camera.stopRecordLocalMp4(new OperationDelegateCallBack(){
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<Integer, Boolean> stateMap = new HashMap<>();
                        stateMap.put(2, false);
                        stateLiveData.setValue(stateMap);

                        // data is the recorded file's path as reported in the stop callback.
                        File file = new File(data);
                        // The field is shared with takeSnapshot, so its value is whatever the most
                        // recent startRecordVideo or takeSnapshot call set.
                        if (saveToGallery) {
                            MediaUtils.saveVideoToGallery(context, file);
                        } else {
                            ToastUtils.showToast(UIUtils.getStringRes(R.string.Ia));
                        }
                        // The media scanner broadcast is sent for the reported path in both
                        // branches, whether or not the file was passed to MediaUtils.
                        Uri contentUri = Uri.fromFile(file);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    }
                });
                android.util.Log.d("stopRecordVideo", "sessionId = " + sessionId + "; requestId = " + requestId + "; data = " + data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<Integer, Boolean> stateMap = new HashMap<>();
                        stateMap.put(2, false);
                        stateLiveData.setValue(stateMap);
                        ToastUtils.showToast(UIUtils.getStringRes(R.string.Ga));
                    }
                });
                UIUtils.uploadLog("11011", "stopRecordLocalMp4 onFailure sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
                android.util.Log.d("stopRecordVideo", "sessionId = " + sessionId + "; requestId = " + requestId + "; errCode = " + errCode);
            }
        });
    }

    /**
     * Below API 29 the snapshot goes to public "/Camera/", and saveToGallery is left as it was.
     * From API 29 on, it goes to the app's Pictures directory plus "/Pictures/", with
     * saveToGallery set to true. Note that at API 29 itself a recording goes to public storage but
     * a snapshot goes to the app directory.
     */
    public void takeSnapshot(){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
            snapshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
        }else{
            saveToGallery = true;
            snapshotPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Pictures/";
        }
        // The directory is created before the camera null check, so it exists even when no camera
        // is attached.
        File nvrDir = new File(snapshotPath);
        if (!nvrDir.exists()) {
            nvrDir.mkdirs();
        }
        if (camera == null){
            return;
        }
        // The catch handles exceptions thrown synchronously by the snapshot call and shows the
        // same message as onFailure.
        try {
            camera.snapshot(snapshotPath, context, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String filePath) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The file is taken from the path the SDK reports, not from
                            // snapshotPath, which is only the directory.
                            if (saveToGallery) {
                                File file = new File(filePath);
                                MediaUtils.saveImageToGallery(context, file);
                            } else {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.Ja));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.b2));
                }
            });
        }catch (Exception e){
            ToastUtils.showToast(UIUtils.getStringRes(R.string.b2));
        }
    }

}
