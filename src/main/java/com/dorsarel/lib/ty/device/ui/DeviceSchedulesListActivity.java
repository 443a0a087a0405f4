/*
 * Lists a device's timers and lets the user add, edit, switch and delete them. loadTimers fetches
 * the device's timers by devId, stores them through the transfer target and fills the adapter, and
 * a null answer closes the screen. Swiping a row offers a delete button that asks for
 * confirmation. Switch toggles come back from the adapter through ScheduleItemHost. A failed
 * delete or toggle reloads the whole list. Adding or editing opens the settings activity with
 * REQUEST_CODE, and a RESULT_OK answer triggers a reload.
 */
package com.dorsarel.lib.ty.device.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuListView;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.TimerTask2;
import com.dorsarel.schedule.adapter.TimerListAdapter;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.swipemenu.SwipeMenu;
import com.dorsarel.swipemenu.SwipeMenuCreator;
import com.dorsarel.swipemenu.SwipeMenuItem;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.ArrayList;

import app.api.DeviceApiHolder;
import app.api.DeviceTransferUtil;

/**
 * 定时列表页
 */
public class DeviceSchedulesListActivity extends BaseDeviceActivity {

    /**
     * The swipe list that shows the timers and offers the delete menu.
     */
    public SwipeMenuListView listView;
    public TimerListAdapter adapter;
    public View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_schedules_list;
    }

    @Override
    public void onDeviceReady() {
        setupTitleBar();
        setTitleRes(R.string.a8_schedules);

        // The adapter gets itemActionHost so switch changes in rows call back into this activity.
        listView = findViewById(R.id.mListView);
        adapter = new TimerListAdapter(this, deviceBean);
        adapter.host = itemActionHost;
        listView.setAdapter(adapter);

        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row's swipe menu holds a single red delete item, 100dp wide, with white
                // 18-size title text.
                SwipeMenuItem delItem = new SwipeMenuItem(getContext());
                delItem.background = new ColorDrawable(getResources().getColor(R.color.livi_red_1));
                delItem.width = DisplayHelper.dpToPx(100);
                delItem.title = delItem.context.getString(R.string.livi_delete);
                delItem.titleSize = 18;
                delItem.titleColor = Color.WHITE;
                menu.menuItems.add(delItem);
            }
        };

        listView.setMenuCreator(swipeMenuCreator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Confirmation comes first, so a swipe alone never deletes anything.
                Timer timer = adapter.getItem(position);
                showDeleteDialog(timer);
                return false;
            }
        });

        // Empty view starts hidden; loadTimers and delete decide its state from the adapter's item
        // count.
        this.emptyView = findViewById(R.id.llNoData);
        findViewById(R.id.ivAdd).setOnClickListener(addClickListener);
        loadTimers();
    }

    /**
     * Fetches the timers for deviceBean.devId with a progress indicator bound to the request.
     */
    public final void loadTimers() {
        showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this)
                .requestByName(deviceBean.devId, (code, message, result) -> onLoadResult(code, message, (TimerTask2) result)));
    }

    private void onLoadResult(int code, String message, TimerTask2 timerTask) {
        dismiss();
        // A null result means the load failed, and the screen closes instead of showing a stale
        // list.
        if (timerTask != null) {
            // Stored through the device's transfer target before display.
            DeviceTransferUtil.getTransferTarget(deviceBean).saveTimerList(timerTask);
            Logger.logInfoObjects("obj:", timerTask);

            adapter.setData(timerTask.timerList);
            // Flags the empty view exactly when the device has no timers.
            setViewSelectedFlag(adapter.items.size() == 0, emptyView);
        } else {
            finish();
        }
    }

    public final void showDeleteDialog(final Timer timer) {
        TipsDialog dialog = new TipsDialog(this)
                .setTitleResId(R.string.a8_check_delete_schedule);
        dialog.bindButton(dialog.leftButton, null, null);
        dialog.bindButton(dialog.rightButton, null, v -> onDeleteConfirmed(timer, v));
        dialog.show();
    }

    private void onDeleteConfirmed(Timer timer, View v) {
        deleteTimer(timer);
    }

    /**
     * Sends the timer's id with value 2 for this device.
     */
    public final void deleteTimer(final Timer timer) {
        showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this)
                .requestPage(timer.getTimerId(), deviceBean.devId, 2,
                        (code, message, result) -> onDeleteResult(timer, code, message, (Boolean) result)));
    }

    private void onDeleteResult(Timer timer, int code, String message, Boolean success) {
        dismiss();

        // On success the timer is removed from the local list without a reload. On failure the
        // list is reloaded so rows match the device.
        if (success != null && success) {
            adapter.items.remove(timer);
            adapter.notifyDataSetChanged();
            setViewSelectedFlag(adapter.items.size() == 0, emptyView);
        } else {
            loadTimers();
        }
    }

    /**
     * Sends 1 to switch the timer on and 0 to switch it off.
     */
    public final void updateTimerStatus(Timer timer, boolean isOpen) {
        showProgressWithCallback(DeviceApiHolder.getDeviceApiFor(this)
                .requestPage(timer.getTimerId(), deviceBean.devId,
                        isOpen ? 1 : 0,
                        (code, message, result) -> onSwitchResult(timer, isOpen, code, message, (Boolean) result)));
    }

    private void onSwitchResult(Timer timer, boolean isOpen, int code, String message, Boolean success) {
        // Only a confirmed success updates the timer's open flag. A failure reloads the list,
        // which resets the switch to the device's value.
        if (success != null && success) {
            dismiss();
            timer.setOpen(isOpen);
            adapter.notifyDataSetChanged();
        } else {
            loadTimers();
        }
    }

    /**
     * Shared by openScheduleSetting and onActivityResult so only results from the settings screen
     * cause a reload.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Passes a copy of all current timers. The timer goes in under "Parcelable" only when editing,
     * so null means adding. The device bean is copied from this activity's own intent when
     * present.
     */
    public static void openScheduleSetting(DeviceSchedulesListActivity context, Timer timer) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("timers", new ArrayList<>(context.adapter.items));

        if (timer != null) {
            args.putParcelable("Parcelable", timer);
        }

        DeviceBean2 deviceBean = context.getIntent().getParcelableExtra("LiviDeviceBean");

        if (deviceBean != null) {
            args.putParcelable("LiviDeviceBean", deviceBean);
        }

        context.navigateWithRequestCode(REQUEST_CODE, DeviceSchedulesSettingActivity.class, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            loadTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows each time the screen comes back into view.
        adapter.notifyDataSetChanged();
    }

    public TimerListAdapter.ItemActionHost itemActionHost = new ScheduleItemHost();

    /**
     * The adapter's host: row clicks and switch toggles come back to this screen.
     */
    public class ScheduleItemHost implements TimerListAdapter.ItemActionHost {
        /**
         * Kept so code given only the host can reach the owning activity.
         */
        public final DeviceSchedulesListActivity activity = DeviceSchedulesListActivity.this;

        @Override
        public void updateOpenStatus(Timer timer, boolean isOpen) {
            updateTimerStatus(timer, isOpen);
        }
    }

    /**
     * Static entry point for a row tap: opens the settings screen to edit that timer.
     */
    public static void onItemClick(DeviceSchedulesListActivity activity, Timer timer) {
        openScheduleSetting(activity, timer);
    }

    /**
     * Routes a row's switch through itemActionHost, which ends in updateTimerStatus.
     */
    public static void onItemToggled(DeviceSchedulesListActivity activity, Timer timer, boolean isOpen) {
        activity.itemActionHost.updateOpenStatus(timer, isOpen);
    }

    public DebouncedClickListener addClickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            // The add button opens the settings screen with no timer, i.e. a new schedule.
            if (v.getId() == R.id.ivAdd) {
                openScheduleSetting(DeviceSchedulesListActivity.this, null);
            }
        }
    };

}
