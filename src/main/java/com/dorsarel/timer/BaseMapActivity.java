/*
 * Base screen for device activities that need the robot's map list. While started, it observes
 * DeviceManager's module list, and it requests a fresh list through DeviceControlFacade when none
 * is cached or the cache is more than five minutes old. Each non-null list goes to the subclass
 * through onMapListLoaded. Loading is tracked with a flag and with timers on a main-thread
 * Handler: if no list has arrived 5 seconds after a request, the request is sent once more, and 5
 * seconds after that the top and bottom views change their selected flags. A click on one view
 * starts the cycle again.
 */
package com.dorsarel.timer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.api.DeviceControlFacade;
import app.data.ResourceStrings;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.model.MapBean;
import com.dorsarel.observable.ObservableValue;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.util4.Logger;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.List;
import java.util.Observable;

public abstract class BaseMapActivity extends BaseDeviceActivity {
    public View bottomView;
    /**
     * Main-looper handler for the retry and timeout callbacks; each
     * removeCallbacksAndMessages(null) call here clears all of them at once.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean loading = false;
    public TypedObserver mapObserver = new TypedObserver<List<MapBean>>() {
        @Override
        public void onObservableChanged( Observable observable,  List<MapBean> list) {
            // A non-null list ends loading: pending timers are dropped, the flag clears so that
            // requestMapList works again, and both status views go through setViewsVisibleState
            // with false before the subclass receives the list.
            if (list != null) {
                BaseMapActivity.this.handler.removeCallbacksAndMessages((Object) null);
                BaseMapActivity.this.loading = false;
                BaseMapActivity baseMapActivity = BaseMapActivity.this;
                baseMapActivity.setViewsVisibleState(false, baseMapActivity.topView, baseMapActivity.bottomView);
                BaseMapActivity.this.onMapListLoaded(list);
            }
        }
    };
    public View topView;

    public abstract  void onMapListLoaded( List<MapBean> list);

    /**
     * Runs 5 s after requestMapList; if no list is cached yet, it sends the request again and
     * schedules hideLoadingViews 5 s later.
     */
    private void scheduleMapRetry() {
        if (DeviceManager.getInstance().getModuleList() == null) {
            DeviceControlFacade.getDeviceControlApiFor(this).request(ResourceStrings.getCurrentDevice().buildRequest("mapList"), (code, message, data) -> Logger.logInfoObjects("GET_MAP_MAP_LIST Retry:", data));
            this.handler.postDelayed(() -> hideLoadingViews(), 5000L);
        }
    }

    /**
     * Timeout step: if there is still no list, the top view's selected flag is cleared and the
     * bottom view's flag is set.
     */
    private void hideLoadingViews() {
        if (DeviceManager.getInstance().getModuleList() == null) {
            setViewSelectedFlag(false, this.topView);
            setViewSelectedFlag(true, this.bottomView);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        this.topView = findViewById(R.id.E3);
        this.bottomView = findViewById(R.id.E0);
        findViewById(R.id.j).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View view) {
                // Clearing loading first lets requestMapList run even while an earlier request is
                // still pending.
                BaseMapActivity.setLoading(BaseMapActivity.this, false);
                BaseMapActivity.this.requestMapList();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DeviceManager deviceManager = DeviceManager.getInstance();
        TypedObserver observer = this.mapObserver;
        ObservableValue mapList = deviceManager.moduleListObservable;
        // Adding the observer and then replaying the current value delivers an already cached list
        // at once instead of waiting for the next change.
        mapList.addObserver(observer);
        if (mapList.value != null) {
            observer.onObservableChanged(mapList, mapList.value);
        }
        // A refresh happens when nothing is cached or refreshTime is more than 300000 ms (5
        // minutes) old; a refresh 6 minutes ago triggers a request, while one 2 minutes ago does
        // not.
        if (DeviceManager.getInstance().getModuleList() == null || System.currentTimeMillis() - DeviceManager.getInstance().refreshTime > 300000L) {
            requestMapList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops observing, pairing with addObserver in onStart; pending handler timers are cleared
        // only in onDestroy or when a list arrives.
        DeviceManager.getInstance().moduleListObservable.deleteObserver(this.mapObserver);
    }

    /**
     * Static setter used by the click listener; it returns the value it stored.
     */
    public static boolean setLoading( BaseMapActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    public final void requestMapList() {
        // loading blocks overlapping requests; the click handler and a loaded list reset it.
        if (!this.loading) {
            this.loading = true;
            setViewSelectedFlag(false, this.bottomView);
            // The top view is flagged only when no list is cached yet.
            setViewSelectedFlag(DeviceManager.getInstance().getModuleList() == null, this.topView);
            // Clearing older callbacks first keeps a single retry timer running per request.
            this.handler.removeCallbacksAndMessages((Object) null);
            this.handler.postDelayed(() -> scheduleMapRetry(), 5000L);
            // The response callback only logs the data; onMapListLoaded runs only from
            // mapObserver.
            DeviceControlFacade.getDeviceControlApiFor(this).request(ResourceStrings.getCurrentDevice().buildRequest("mapList"), (code, message, data) -> Logger.logInfoObjects("GET_MAP_MAP_LIST:", data));
        }
    }

    /**
     * Search order: id mapId unless 0, the current module unless id 1, eventCode unless 1, then
     * the first non-null map whose id is not 1; otherwise null. list must not be null. Example:
     * mapId = 0, current module 5 absent, eventCode 3 present returns map 3.
     */
    public MapBean findMapById( List list, int mapId) {
        if (mapId != 0) {
            MapBean found = findMapInList(list, mapId);
            if (found != null) {
                return found;
            }
        }
        MapBean currentModule = DeviceManager.getInstance().getCurrentModule();
        if (currentModule != null && currentModule.id != 1) {
            MapBean found = findMapInList(list, currentModule.id);
            if (found != null) {
                return found;
            }
        }
        int eventCode = DeviceManager.getInstance().eventCode;
        if (eventCode != 1) {
            MapBean found = findMapInList(list, eventCode);
            if (found != null) {
                return found;
            }
        }
        for (MapBean mapBean : (List<MapBean>) list) {
            if (mapBean != null && mapBean.id != 1) {
                return mapBean;
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first non-null map with the given id, or null when there is
     * none, including for an empty list.
     */
    public MapBean findMapInList( List list,  int i) {
        for (MapBean mapBean : (List<MapBean>) list) {
            if (mapBean != null && mapBean.id == i) {
                return mapBean;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retry and timeout callbacks so that they cannot touch views after
        // destruction.
        this.handler.removeCallbacksAndMessages((Object) null);
    }
}
