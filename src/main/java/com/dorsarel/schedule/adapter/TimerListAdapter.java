/*
 * Fills each row of a timer schedule list with the timer's time, a line joining the clean-mode
 * platform name with a formatted repeat description, and an on/off switch. A device-zone label is
 * added when the device's zone differs from the phone's. ItemViewHolder finds the row views once
 * and attaches one shared debounced listener to the row and the switch. bindHolder tags both with
 * the position, so that listener can map a click back to a Timer and forward it to
 * DeviceSchedulesListActivity.
 */
package com.dorsarel.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.api.DeviceTransferUtil;
import app.schedule.TimerFormatter;
import com.dorsarel.adapter.BaseListAdapter;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.ty.device.ui.DeviceSchedulesListActivity;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuListView;
import com.dorsarel.service.AccountService;
import com.dorsarel.swipemenu.SwipeItemLayout;
import com.dorsarel.swipemenu.SwipeableAdapter;
import com.dorsarel.timezone.TimeZoneItem;
import com.dorsarel.timezone.TimeZoneProvider;
import com.dorsarel.ui.DebouncedClickListener;

/**
 * 时间列表Adapter
 */
public class TimerListAdapter extends BaseListAdapter<Timer> implements SwipeableAdapter {

    public AccountService repeatFormatter;
    public ItemActionHost host;

    public interface ItemActionHost {
        void updateOpenStatus(Timer timer, boolean isOpen);
    }

    /**
     * Handles both row and switch clicks. Nothing happens until host is set, and host must be a
     * DeviceSchedulesListActivity.ScheduleItemHost or the cast throws.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void handleClick(View v) {
            if (host == null) {
                return;
            }
            // The position comes from the tag written in bindHolder, so it must be an Integer set
            // before any click arrives.
            int idx = (Integer) v.getTag();
            Timer item = getItem(idx);
            int id = v.getId();
            if (id == R.id.rlRoot) {
                DeviceSchedulesListActivity.ScheduleItemHost itemHost = (DeviceSchedulesListActivity.ScheduleItemHost) host;
                SwipeMenuListView listView = itemHost.activity.listView;
                SwipeItemLayout touchView = listView.touchView;
                // 先收起已展开的侧滑菜单
                if (touchView != null && touchView.isOpen()) {
                    listView.touchView.closeMenu();
                }
                DeviceSchedulesListActivity.onItemClick(itemHost.activity, item);
            }else if (id == R.id.mSwitch) {
                // An open timer yields false and a closed one true. The switch itself is not
                // changed here; the value is only passed to onItemToggled.
                boolean newState = !item.isOpen();
                DeviceSchedulesListActivity.onItemToggled(((DeviceSchedulesListActivity.ScheduleItemHost) host).activity, item, newState);
            }
        }
    };

    public boolean zoneDiffers;
    public TimeZoneItem localZone;
    public TimeZoneItem deviceZone;

    /**
     * The formatter and both zones are resolved once per adapter, so zoneDiffers reflects the
     * device's timezone id at construction and is not recomputed per row.
     */
    public TimerListAdapter(Context context, DeviceBean2 device) {
        super(context);
        repeatFormatter = DeviceTransferUtil.getTransferTarget(device);
        localZone = TimeZoneProvider.getInstance().getCurrentZone();
        deviceZone = TimeZoneProvider.getInstance().getZone(device.getTimezoneId());
        zoneDiffers = !localZone.isSameZone(deviceZone);
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.device_item_schedules;
    }

    @Override
    public void bindHolder(int position, Object holder) {
        ItemViewHolder rh = (ItemViewHolder) holder;

        // Both the row and the switch carry the current position, so the shared click listener
        // reads the right item after the holder is bound again.
        rh.itemView.setTag(position);
        rh.swSwitch.setTag(position);

        Timer item = getItem(position);
        rh.swSwitch.setOpen(item.isOpen());

        rh.tvTime.setText(item.getTime());

        // The holder's builder is reused across binds, so it is emptied first; otherwise the new
        // text would be appended after the previous row's.
        StringBuilder sb = rh.stringBuilder;
        sb.setLength(0);
        sb.append(repeatFormatter.getPlatformName(item.getCleanMode()))
                .append(" | ")
                .append(TimerFormatter.getDefaultPolicy().formatTimer(item));


        rh.tvInfo.setText(rh.stringBuilder);
        // The device zone's name appears in parentheses only when the zones differ; otherwise the
        // label is set to GONE and takes no space.
        if (zoneDiffers) {
            rh.tvZone.setVisibility(View.VISIBLE);
            rh.tvZone.setText("(" + deviceZone.name + ")");
        } else {
            rh.tvZone.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return true;
    }

    @Override
    public Object createHolder(int type, View view) {
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder {
        public View itemView;
        public TextView tvTime;
        public TextView tvInfo;
        public SwitchView swSwitch;
        public TextView tvZone;
        public StringBuilder stringBuilder = new StringBuilder();

        public ItemViewHolder(View view) {
            itemView = view;

            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            swSwitch = (SwitchView) itemView.findViewById(R.id.mSwitch);
            tvZone = (TextView) itemView.findViewById(R.id.tvTimeZone);

            itemView.setOnClickListener(clickListener);
            swSwitch.setOnClickListener(clickListener);
        }
    }
}
