/*
 * Renders a device's timers as rows showing time, a work description and repeat days. It also lets
 * the user switch a timer on or off, or delete it in edit mode. Descriptions depend on timerType,
 * dateType and the IoT platform read from SharedPrefs. Status changes and deletions take one of
 * two paths: on platform 4, the edited timer list is sent through WebSocketUtils; otherwise
 * DeviceManagerUtils is called with deviceId and the timer id. A successful change updates the
 * Timer and calls Callback. A failure shows a toast, and for a status change the switch is moved
 * back.
 */
package com.quatator.robotlife.ui.device.timing_task_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calverex.smart.sdk.bean.Timer;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.DateUtil;
import com.quatator.robotlife.uitils.TimiingTaskUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.widget.SlideSwitch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class TimingTaskListAdapter extends CommonAdapter<Timer> {

    /**
     * "T1" selects the water-power description. Any other value uses the platform-4 or wind-power
     * description.
     */
    public String timerType;
    /**
     * Passed unchanged to the TimiingTaskUtils description helpers.
     */
    public int dateType;
    /**
     * Used only on the non-platform-4 path, to address DeviceManagerUtils calls.
     */
    public String deviceId;
    /**
     * When true, rows show delete and mark icons. When false, they show the on/off switch.
     */
    public boolean editMode;
    /**
     * Told only about successes, and may be null.
     */
    public Callback callback;

    public TimingTaskListAdapter(Context context, int layoutResId, List<Timer> data, int dateType, String deviceId, boolean editMode, String timerType) {
        super(context, layoutResId, data);
        this.dateType = dateType;
        this.deviceId = deviceId;
        this.editMode = editMode;
        this.timerType = timerType;
    }


    /**
     * Every row is rebound because edit mode swaps which controls are visible.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder holder, Timer timer, int position) {
        // Shown exactly as stored; only changeStatus parses it.
        holder.setText(R.id.tv_time, timer.getTime());

        String loops = TimiingTaskUtils.getStatusDescription(timer.getLoops());
        String value = timer.getValue();
        String desc = "";
        // On the T1 path, an empty value leaves tv_desc untouched instead of clearing it.
        if ("T1".equals(timerType)) {
            if (!TextUtils.isEmpty(value)) {
                String powerDesc = TimiingTaskUtils.getWaterPowerDesc(dateType, value);
                String workDesc = TimiingTaskUtils.getWorkModelDesc(dateType, value);

                desc = String.format(UIUtils.getStringRes(R.string.timing_task_mode_format), workDesc, powerDesc);
                holder.setText(R.id.tv_desc, desc);
            }
        } else {
            // Platform 4 shows the raw value. For data point "4", only the part before the first
            // "|" is kept.
            if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                desc = timer.getValue();
                if ("4".equals(timer.getDpId())) {
                    // The pipe is escaped because split takes a regex. For example, "a|b" gives
                    // "a".
                    desc = desc.split("\\|")[0];
                }
            } else {
                // Other platforms show the work mode alone unless a power description exists and
                // the mode is not the "without power" text. In that case both are combined in the
                // mode format string.
                String powerDesc = TimiingTaskUtils.getWindPowerDesc(dateType, value);
                String workDesc = TimiingTaskUtils.getWorkModelDesc(dateType, value);
                desc = workDesc;
                if (!TextUtils.isEmpty(powerDesc) && !UIUtils.getStringRes(R.string.work_mode_without_power).equals(workDesc)) {
                    desc = String.format(UIUtils.getStringRes(R.string.timing_task_mode_format), workDesc, powerDesc);
                }
            }
            holder.setText(R.id.tv_desc, desc);
        }
        holder.setText(R.id.tv_loops, loops);
        // In edit mode no slide listener is set, so the switch cannot change the timer.
        if (editMode) {
            holder.setVisible(R.id.slide_switch, false);
            holder.setVisible(R.id.iv_delete, true);
            holder.setVisible(R.id.iv_mark, true);
            // The position is captured at bind time and is later handed to onDeleted.
            holder.setOnClickListener(R.id.iv_delete, v -> showDeleteDialog(timer, position, v));
        } else {
            holder.setVisible(R.id.slide_switch, true);
            holder.setVisible(R.id.iv_delete, false);
            holder.setVisible(R.id.iv_mark, false);
            SlideSwitch slideSwitch = (SlideSwitch) holder.getView(R.id.slide_switch);
            // Any status other than 1 shows as off.
            if (timer.getStatus() == 1) {
                slideSwitch.setState(true);
            } else {
                slideSwitch.setState(false);
            }
            // A new listener is set on each bind, so a recycled switch acts on the Timer bound to
            // it now.
            slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
                @Override
                public void open() {
                    changeStatus(1, timer, slideSwitch, position);
                }

                @Override
                public void close() {
                    changeStatus(0, timer, slideSwitch, position);
                }
            });
        }
    }

    /**
     * Switches a timer on (1) or off (0). The Timer's own status changes only after the backend
     * reports success.
     */
    public final void changeStatus(int status, Timer timer, SlideSwitch slideSwitch, int position) {
        String timerId = timer.getTimerId();

        // Asking for the status the timer already has does nothing.
        if (timer.getStatus() != status) {
            int hour = 0;
            int minute = 0;
            String time = timer.getTime();
            // For example, "07:30" gives hour 7 and minute 30. An empty or colon-less time leaves
            // both at 0, and a non-numeric part throws NumberFormatException.
            if (!TextUtils.isEmpty(time)) {
                String[] split = time.split(":");
                if (split != null && split.length >= 2) {
                    hour = Integer.parseInt(split[0]);
                    minute = Integer.parseInt(split[1]);
                }
            }
            if (SharedPrefs.getInstance().getIotPlatform() == 4) {
                // Only the first entry whose id matches is edited, and the whole list is then
                // sent.
                List<DeviceInfoCoolkitBean.Timers> timersList = TuyaDeviceHandleUtils.getInstance().getTimerList();
                if (timersList != null && timersList.size() > 0) {
                    for (int i = 0; i < timersList.size(); i++) {
                        if (timersList.get(i).getmId().equals(timerId)) {
                            timersList.get(i).setEnabled(status);
                            // For one-off timers, the time is sent again as a UTC value built from
                            // the parsed hour and minute.
                            if ("once".equals(timersList.get(i).getType())) {
                                timersList.get(i).setAt(DateUtil.getUtcTimeForHourMinute(hour, minute));
                            }
                            break;
                        }
                    }
                }
                // No loading indicator is shown on this path before sending, but both outcomes
                // dismiss it.
                WebSocketUtils.getInstance().sendTimers(timersList, new WebSocketUtils.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // onUpdated runs before setStatus, so a listener that reads this Timer
                        // during onUpdated still sees the old status.
                        if (callback != null) {
                            callback.onUpdated();
                        }
                        timer.setStatus(status);
                        dismissLoading();
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the switch is moved back to the opposite of the requested
                        // state, and the Timer's status is left unchanged.
                        if (status == 1) {
                            slideSwitch.setState(false);
                        } else {
                            slideSwitch.setState(true);
                        }
                        dismissLoading();
                        Toast.makeText(UIUtils.getCurrentContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Sends a one-element id list with a loading indicator shown during the request.
                List<String> timerIds = new ArrayList<>();
                showLoading();
                timerIds.add(timer.getTimerId());
                DeviceManagerUtils.updateTimerStatus(deviceId, status, timerIds, new DeviceManagerUtils.DeviceUpdateTimingTaskCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtil.logDebugTagged("DeviceManager", "onSuccess");
                        if (callback != null) {
                            callback.onUpdated();
                        }
                        timer.setStatus(status);
                        dismissLoading();

                    }

                    @Override
                    public void onError(String message) {
                        LogUtil.logDebugTagged("DeviceManager", "onError:" + message);
                        if (status == 1) {
                            slideSwitch.setState(false);
                        } else {
                            slideSwitch.setState(true);
                        }
                        dismissLoading();
                        Toast.makeText(UIUtils.getCurrentContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Created lazily and then reused for every delete prompt.
     */
    public NewConfimDialog confirmDialog;

    public final void showDeleteDialog(Timer timer, int position, View view) {
        // adapterContext comes from CommonAdapter and is used here as the dialog's context.
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(adapterContext);
        }
        confirmDialog.showConfirmDialog(UIUtils.getStringRes(R.string.delete_timing_task_title), UIUtils.getStringRes(R.string.delete_timing_task_message),UIUtils.getStringRes(R.string.delete_timing_task_confirm), new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    deleteTimer(timer,position);
                }
            }
        });
    }

    /**
     * Deletes one timer. On success, an EventBus event asks listeners to refresh the timing-task
     * list, and onDeleted receives the row position captured when the row was bound.
     */
    public final void deleteTimer(Timer timer, int pos) {
        String timerId = timer.getTimerId();
        if (SharedPrefs.getInstance().getIotPlatform() == 4) {
            List<DeviceInfoCoolkitBean.Timers> timersList = TuyaDeviceHandleUtils.getInstance().getTimerList();
            if (timersList != null && timersList.size() > 0) {
                for (int i = 0; i < timersList.size(); i++) {
                    // Only the first matching entry is removed before the remaining list is sent.
                    if (timersList.get(i).getmId().equals(timerId)) {
                        timersList.remove(i);
                        break;
                    }
                }
            }
            WebSocketUtils.getInstance().sendTimers(timersList, new WebSocketUtils.ResultCallback() {
                @Override
                public void onSuccess() {
                    // The refresh event is posted before the callback, on both paths.
                    EventBus.getDefault().post(new EventBusBean("action_update_device_timing_task_list"));
                    if (callback != null) {
                        callback.onDeleted(pos);
                    }
                    dismissLoading();
                }

                @Override
                public void onError(String message) {
                    dismissLoading();
                    Toast.makeText(UIUtils.getCurrentContext(), message, Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            // Deletes by id through the device manager using deviceId.
            List<String> timerIds = new ArrayList<>();
            timerIds.add(timer.getTimerId());
            DeviceManagerUtils.deleteTimer(deviceId, timerIds, new DeviceManagerUtils.DeviceDeleteTimingTaskCallBack() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(new EventBusBean("action_update_device_timing_task_list"));
                    if (callback != null) {
                        callback.onDeleted(pos);
                    }
                    dismissLoading();
                }

                @Override
                public void onError(String message) {
                    dismissLoading();
                    Toast.makeText(UIUtils.getCurrentContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }




    /**
     * Implemented by the screen hosting the list. Each method is called only after the backend
     * reports success.
     */
    public interface Callback {

        void onUpdated();

        void onDeleted(int pos);
    }
}
