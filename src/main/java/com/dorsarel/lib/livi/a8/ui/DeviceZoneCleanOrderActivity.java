/*
 * Lets the user tap zones on a map to build a cleaning order, then sends that order to the device
 * and waits for confirmation before closing. Taps toggle zone ids in the displayed map's clean
 * order, and the map view's label list is kept as a copy of that order. Sending runs in two
 * stages: once the command is sent, a device report carrying key "125" triggers a map request, and
 * a device event for the same map id finishes the screen. Each stage has its own observer and a
 * 5-second main-thread timeout, removed by its cancel method and again in onDestroy.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.ui.callback.ZoneCleanOrderClickListener;
import com.dorsarel.ui.callback.ZoneCleanOrderCloseListener;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapListener;
import com.dorsarel.model.MapBean;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import app.api.DeviceControlFacade;
import app.data.ResourceStrings;

public class DeviceZoneCleanOrderActivity extends BaseDeviceActivity {
    public View cleanButton;
    public MapView mapView;
    /**
     * Map being edited: it supplies the id sent with both requests and is the baseline
     * onBackPressed compares against. mapDataObserver replaces it with each newer report of the
     * same id.
     */
    public MapBean mapBean;

    /*
     * 当mapBean改变时更新地图显示
     */
    public TypedObserver<MapBean> mapDataObserver = new TypedObserver<MapBean>() {
        /**
         * 数据更新回调接口
         */
        @Override
        public void onObservableChanged(Observable observable, MapBean module) {
            Logger.logInfo("dataUpdate");
            if (module != null) {
                // Reports for other maps are ignored, so the editor stays on the map it was opened
                // with.
                if (module.id == mapBean.id) {
                    mapBean = module;
                    MapBean copyMap = module.copy(false);
                    if (copyMap != null) {
                        MapBean old = mapView.getMapParms().mapInfo;
                        if (old == null) {
                            mapView.setMap(copyMap);
                        } else {
                            // 沿用当前地图上已选的清扫顺序
                            if (copyMap.isSameSize(old) || copyMap.width >= old.width || copyMap.height >= old.height) {
                                copyMap.cleanOrder = old.getCleanOrder();
                                mapView.getMapParms().orderRestored = true;
                            }
                            List<Integer> arr = mapView.getMapParms().getLabels();
                            arr.clear();
                            arr.addAll(copyMap.getCleanOrder());
                            mapView.setMap(copyMap);
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns the clean order with ids missing from the map view's tile cache dropped, keeping
     * their order. For order [3, 1, 5] and a cache holding 1 and 3 the result is {3, 1}. A null
     * cache gives an empty array. Filtering works on a new list, so moduleInfo's order is
     * untouched.
     */
    public int[] getSelectedZoneIds(MapBean moduleInfo) {
        ArrayList<Integer> arr = new ArrayList<Integer>(moduleInfo.getCleanOrder());

        final SparseArray<?> map = mapView.getMapParms().tileCache;
        if (map == null) {
            return new int[]{};
        }
        Iterator<Integer> it = arr.iterator();
        while (it.hasNext()) {
            if (map.get(it.next()) == null) {
                it.remove();
            }
        }
        int[] res = new int[arr.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = arr.get(i);
        }
        return res;
    }

    public MapListener mapTouchListener = new MapListener() {
        @Override
        public void setMapId(int mapId) {
            // 点击区域时切换其在清扫顺序中的选中状态
            Integer mapIdInt = mapId;
            // A tap appends a new zone to the end, so tapping order becomes cleaning order;
            // tapping it again removes it and later zones move up.
            List<Integer> list = mapView.getMapParms().mapInfo.getCleanOrder();
            if (list.contains(mapIdInt)) {
                // Passing the boxed Integer removes by value; an int argument would be taken as a
                // list index.
                list.remove(mapIdInt);
            } else {
                list.add(mapIdInt);
            }
            // Labels are a separate list, so they are refilled from the order before redrawing.
            List<Integer> arr = mapView.getMapParms().getLabels();
            arr.clear();
            arr.addAll(list);
            mapView.updateMap();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.a8_v;
    }

    /**
     * 下发所选的区域号
     */
    public final void startClean(final int[] selectedZones) {
        // The observer and timeout are set up before the command goes out so a fast device report
        // is not missed.
        startCleanRequest();
        addSubscription(DeviceControlFacade.getDeviceControlApiFor(this).execute(
                ResourceStrings.getCurrentDevice().buildCleanOrder(mapBean.id, selectedZones),
                (code, msg, data) -> onCleanResult(code, msg, (Boolean) data)
        ));
    }

    public TypedObserver cleanObserver;
    public Handler cleanTimeoutHandler;

    public final void cancelCleanRequest() {
        if (cleanTimeoutHandler != null) {
            cleanTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (cleanObserver != null) {
            DeviceManager.getInstance().moduleInfoObservable.deleteObserver(cleanObserver);
        }
    }

    /**
     * Restarts the 5-second timeout, dropping any pending one so repeated sends leave a single
     * timer, and registers the stage-one observer. The observer is created once and reused so
     * cancelCleanRequest removes the same instance.
     */
    public final void startCleanRequest() {
        // 开始监听回调
        if (cleanTimeoutHandler == null) {
            cleanTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            cleanTimeoutHandler.removeCallbacksAndMessages(null);
        }
        cleanTimeoutHandler.postDelayed(() -> onCleanTimeout(), 5000);

        if (cleanObserver == null) {
            // 设备上报的数据中带有125字段时处理结果
            cleanObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onObservableChanged(Observable observable, Map<String, Object> data) {
                    // Only reports containing key "125" end stage one; other reports leave the
                    // timer running.
                    if (((Map) data).get("125") != null) {
                        stopCleanTimer(DeviceZoneCleanOrderActivity.this);

                        // The result code is set before either exit path, so it is in place
                        // whether the screen finishes here or after stage two.
                        setResult(-7);

                        MapBean realMapBean = DeviceManager.getInstance().getCurrentModule();
                        // A null current module does not count as a switch, so stage two still
                        // starts.
                        if (realMapBean != null && realMapBean.id != mapView.getMapParms().mapInfo.id) {
                            // 当前地图已不是正在编辑的地图，直接退出
                            hideLoading();
                            finish();
                            return;
                        }
                        startAnyoneWatch();
                    }
                }
            };
        }

        DeviceManager.getInstance().moduleInfoObservable.addObserver(cleanObserver);
    }

    public static void stopCleanTimer(DeviceZoneCleanOrderActivity activity) {
        activity.cancelCleanRequest();
    }

    public static void startCleanStatic(DeviceZoneCleanOrderActivity activity, int[] selectedZones) {
        activity.startClean(selectedZones);
    }

    /**
     * Reports only whether the command was delivered. True leaves the observer and timer waiting
     * for the device; false or null stops the spinner and tears down stage one.
     */
    private void onCleanResult(int code, String message, Boolean data) {
        // 只是判断清扫命令是否发送成功,如果不成功则关闭转圈动画,并取消监听的回调接口.
        // 成功则等待回调接口返回结果
        if (data != null && data.booleanValue()) {
        } else {
            hideLoading();
            cancelCleanRequest();
        }
    }

    /**
     * Runs if no "125" report arrived within 5 seconds of the last startCleanRequest.
     */
    private void onCleanTimeout() {
        hideLoading();
        cancelCleanRequest();
        showToast(R.string.a2);
    }

    public TypedObserver anyoneObserver;
    public Handler anyoneTimeoutHandler;

    /**
     * Stage two: the same timer and observer pattern as startCleanRequest, but listening on device
     * events, and it sends the map request for mapBean's id itself after registering.
     */
    public final void startAnyoneWatch() {
        if (anyoneTimeoutHandler == null) {
            anyoneTimeoutHandler = new Handler(Looper.getMainLooper());
        } else {
            anyoneTimeoutHandler.removeCallbacksAndMessages(null);
        }
        anyoneTimeoutHandler.postDelayed(() -> onAnyoneTimeout(), 5000);

        if (anyoneObserver == null) {
            anyoneObserver = new TypedObserver<MapBean>() {
                @Override
                public void onObservableChanged(Observable observable, MapBean module) {
                    Logger.logInfoObjects("anyoneMapObserver dataUpdate ", module);
                    if (module != null) {
                        // Only an event for the edited map id closes the screen; anything else
                        // keeps waiting until the timeout.
                        if (module.id == mapBean.id) {
                            hideLoading();
                            cancelAnyoneRequest();
                            finish();
                        }
                    }
                }
            };
        }

        DeviceManager.getInstance().deviceEventObservable.addObserver(anyoneObserver);

        addSubscription(DeviceControlFacade.getDeviceControlApiFor(this).execute(
                ResourceStrings.getCurrentDevice().buildMapRequest(mapBean.id),
                (code, msg, data) -> onAnyoneResult(code, msg, (Boolean) data)
        ));
    }

    public final void cancelAnyoneRequest() {
        if (anyoneTimeoutHandler != null) {
            anyoneTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (anyoneObserver != null) {
            DeviceManager.getInstance().deviceEventObservable.deleteObserver(anyoneObserver);
        }
    }

    /**
     * Same handling as onCleanResult, applied to the map request of stage two.
     */
    private void onAnyoneResult(int code, String message, Boolean data) {
        if (data != null && data.booleanValue()) {
        } else {
            hideLoading();
            cancelAnyoneRequest();
        }
    }

    private void onAnyoneTimeout() {
        hideLoading();
        cancelAnyoneRequest();
        showToast(R.string.a2);
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        // A missing extra yields -1; if no module matches, the screen closes before any view or
        // listener is set up.
        final int moduleId = getIntent().getIntExtra("Mode", -1);
        mapBean = DeviceManager.getInstance().findModuleById(moduleId);
        if (mapBean == null) {
            Logger.logInfo("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        setTitleText(R.string.G);
        mapView = (MapView) findViewById(R.id.w1);
        mapView.setMapTouchListener(mapTouchListener);
        cleanButton = findViewById(R.id.S);

        findViewById(R.id.y0).setOnClickListener(clickListener);
        cleanButton.setOnClickListener(clickListener);

        mapView.setMapType(20);
        // The map view receives a copy(true) of mapBean, and the labels are seeded from that
        // copy's order before applyMap draws it.
        MapBean mapData = mapBean.copy(true);
        List<Integer> arr = mapView.getMapParms().getLabels();
        arr.addAll(mapData.getCleanOrder());
        mapView.applyMap(mapData, false);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            final int id = v.getId();
            if (id == R.id.S) {
                // Sends only the selected zones still present in the tile cache, in tap order.
                DeviceZoneCleanOrderActivity.this.startClean(getSelectedZoneIds(mapView.getMapParms().mapInfo));
            } else if (id == R.id.y0) {
                // Both lists are cleared because labels and order are kept separately.
                mapView.getMapParms().getLabels().clear();
                mapView.getMapParms().mapInfo.getCleanOrder().clear();
                mapView.updateMap();
            }
        }
    };

    @Override
    public void onBackPressed() {
        Logger.logInfo("checkChange");
        // Both sides are filtered through the same tile cache, so only differences among existing
        // zones count as a change. Equal arrays close the screen; otherwise a dialog is shown
        // whose right button listener receives cur.
        int[] cur = this.getSelectedZoneIds(mapView.getMapParms().mapInfo);
        int[] last = this.getSelectedZoneIds(mapBean);
        if (Arrays.equals(cur, last)) {
            super.onBackPressed();
        } else {
            new TipsDialog(this)
                    .setTitleResId(R.string.S)
                    .setLeftButton(R.string.z4, new ZoneCleanOrderCloseListener(this))
                    .setRightButton(R.string.T4, new ZoneCleanOrderClickListener(this, cur))
                    .show();
        }
    }

    public void onStop() {
        super.onStop();
        DeviceManager.getInstance().currentModuleObservable.deleteObserver(mapDataObserver);
    }

    public void onStart() {
        super.onStart();
        // The map observer is registered only while the screen is started; updates arriving while
        // stopped are not applied.
        DeviceManager.getInstance().observeModuleChange(mapDataObserver);
    }

    @Override
    public void onDestroy() {
        // Removes pending timeouts and observers of both stages so none runs after the activity is
        // destroyed.
        cancelCleanRequest();
        cancelAnyoneRequest();
        super.onDestroy();
    }
}
