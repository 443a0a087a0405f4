/*
 * List adapter that draws each schedule Timer as a row with its time, an on/off switch, a summary
 * line and, when the device's time zone differs from the phone's, the device's zone name. All rows
 * share one debounced click listener. Each holder tags its root and switch with the row position,
 * and the listener reads that tag back to find the Timer and forwards row taps and switch taps to
 * DeviceSchedulesListActivity through itemActions. The summary text is rebuilt on every bind in a
 * StringBuilder that belongs to each holder.
 */
package com.dorsarel.timer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.DeviceTransferUtil;
import app.data.ConfigHolder;
import app.data.ResourceStrings;
import app.schedule.TimerFormatter;
import com.dorsarel.adapter.BaseListAdapter;
import com.dorsarel.app.TimerManager;
import com.dorsarel.contour.PresetTables;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesListActivity;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuListView;
import com.dorsarel.swipemenu.SwipeItemLayout;
import com.dorsarel.swipemenu.SwipeableAdapter;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.IconEntry;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.timezone.TimeZoneItem;
import com.dorsarel.timezone.TimeZoneProvider;
import com.dorsarel.service.AccountService;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;

public class TimerListAdapter extends BaseListAdapter<Timer> implements SwipeableAdapter {
    /**
     * Shared by all rows, it does nothing until itemActions is set and casts itemActions to
     * DeviceSchedulesListActivity.ListActionHandler to reach the owning activity.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            if (TimerListAdapter.this.itemActions != null) {
                // The Integer tag stored in bindHolder maps the tapped view back to its row's
                // Timer.
                Timer timer = TimerListAdapter.this.getItem(((Integer) view.getTag()).intValue());
                int id = view.getId();
                if (id == R.id.rlRoot) {
                    DeviceSchedulesListActivity.ListActionHandler listActionHandler = (DeviceSchedulesListActivity.ListActionHandler) TimerListAdapter.this.itemActions;
                    SwipeMenuListView swipeMenuListView = listActionHandler.owner.listView;
                    SwipeItemLayout openMenu = swipeMenuListView.touchView;
                    // Closes the list's open swipe menu before opening the timer.
                    if (openMenu != null && openMenu.isOpen()) {
                        swipeMenuListView.touchView.closeMenu();
                    }
                    DeviceSchedulesListActivity.openTimer(listActionHandler.owner, timer);
                } else if (id == R.id.mSwitch) {
                    // Passes the opposite of the current state, so a timer that is open is asked
                    // to close.
                    DeviceSchedulesListActivity.toggleTimer(((DeviceSchedulesListActivity.ListActionHandler) TimerListAdapter.this.itemActions).owner, timer, !timer.isOpen());
                }
            }
        }
    };
    /**
     * Set by the owning screen; the field is declared with the interface type, but the click
     * handler needs a ListActionHandler.
     */
    public ItemActionHandler itemActions;
    /**
     * Device-specific AccountService from DeviceTransferUtil, used to format a timer and to name
     * its clean mode.
     */
    public AccountService switchHelper;
    public TimeZoneItem zoneA;
    public TimeZoneItem zoneB;
    public boolean showZone;

    @Override
    public int getLayoutId(int i) {
        return R.layout.device_item_schedules;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    public static  DebouncedClickListener getClickListener(TimerListAdapter timerListAdapter) {
        return timerListAdapter.clickListener;
    }

    public TimerListAdapter( Context context,  DeviceBean2 device) {
        super(context);
        this.switchHelper = DeviceTransferUtil.getTransferTarget(device);
        this.zoneA = TimeZoneProvider.getInstance().getCurrentZone();
        this.zoneB = TimeZoneProvider.getInstance().getZone(device.getTimezoneId());
        // zoneA is the phone's current zone and zoneB the device's; both are computed once here,
        // so a zone change after construction is not picked up.
        this.showZone = !this.zoneA.isSameZone(this.zoneB);
    }

    @Override
    public Object createHolder( int viewType,  View view) {
        return new ViewHolder2(view);
    }

    @Override
    public void bindHolder( int position,  Object viewHolder) {
        ViewHolder2 holder = (ViewHolder2) viewHolder;
        // Both tags are set again on every bind because holders are reused for different
        // positions.
        holder.rootView.setTag(Integer.valueOf(position));
        holder.switchView.setTag(Integer.valueOf(position));
        Timer timer = getItem(position);
        holder.switchView.setOpen(timer.isOpen());
        holder.timeText.setText(timer.getTime());
        // Empties the holder's reused builder so that no text from a previously bound row remains.
        holder.infoBuilder.setLength(0);
        String formatTimer = this.switchHelper.formatTimer(timer);
        // An empty formatted prefix is skipped together with its separator.
        if (!TextUtils.isEmpty(formatTimer)) {
            holder.infoBuilder.append(formatTimer).append(" | ");
        }
        // When paint is enabled in the config, a paint timer is described from its data points
        // through TimerManager; any other timer shows its clean mode's platform name.
        if (((SettingsModel) ConfigHolder.getConfig()).paintEnabled && "paint".equals(timer.getCleanMode())) {
            holder.infoBuilder.append(TimerManager.getInstance().formatTimers(timer.getDps()));
        } else {
            holder.infoBuilder.append(this.switchHelper.getPlatformName(timer.getCleanMode()));
        }
        holder.infoBuilder.append(" | ");
        CleanInfo cleanInfo = ResourceStrings.getCurrentDevice().parseCleanInfo(timer.getDps());
        if (cleanInfo != null) {
            // With feature 7 on, the suction and spray labels appear only when both levels are
            // above 0; with it off, only the suction label appears, when suction is above 0. For
            // example, suction 2 and spray 0 add nothing with feature 7 on but add the suction
            // label with it off. Levels are used directly as indexes into the PresetTables lists.
            if (MiscUtil.isFeature7On()) {
                if (cleanInfo.suction > 0 && cleanInfo.spray > 0) {
                    IconEntry suctionEntry = (IconEntry) PresetTables.getPresetsA().get(cleanInfo.suction);
                    IconEntry sprayEntry = (IconEntry) PresetTables.getPresetsC().get(cleanInfo.spray);
                    holder.infoBuilder.append(suctionEntry.label).append(" | ");
                    holder.infoBuilder.append(sprayEntry.label).append(" | ");
                }
            } else if (cleanInfo.suction > 0) {
                holder.infoBuilder.append(((IconEntry) PresetTables.getPresetsA().get(cleanInfo.suction)).label).append(" | ");
            }
        }
        // The schedule text from TimerFormatter always ends the line, with no separator after it.
        holder.infoBuilder.append(TimerFormatter.getDefaultPolicy().formatTimer(timer));
        holder.infoText.setText(holder.infoBuilder);
        // Visibility is set in both branches because a reused row may still carry the other state.
        if (this.showZone) {
            holder.timeZoneText.setVisibility(View.VISIBLE);
            holder.timeZoneText.setText("(" + this.zoneB.name + ")");
            return;
        }
        holder.timeZoneText.setVisibility(View.GONE);
    }

    /**
     * Looks up the row views once by id and wires the root and the switch to the shared listener.
     */
    public class ViewHolder2 {
        public  StringBuilder infoBuilder = new StringBuilder();
        public View rootView;
        public TextView timeText;
        public TextView infoText;
        public SwitchView switchView;
        public TextView timeZoneText;

        public ViewHolder2( View view) {
            this.rootView = view;
            this.timeText = (TextView) view.findViewById(R.id.tvTime);
            this.infoText = (TextView) view.findViewById(R.id.tvInfo);
            this.switchView = (SwitchView) view.findViewById(R.id.mSwitch);
            this.timeZoneText = (TextView) view.findViewById(R.id.tvTimeZone);
            this.rootView.setOnClickListener(TimerListAdapter.getClickListener(TimerListAdapter.this));
            this.switchView.setOnClickListener(TimerListAdapter.getClickListener(TimerListAdapter.this));
        }
    }

    /**
     * Actions on a timer row; the shown click listener reaches the activity through the
     * ListActionHandler cast rather than these methods.
     */
    public interface ItemActionHandler {
        void onToggle(Timer timer, boolean isOpen);

        void onEdit(Timer timer);
    }
}
