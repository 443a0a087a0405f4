package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.WebUrlApiHolder;
import app.data.ResourceStrings;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.model.Channel;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.map2.MapService;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;

import java.util.Map;
import java.util.Observable;

/**
 * Lists the device's consumables. Rows of kind 0 open a details screen; rows of kind 1 open the
 * maintenance web page.
 */
public class DeviceMaintenanceActivity extends BaseDeviceActivity {

    public RecyclerView recyclerView;
    public MaintenanceAdapter adapter;

    public static void refreshItems(DeviceMaintenanceActivity activity) {
        activity.loadMaintenanceItems();
    }

    public static DeviceBean2 deviceOf(DeviceMaintenanceActivity activity) {
        return activity.deviceBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.h;
    }

    @Override
    public void onDeviceReady() {
        initTitleBar();
        setTitleRes(R.string.N0);
        recyclerView = findViewById(R.id.t1);
        adapter = new MaintenanceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is cleared first so repeated loads don't duplicate rows. Order is fixed: side
     * brush, roll brush, hepa, sensor, dust bag, then maintain. Channels the protocol does not
     * return are skipped.
     */
    public final void loadMaintenanceItems() {
        MapService protocol = ResourceStrings.getCurrentDevice();
        RobotInfo data = protocol.getRobotInfo(deviceBean);

        Channel sweep = protocol.findChannel(data, "sideBrush");
        adapter.items.clear();
        if (sweep != null) {
            adapter.items.add(sweep);
        }
        Channel brush = protocol.findChannel(data, "rollBrush");
        if (brush != null) {
            adapter.items.add(brush);
        }
        Channel filter = protocol.findChannel(data, "hepa");
        if (filter != null) {
            adapter.items.add(filter);
        }
        Channel sensor = protocol.findChannel(data, "sensor");
        if (sensor != null) {
            adapter.items.add(sensor);
        }
        Channel bag = protocol.findChannel(data, "dustbag");
        if (bag != null) {
            adapter.items.add(bag);
        }
        // The "maintain" row is listed only when a maintenance URL exists for the deviceBean, because
        // clicking it opens that URL.
        if (WebUrlApiHolder.getWebUrlApi().getUrl(deviceBean) != null) {
            Channel maintain = protocol.findChannel(data, "maintain");
            if (maintain != null) {
                adapter.items.add(maintain);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start picks up values changed while another screen was on top, such
        // as after a reset in the details screen.
        loadMaintenanceItems();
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
            // Only updates carrying key "155" trigger a reload.
            if (map.get("155") != null) {
                loadMaintenanceItems();
            }
        }
    };


    public class MaintenanceAdapter extends BaseRecyclerAdapter<Channel> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int i) {
            return new MaintenanceViewHolder(view);
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.T;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MaintenanceViewHolder viewHolder = (MaintenanceViewHolder) holder;
            // The position stored here is what the shared click listener reads to find the row's
            // channel.
            viewHolder.clickArea.setTag(position);
            Channel maintenance = getItem(position);
            viewHolder.icon.setImageResource(maintenance.iconRes);
            viewHolder.titleText.setText(maintenance.title);

            if (maintenance.kind == 0) {
                viewHolder.warningGroup.setVisibility(View.VISIBLE);
                // Remaining share in percent, raised to 1 while anything remains so it reads 0
                // only when nothing remains. For example, total 300 and used 299 gives 0.33, which
                // rounds to 0 and is shown as 1.
                int remain = maintenance.total - maintenance.used;
                int percent = Math.round(remain * 100f / maintenance.total);
                if (remain > 0 && percent == 0) {
                    percent = 1;
                }
                viewHolder.percentText.setText("" + percent);
                if ("sensor".equals(maintenance.key)) {
                    viewHolder.detailText.setText(context.getString(R.string.S1, remain));
                } else if ("dustbag".equals(maintenance.key)) {
                    viewHolder.detailText.setText(context.getString(R.string.U1, remain));
                } else {
                    viewHolder.detailText.setText(context.getString(R.string.T1, remain));
                }
                int color;
                // Colour bands: 0 uses F, below 20 uses a, anything higher uses f.
                if (percent == 0) {
                    color = DeviceMaintenanceActivity.this.getResources().getColor(R.color.F);
                } else if (percent < 20) {
                    color = DeviceMaintenanceActivity.this.getResources().getColor(R.color.a);
                } else {
                    color = DeviceMaintenanceActivity.this.getResources().getColor(R.color.f);
                }
                viewHolder.percentText.setTextColor(color);
                viewHolder.unitText.setTextColor(color);
            } else {
                viewHolder.warningGroup.setVisibility(View.GONE);
                viewHolder.detailText.setText(maintenance.text);
            }
        }

        public MaintenanceAdapter(final Context context) {
            super(context);
        }

        /**
         * One listener serves all rows; the row comes from the view's tag. Kinds other than 0 and
         * 1 do nothing on click.
         */
        public DebouncedClickListener itemClickListener = new DebouncedClickListener() {
            @Override
            public void handleClick(final View v) {
                int position = (int) v.getTag();
                Channel maintenance = getItem(position);
                if (maintenance.kind == 0) {
                    Bundle bundle = new Bundle();
                    // The key "Parcelable" must match what DeviceMaintenanceDetailsActivity reads.
                    bundle.putParcelable("Parcelable", maintenance);
                    DeviceMaintenanceActivity.this.navigateTo(DeviceMaintenanceDetailsActivity.class, bundle);
                } else if (maintenance.kind == 1) {
                    MiscUtil.openWebPage(DeviceMaintenanceActivity.this,
                            WebUrlApiHolder.getWebUrlApi().getUrl(deviceOf(DeviceMaintenanceActivity.this)),
                            maintenance.title);
                }
            }
        };

        public class MaintenanceViewHolder extends RecyclerView.ViewHolder {
            public View clickArea;
            public ImageView icon;
            public TextView titleText;
            public TextView percentText;
            public TextView unitText;
            public TextView detailText;
            public View warningGroup;

            public MaintenanceViewHolder(View view) {
                super(view);
                clickArea = view.findViewById(R.id.I1);
                icon = view.findViewById(R.id.P);
                titleText = view.findViewById(R.id.V2);
                percentText = view.findViewById(R.id.a3);
                percentText.getPaint().setFakeBoldText(true);
                unitText = view.findViewById(R.id.Y2);
                detailText = view.findViewById(R.id.o3);
                warningGroup = view.findViewById(R.id.W0);
                clickArea.setOnClickListener(itemClickListener);
            }
        }
    }
}
