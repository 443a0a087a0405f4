/*
 * Shows the device's voices in a list, marks which one is applied or still downloading, and lets
 * the user switch voice, preview a voice's audio and set the volume with a seek bar. onDeviceReady
 * builds the views and requests the voice list. When the list arrives, refreshVoiceState reads the
 * device state into currentVoice and then the adapter gets its data, so rows always bind against a
 * loaded state. Afterwards, every module-info change carrying key "111" or "127" re-reads that
 * state and rebinds all rows. The row holders, the click listener and switchVoice all read the one
 * shared currentVoice.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DeviceApiHolder;
import app.api.DeviceControlFacade;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.callback2.DownloadRequest;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.download.DownloadTask;
import com.dorsarel.executor.CachedThreadPool;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.ui.view.ProgressCoverView;
import com.dorsarel.locale.AppContext;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.ExtendInfo;
import com.dorsarel.map2.PatchInfo;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.app.PlayCallback;
import com.dorsarel.app.SoundPlayer;
import com.dorsarel.storage.SavePathHolder;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;
import app.data.ResourceStrings;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceVoiceSettingActivity extends BaseDeviceActivity {
    /**
     * Created in onDeviceReady before any request is sent, because the list and state callbacks
     * use it.
     */
    public VoiceAdapter adapter;
    public SeekBar seekBar;
    public RecyclerView recyclerView;

    /**
     * Device state replaced on each refreshVoiceState: flag is the id of the applied or
     * downloading voice, path "download" marks a download in progress, size is then its
     * percentage, and sequence is the volume shown on the seek bar.
     */
    public PatchInfo currentVoice;

    public class VoiceAdapter extends BaseRecyclerAdapter<ExtendInfo> {

        public class VoiceViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView sizeView;
            public TextView actionView;
            public ProgressCoverView progressView;

            /**
             * Both clickable views carry the row position as a tag so the shared click listener
             * can find the item, and the row then takes one of three looks: downloading, applied,
             * or not applied.
             */
            public void bindItem(int position) {
                nameView.setTag(position);
                actionView.setTag(position);
                ExtendInfo info = getItem(position);

                // A row is the current one when its extendId equals currentVoice.flag; every other
                // row gets the not-applied look.
                if (info.extendId == currentVoice.flag) {
                    if ("download".equals(currentVoice.path)) {
                        // 下载中
                        setViewSelectedFlag(false, actionView);
                        setViewSelectedFlag(true, progressView);
                        // The label comes from the same size value as the bar, e.g. size 42 shows
                        // "42%".
                        progressView.setText(currentVoice.size + "%");
                        // The bar update is queued on the view and reads currentVoice.size only
                        // when it runs, so a refresh in between shows the newer value.
                        progressView.post(this::refreshProgress);
                    } else {
                        // 已应用
                        setViewSelectedFlag(true, actionView);
                        setViewSelectedFlag(false, progressView);
                        actionView.setText(R.string.U);
                        actionView.setSelected(true);
                    }
                } else {
                    // 没有应用
                    actionView.setText(R.string.g3);
                    actionView.setSelected(false);
                    setViewSelectedFlag(true, actionView);
                    setViewSelectedFlag(false, progressView);
                }

                // Built-in ids get fixed resource names; any other id shows the name delivered
                // with the voice.
                nameView.setText(getVoiceName(info.extendId, info.rawInfo.name));
                sizeView.setText(getVoiceSize(info.extendId));
            }

            public final void refreshProgress() {
                progressView.setProgress(currentVoice.size);
            }

            public VoiceViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.q3);
                sizeView = itemView.findViewById(R.id.G2);
                actionView = itemView.findViewById(R.id.s3);
                progressView = itemView.findViewById(R.id.A1);
                
                // Only the name and the action label react to taps: the name previews the voice
                // and the action label switches to it.
                nameView.setOnClickListener(clickListener);
                actionView.setOnClickListener(clickListener);
            }
        }

        /**
         * One debounced listener serves every row; the row position is read back from the tag set
         * in bindItem.
         */
        public DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void handleClick(View view) {
                int position = (int) view.getTag();
                ExtendInfo info = getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.s3) {
                    switchVoice(info);
                } else if (viewId == R.id.q3) {
                    previewVoice(DeviceVoiceSettingActivity.this, info);
                }
            }
        };

        public VoiceAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new VoiceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((VoiceViewHolder) holder).bindItem(position);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.a8_b0;
        }
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // The command is sent only when the finger lifts, so a drag sends one volume request
        // instead of one per step.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int percentage = seekBar.getProgress();
            setVolume(percentage);
        }
    };

    /**
     * Builds a volume command for the given percentage and sends it through the device control
     * API, keeping the progress dialog up until the callback closes it.
     */
    public final void setVolume(int percentage) {
        showProgressWithOptions(false, DeviceControlFacade.getDeviceControlApiFor(this).requestPage(ResourceStrings.getCurrentDevice().buildVolumeCommand(percentage), (code, message, result) -> hideLoadingAfterSet(code, message, (Boolean) result)));
    }

    /**
     * Closes the dialog whatever the result; the seek bar is moved to the device value the next
     * time refreshVoiceState runs.
     */
    private void hideLoadingAfterSet(int code, String msg, Boolean success) {
        dismissProgressDialog(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8_t;
    }

    /**
     * Views and the adapter are set up before the list request and the observer registration,
     * because both callbacks write to them.
     */
    @Override
    public void onDeviceReady() {
        initTitleBar();
        setTitleText(R.string.w3);

        seekBar = findViewById(R.id.P1);
        recyclerView = findViewById(R.id.t1);
        adapter = new VoiceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        loadVoiceList();
        DeviceManager.getInstance().moduleInfoObservable.addObserver(voiceObserver);
    }

    /**
     * Reacts only to changes whose map holds key "111" or "127"; all other module-info updates are
     * ignored.
     */
    public TypedObserver voiceObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onObservableChanged(Observable o, Map<String, Object> map) {
            if (map.get("111") != null || map.get("127") != null) {
                refreshVoiceState();
            }
        }
    };

    public final void refreshVoiceState() {
        // With no deviceBean, currentVoice keeps its previous value and nothing is redrawn.
        if (deviceBean == null) {
            return;
        }

        currentVoice = ResourceStrings.getCurrentDevice().getPatchInfo(deviceBean);
        
        seekBar.setProgress(currentVoice.sequence);
        // Rebinds every row so the labels and the download progress follow the new currentVoice.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared DeviceManager observable so later module changes no longer
        // reach this closed screen.
        DeviceManager.getInstance().moduleInfoObservable.deleteObserver(voiceObserver);
    }

    public final void loadVoiceList() {
        // Asks for the voice list of deviceBean.devId; the result arrives in onVoiceListLoaded.
        showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this).requestUpdate(deviceBean.devId, (code, message, result) -> onVoiceListLoaded(code, message, (List) result)));
    }

    // Display name for a built-in voice id, otherwise the name delivered with the voice
    private String getVoiceName(int id, String defaultName) {
        Resources resources = AppContext.application.getResources();
        String ret = "";
        switch (id) {
            case 1:
                ret = resources.getString(R.string.n3);
                break;
            case 2:
                ret = resources.getString(R.string.o3);
                break;
            case 3:
            case 4:
                ret = resources.getString(R.string.v3);
                break;
            case 5:
            case 6:
                ret = resources.getString(R.string.s3);
                break;
            case 7:
                ret = resources.getString(R.string.q3);
                break;
            case 8:
                ret = resources.getString(R.string.p3);
                break;
            case 9:
                ret = resources.getString(R.string.u3);
                break;
            case 10:
                ret = resources.getString(R.string.r3);
                break;
            case 11:
            case 12:
            case 13:
                ret = resources.getString(R.string.t3);
                break;
            default:
                ret = defaultName;
                break;
        }
        return ret;
    }

    // Second label for a built-in voice id, empty for other voices
    private String getVoiceSize(int id) {
        Resources resources = AppContext.application.getResources();
        String ret = "";
        switch (id) {
            case 1:
                ret = resources.getString(R.string.j3);
                break;
            case 2:
                ret = resources.getString(R.string.k3);
                break;
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
                ret = resources.getString(R.string.l3);
                break;
            case 4:
            case 6:
            case 11:
                ret = resources.getString(R.string.m3);
                break;
            default:
                ret = "";
                break;
        }
        return ret;
    }

    /**
     * The dialog closes even when the list is null. Otherwise the state is read before setData so
     * that the first bind sees a current currentVoice.
     */
    private void onVoiceListLoaded(int responseCode, String msg, List list) {
        dismiss();
        Logger.logInfoObjects("list:", list);
        if (list == null) {
            return;
        }

        refreshVoiceState();
        adapter.setData(ExtendInfo.toExtendInfoList(list));
    }

    /**
     * Tapping the voice already applied does nothing, and no switch starts while a download runs.
     * Otherwise a request is built from the voice id, name and official URL, and the screen
     * changes only when the observer sees the new state.
     */
    public final void switchVoice(ExtendInfo extendInfo) {
        if (currentVoice.flag == extendInfo.extendId) {
            return;
        }

        if ("download".equals(currentVoice.path)) {
            showError(R.string.l0);
            return;
        }

        showProgressWithOptions(false, DeviceControlFacade.getDeviceControlApiFor(this).requestQuery(ResourceStrings.getCurrentDevice().buildMapRequest(extendInfo.extendId, extendInfo.rawInfo.name, extendInfo.rawInfo.officialUrl), (code, message, result) -> hideLoadingAfterSwitch(code, message, (Boolean) result)));
    }

    private void hideLoadingAfterSwitch(int responseCode, String msg, Boolean success) {
        dismissProgressDialog(false);
    }

    public static void previewVoice(DeviceVoiceSettingActivity self, ExtendInfo extendInfo) {
        String uri = extendInfo.rawInfo.auditionUrl;
        // Preview needs an audition URL, and a URL containing ".tar.gz?" is rejected with a
        // message instead of being played.
        if (uri == null || uri.contains(".tar.gz?")) {
            self.showSubtitle("Voice file error");
            return;
        }

        final SoundPlayer player = SoundPlayer.getInstance();
        // Only one preview runs at a time; the flag is also set before a download starts, so taps
        // during the download end here.
        if (player.playing) {
            return;
        }

        Uri parsedUri;
        // The cache file name is the MD5 of the URL without its query string, so ".../a.mp3?t=1"
        // and ".../a.mp3?t=2" use the same cached file.
        int index = uri.indexOf("?");
        StringBuilder builder = new StringBuilder();
        
        SavePathHolder pathHolder = SavePathHolder.getInstance();
        // The save path is set on first use to a "cache" folder in the external cache directory
        // and kept in the shared holder for later calls.
        if (pathHolder.savePath == null) {
            pathHolder.savePath = AppContext.application.getExternalCacheDir().getPath() + File.separator + "cache";
        }
        String path = pathHolder.savePath;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        String filePath = builder.append(path).append(File.separator).append(MiscUtil.md5(index > 0 ? uri.substring(0, index) : uri)).toString();
        File voiceFile = new File(filePath);
        // A voice downloaded earlier plays straight from the local file without any network
        // request.
        if (voiceFile.exists()) {
            // 存在了就从本地播放
            parsedUri = Uri.fromFile(voiceFile);
            player.play(parsedUri);
        } else {
            player.playing = true;
            // The URL is switched to https only for the download; the cache name was already built
            // from the original URL.
            if (uri.startsWith("http://")) {
                uri = uri.replace("http://", "https://");
            }
            DownloadRequest request = new DownloadRequest(uri, filePath, false);
            // 加入下载队列
            CachedThreadPool.getInstance().execute(new DownloadTask(new Handler(Looper.getMainLooper()), request, new PlayCallback(player, filePath)));
        }
    }
}
