/*
 * Bottom dialog of map actions for the current device. The constructor binds views; show
 * subscribes to the current-device and current-module observables and dismiss unsubscribes. Each
 * notification calls refreshState, which reads the current device, the app config, the device's
 * RobotInfo and the map from MapSource to set visibility, selection, the address text and the map
 * edit view's flags. The locate and delete buttons both start DeviceMapListActivity with request
 * code 1 and close the dialog.
 */
package com.dorsarel.dialog2;

import android.view.View;
import android.widget.TextView;

import com.dorsarel.ui.base.BaseLoadingActivity;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.view.MapEditView;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.ViewHelper;

import java.util.Observable;

import app.data.ConfigHolder;
import app.data.ResourceStrings;

/**
 * 地图操作弹窗
 */
public class DeviceMapDialog extends BottomDialog implements ViewHelper {
    public DeviceMapDialog(BaseLoadingActivity activity, MapSource mapSource) {
        super(activity, R.style.m, R.layout.a8_f_cap);
        this.navigator = activity;
        this.mapSource = mapSource;
        // The listener fields below are set by their initializers after super returns and before
        // this body runs, so bindViews attaches real listeners rather than nulls.
        bindViews();
    }

    public BaseLoadingActivity navigator;
    public MapSource mapSource;
    public View infoView;
    public View locateButton;
    public View deleteButton;
    public View saveButton;
    public MapEditView mapEdit;
    public TextView addressText;

    /**
     * Never assigned in this class, so it stays false unless a caller sets it; refreshState passes
     * it as the visible state for the info view and the delete or locate button.
     */
    public boolean editable;

    /**
     * 当前地图数据源
     */
    public interface MapSource {
        /**
         * May return null; refreshState then shows an empty address and treats the map as not
         * saved and not custom.
         */
        MapBean getCurrentMap();
    }


    public final void bindViews() {
        addressText = (TextView) findViewById(R.id.V2);
        saveButton = findViewById(R.id.o);
        mapEdit = (MapEditView) findViewById(R.id.v1);
        mapEdit.setMapEditClickListener(mapEditListener);
        infoView = findViewById(R.id.c0);
        locateButton = findViewById(R.id.S0);
        deleteButton = findViewById(R.id.L0);

        // Locate and delete share one listener that ignores which view was clicked; the save
        // button and info view get no click listener here.
        locateButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    @Override
    public void show() {
        super.show();
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Subscriptions are made on every show and removed in dismiss, so the observers only run
        // while the dialog is showing.
        deviceManager.observeCurrentDevice(deviceObserver);
        deviceManager.currentModuleObservable.addObserver(mapObserver);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.currentDeviceObservable.deleteObserver(deviceObserver);
        deviceManager.currentModuleObservable.deleteObserver(mapObserver);
    }

    /**
     * Both buttons open the map list screen for result code 1 and then dismiss, which also
     * unsubscribes the observers.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            navigator.navigateForResult(1, DeviceMapListActivity.class);
            dismiss();
        }
    };

    public MapEditView.MapEditClickListener mapEditListener = new ClickHandler();

    /**
     * The map edit view's listener: its buttons open the edit screens for this dialog's map.
     */
    public class ClickHandler implements MapEditView.MapEditClickListener {
        /**
         * Keeps the enclosing dialog reachable from the listener.
         */
        public final DeviceMapDialog owner = DeviceMapDialog.this;
    }

    public TypedObserver<DeviceBean2> deviceObserver = new TypedObserver<DeviceBean2>() {
        @Override
        public void onObservableChanged(Observable observable, DeviceBean2 data) {
            // A null device means there is no current device, so the dialog closes instead of
            // refreshing.
            if (data == null) {
                dismiss();
            } else {
                refreshState(DeviceMapDialog.this);
            }
        }
    };

    public TypedObserver<MapBean> mapObserver = new TypedObserver<MapBean>() {
        @Override
        public void onObservableChanged(Observable observable, MapBean data) {
            refreshState(DeviceMapDialog.this);
        }
    };

    /**
     * Static and takes the dialog explicitly, so the observers pass DeviceMapDialog.this.
     */
    public static void refreshState(DeviceMapDialog dialog) {
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
        // Checked again here because refreshState reads the device from DeviceManager rather than
        // from the notification.
        if (device == null) {
            dialog.dismiss();
            return;
        }
        // When the config's enabled flag is set, the four controls get a false visible state and
        // everything below, including the map edit view, is left unchanged.
        if (((SettingsModel) ConfigHolder.getConfig()).enabled) {
            dialog.setViewsVisibleState(false, dialog.infoView, dialog.deleteButton, dialog.locateButton, dialog.saveButton);
        } else {
            RobotInfo robotInfo = ResourceStrings.getCurrentDevice().getRobotInfo(device);
            MapBean map = dialog.mapSource.getCurrentMap();
            // Saved-map case: info and delete follow editable, locate is unselected, and the
            // address text comes from the map or is empty when it is null.
            if (robotInfo.saveMap) {
                dialog.setViewsVisibleState(dialog.editable, dialog.infoView, dialog.deleteButton);
                dialog.setViewSelectedFlag(false, dialog.locateButton);
                dialog.addressText.setText(map != null ? ResourceStrings.getCurrentDevice().getMapAddress(map) : "");
                dialog.mapEdit.setSaveMap(map != null);
                // robotInfo.saveMap is already true in this branch, so the save button is selected
                // exactly when haveNewMap is true.
                dialog.setViewSelectedFlag(robotInfo.saveMap && robotInfo.haveNewMap, dialog.saveButton);
            } else {
                // Unsaved case: info and locate follow editable and delete is unselected; the
                // address text and save button keep whatever state they had.
                dialog.setViewsVisibleState(dialog.editable, dialog.infoView, dialog.locateButton);
                dialog.setViewSelectedFlag(false, dialog.deleteButton);
                dialog.mapEdit.setSaveMap(false);
            }
            boolean online = ResourceStrings.getCurrentDevice().isAvailable(device, true);
            // For example a map with id 1 gives false, id 5 gives true, and a null map gives
            // false.
            boolean custom = map != null && map.id != 1;
            dialog.mapEdit.mapReady = online;
            dialog.mapEdit.customMap = custom;
            // postInvalidate schedules the redraw on the UI thread, so it can be called from
            // whatever thread delivers the observer notification.
            dialog.mapEdit.postInvalidate();
        }
    }
}
