/*
 * Shows one maintenance channel in detail and lets the user reset its counter or open a related
 * screen. The channel arrives as the "Parcelable" extra. After that, refreshDetails replaces it
 * with a fresh copy looked up by key, both in onStart and on each moduleInfoObservable map
 * containing "155". The intro button works through whatever listener A8DeviceHelper holds for the
 * channel key.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.a8device.A8DeviceHelper;
import app.api.DeviceControlFacade;
import app.data.ResourceStrings;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.Channel;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.Map;
import java.util.Observable;

public class DeviceMaintenanceDetailsActivity extends BaseDeviceActivity {

    public Channel maintenance;
    public TextView countText;
    public ImageView icon;
    public TextView titleText;
    public TextView percentText;
    public TextView limitText;

    @Override
    public int getLayoutId() {
        return R.layout.a8_i;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        // With no channel passed in there is no key to look up, so the screen closes.
        maintenance = getIntent().getParcelableExtra("Parcelable");
        if (maintenance == null) {
            Logger.logInfo("maintenanceBean == null");
            finish();
            return;
        }
        setTitleText(maintenance.title);
        icon = findViewById(R.id.P);
        countText = findViewById(R.id.u3);
        titleText = findViewById(R.id.t3);
        percentText = findViewById(R.id.a3);
        limitText = findViewById(R.id.H2);

        TextView resetButton = findViewById(R.id.d);
        TextView introButton = findViewById(R.id.c);

        icon.setImageResource(maintenance.detailIconRes);
        // Sensor channels use a different reset label.
        if ("sensor".equals(maintenance.key)) {
            resetButton.setText(R.string.I);
        }

        if ("dustbag".equals(maintenance.key)) {
            titleText.setText(R.string.L2);
        } else {
            titleText.setText("h");
        }

        setClickListeners(clickListener, resetButton, introButton);

        // The intro button is marked selected only when a listener is registered for this key.
        setViewSelectedFlag(A8DeviceHelper.getA8Instance().getListener(maintenance.key) != null, introButton);
        introButton.setTag(maintenance.key);
    }


    @Override
    public void onStart() {
        super.onStart();
        refreshDetails();
        DeviceManager.getInstance()
                .moduleInfoObservable
                .addObserver(refreshObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance()
                .moduleInfoObservable
                .deleteObserver(refreshObserver);
    }

    public TypedObserver<Map<String, Object>> refreshObserver = new TypedObserver<Map<String, Object>>() {

        @Override
        public void onObservableChanged(Observable observable, Map<String, Object> map) {
            if (map.get("155") != null) {
                refreshDetails();
            }
        }
    };


    public final void refreshDetails() {
        RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean);
        // Each refresh swaps in the channel currently reported for the same key. If the device no
        // longer reports it, the screen closes.
        maintenance = ResourceStrings.getCurrentDevice().findChannel(info, maintenance.key);
        if (maintenance == null) {
            Logger.logInfo("maintenanceBean == null");
            finish();
            return;
        }
        countText.setText(maintenance.used + "");
        // Uses the same rule as the list screen. For example, total 200 and used 50 gives 75, and
        // any remaining life that rounds to 0 is shown as 1.
        int percent = Math.round((maintenance.total - maintenance.used) * 100f / maintenance.total);
        if (maintenance.total - maintenance.used > 0 && percent == 0) {
            percent = 1;
        }
        percentText.setText(percent + "");
        // The channel's text is a format pattern that receives the total.
        limitText.setText(String.format(maintenance.text, maintenance.total));
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void handleClick(final View v) {
            int id = v.getId();
            if (id == R.id.d) { // 重置
                onResetClick(DeviceMaintenanceDetailsActivity.this);
            } else if (id == R.id.c) { // 跳转
                // Passes this screen's context and the channel key to the listener registered for
                // that key.
                A8DeviceHelper.getA8Instance().getListener(maintenance.key)
                        .onEvent(DeviceMaintenanceDetailsActivity.this.getContext(), maintenance.key);
            }
        }
    };

    public static void onResetClick(DeviceMaintenanceDetailsActivity activity) {
        activity.requestReset();
    }

    public final void requestReset() {
        // An offline device gets a toast and no request is sent.
        if (!deviceBean.isOnline()) {
            showToast(R.string.m4);
        } else {
            runRequest(false, DeviceControlFacade.getDeviceControlApiFor(this).send(ResourceStrings.getCurrentDevice().buildResetCommand(maintenance.key), (code, message, result) -> onResetResult(code, message, (Boolean) result)));
        }
    }

    /**
     * The result is not examined, and only the loading indicator is hidden. The shown values
     * change only when refreshDetails runs.
     */
    private void onResetResult(int id, String msg, Boolean success) {
        setLoadingVisible(false);
    }

    /**
     * Static entry point that re-reads the channel and redraws the values.
     */
    public static void onDataChanged(DeviceMaintenanceDetailsActivity activity) {
        activity.refreshDetails();
    }
}
