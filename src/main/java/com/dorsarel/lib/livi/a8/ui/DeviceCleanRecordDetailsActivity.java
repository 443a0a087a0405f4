/*
 * Shows one cleaning record passed in the "Parcelable" extra: first the summary fields from the
 * record, then a downloaded and decoded map whose fields replace them. When clean-again is enabled
 * in the config, a button sends the record's file URL as a command and then waits in two phases.
 * Phase one, begun by startPolling, waits up to 10 seconds for module info with key "132". Phase
 * two, begun by startWaiting, sends an "onePic" query and waits up to 5 seconds for a map on
 * currentModuleObservable. A map ending phase two sets result -5 and finishes; a timeout shows a
 * failure message, and onDestroy tears down both phases.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.base.entity.SweeperHistoryBean;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.CleaningState;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.MapBean;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.record.RecordSelection;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.text.TextWrapper;
import com.dorsarel.ui.DebouncedClickListener;
import app.data.ResourceStrings;
import app.api.DeviceControlFacade;
import app.data.ConfigHolder;

import java.util.Map;
import java.util.Observable;

public class DeviceCleanRecordDetailsActivity extends BaseDeviceActivity {
    public TextView areaView;
    public TextView countView;
    public TextView timeView;
    public TextView addressView;
    public MapView mapView;
    public SweeperHistoryBean historyBean;
    public Handler timeoutHandler;
    public Handler waitHandler;
    public TypedObserver mapObserver;
    public TypedObserver waitObserver;
    public View mapContainer;
    public String deviceId;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.a8_b;
    }

    @Override
    public void onDeviceReady() {
        initToolbar();

        historyBean = getIntent().getParcelableExtra("Parcelable");
        // Without a record there is nothing to show, so the screen closes before any view is
        // looked up.
        if (historyBean == null) {
            Logger.logInfo("historyBean == null");
            finish();
            return;
        }

        setTitleText(R.string.L);

        areaView = findViewById(R.id.s2);
        countView = findViewById(R.id.x2);
        timeView = findViewById(R.id.w2);
        addressView = findViewById(R.id.v2);
        mapContainer = findViewById(R.id.R0);
        titleView = (TextView) findViewById(R.id.X2);
        titleView.setText(R.string.q1);

        // First pass, from the stored record; onMapLoaded calls this again with values from the
        // decoded map.
        showHistoryInfo(historyBean.getStartTime(), historyBean.getCleanArea(), historyBean.getCleanTime(), historyBean.getCleanStatus(), historyBean.getCleanMode(), historyBean.getSource());

        mapView = (MapView) findViewById(R.id.w1);
        loadMap();

        if (((SettingsModel) ConfigHolder.getConfig()).cleanAgainEnabled) {
            View view = findViewById(R.id.s3);
            setViewSelectedFlag(true, view);
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void handleClick(View v) {
                    // Refuses to start while the device reports itself busy, and shows a toast
                    // instead.
                    if (ResourceStrings.getCurrentDevice().isDeviceBusy(deviceBean, true, true)) {
                        showToast(R.string.o0);
                        return;
                    }
                    requestCleanAgain();
                }
            });
        }
    }

    public final void loadMap() {
        trackRequest(
                DeviceControlFacade.getDeviceControlApiFor(this).downloadFile(historyBean.getBucket(), historyBean.getFile(), true, (code, message, result) -> onMapDataLoaded(code, message, (byte[]) result))
        );
    }

    public final void onMapDataLoaded(int error, String errorMessage, byte[] data) {
        // Error -3 returns without decoding and without hiding the loading indicator.
        if (error == -3) {
            return;
        }

        if (data != null) {
            // Decoding is asynchronous; onMapLoaded hides the loading indicator once it finishes.
            ResourceStrings.getCurrentDevice().decodeMap(data, this::onMapLoaded);
        } else {
            hideLoading();
        }
    }

    public final void onMapLoaded(int error, String errorMessage, MapBean mapBean) {
        hideLoading();
        Logger.logInfoObjects("historyMapTr:", mapBean);
        if (mapBean != null) {
            // Must run before the getMapInfo call below, because showHistoryInfo stores the map's
            // id in deviceId and that lookup reads it.
            showHistoryInfo(mapBean.label, mapBean.sortOrder, mapBean.sortKey, mapBean.cacheNote, mapBean.cacheMeta, mapBean.cacheName);
            mapView.setMapType(ResourceStrings.getCurrentDevice().getMapInfo(deviceId) == CleaningState.paint ? 10 : 1);
            mapView.setMap(mapBean);
            setViewSelectedFlag(mapBean.isInvalid(), mapContainer);
        }
    }

    public final void requestCleanAgain() {
        String startTmpUrl = DeviceControlFacade.getDeviceControlApi().getFileUrl(historyBean.getBucket(), historyBean.getFile());

        // Without a URL nothing is sent and no timeout is started.
        if (startTmpUrl == null) {
            return;
        }

        Logger.logInfoObjects("url:", startTmpUrl);

        // Polling starts before the command is sent, so an update arriving right after the send is
        // already observed. The command callback does nothing, which leaves success and failure to
        // the observer and the 10-second timeout.
        startPolling();

        trackRequest(
                DeviceControlFacade.getDeviceControlApiFor(this).sendCommand(ResourceStrings.getCurrentDevice().buildUrlCommand(startTmpUrl), (error, errorMessage, result) -> {

                })
        );
    }

    public final void showHistoryInfo(String time, int area, int count, String status, String id, String mapName) {
        // Kept for onMapLoaded's map type lookup and for RecordSelection when clean-again
        // succeeds.
        deviceId = id;
        areaView.setText(AreaUnit.getCurrent().formatValue(area));
        countView.setText(count + getString(R.string.S2));
        String clean_time = ResourceStrings.getCurrentDevice().formatStatus(status);
        timeView.setText(clean_time);

        // The address line is set only when both id and map name are present; otherwise it keeps
        // its previous text.
        if (id != null && mapName != null) {
            String address = ResourceStrings.getCurrentDevice().getName(id);
            String title = ResourceStrings.getCurrentDevice().formatMapName(mapName);

            String config = address + "  |  " + time + "  |  " + title;
            float width = TextWrapper.getInstance().measureTextSize(config, 12, 2);
            DisplayHelper helper = DisplayHelper.getInstance(getApplicationContext());
            // Usable width is the screen width minus 44 dp; for example, 1080 px at density 3.0
            // leaves 1080 - 132 = 948 px. The 5 px added to each measurement keeps a small margin.
            float deviceWidth = helper.metrics.widthPixels - (int) (helper.density * 44.0F);

            // Break the line into two or three rows when it does not fit the screen width.
            if (width + 5 < deviceWidth) {
                addressView.setText(config);
            } else {
                String temp = address + "  |  " + time;
                if (TextWrapper.getInstance().measureTextSize(temp, 12, 2) + 5 < deviceWidth) {
                    addressView.setText(temp + "\n" + title);
                } else {
                    addressView.setText(address + "\n" + time + "\n" + title);
                }
            }
        }
    }

    public final void startPolling() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            // Clearing pending callbacks means a second press restarts the 10-second window
            // instead of adding another timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler.postDelayed(this::onMapTimeout, 10 * 1000);

        if (mapObserver == null) {
            // Built once and reused across presses.
            mapObserver = new TypedObserver<Map<String, Object>>() {

                @Override
                public void onObservableChanged(Observable observable, Map<String, Object> data) {
                    if (data.get("132") != null) {
                        // Key "132" ends phase one: its timeout and observer are removed before
                        // phase two begins.
                        stopPolling();

                        startWaiting();
                    }
                }
            };
        }
        DeviceManager.getInstance().moduleInfoObservable.addObserver(mapObserver);
    }

    public final void stopPolling() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mapObserver != null) {
            DeviceManager.getInstance().moduleInfoObservable.deleteObserver(mapObserver);
        }
    }

    public final void startWaiting() {
        if (waitHandler == null) {
            waitHandler = new Handler(Looper.getMainLooper());
        } else {
            waitHandler.removeCallbacksAndMessages(null);
        }
        // Phase two gets 5 seconds; as in startPolling, any earlier pending timeout is dropped
        // first.
        waitHandler.postDelayed(this::onWaitTimeout, 5 * 1000);

        if (waitObserver == null) {
            waitObserver = new TypedObserver<MapBean>() {

                @Override
                public void onObservableChanged(Observable observable, MapBean data) {
                    Logger.logInfoObjects("waitbackObserver dataUpdate ", data);
                    if (data != null) {
                        // Any non-null map counts as success. The -5 result makes
                        // DeviceCleanRecordActivity finish as well, and this record's id is stored
                        // in RecordSelection.
                        stopWaiting();

                        setResult(-5);
                        RecordSelection.getInstance().selectedId = deviceId;
                        finish();
                    }
                }
            };
        }
        // The observer is added before the query is sent, so a fast reply is not missed.
        DeviceManager.getInstance().currentModuleObservable.addObserver(waitObserver);

        trackRequest(
                DeviceControlFacade.getDeviceControlApiFor(this).sendCommand(ResourceStrings.getCurrentDevice().buildQuery("onePic"), (code, message, result) -> onWaitCommandResult(code, message, (Boolean) result))
        );
    }

    public final void stopWaiting() {
        if (waitHandler != null) {
            waitHandler.removeCallbacksAndMessages(null);
        }
        if (waitObserver != null) {
            DeviceManager.getInstance().currentModuleObservable.deleteObserver(waitObserver);
        }
    }

    private void onWaitCommandResult(int error, String errorMessage, Boolean result) {
        // A null or false reply ends phase two quietly, without the failure message the timeout
        // shows; a true reply leaves the wait running.
        if (result == null || !result) {
            hideLoading();
            stopWaiting();
        }
    }

    public final void onMapTimeout() {
        hideLoading();
        stopPolling();
        showFailure(R.string.a2);
    }

    public final void onWaitTimeout() {
        hideLoading();
        stopWaiting();
        showFailure(R.string.a2);
    }

    @Override
    public void onDestroy() {
        // Stopping both phases removes the observers from the shared DeviceManager observables and
        // cancels pending timeouts, so neither can call back into the destroyed activity.
        super.onDestroy();
        stopPolling();
        stopWaiting();
    }
}
