/*
 * Lists a device's product details as label and value rows in a bottom dialog, with a button that
 * copies them all to the clipboard. The constructor stores the DeviceBean2 and calls loadItems.
 * loadItems asks DeviceTransferUtil's transfer for the device type, the model and a RobotInfo,
 * then appends rows to the adapter's list. Device types 2 and 3 get the longer robot list; every
 * other type gets a shorter list read mostly from the DeviceBean2. The copy button joins the same
 * rows the RecyclerView shows.
 */
package com.dorsarel.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.timezone.TimeZoneProvider;
import com.dorsarel.toast.Toaster;
import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.List;

import accessor.ToasterAccessor;
import app.api.DeviceTransferUtil;
import app.toast.ToastDefaults;

public class ProductInfoDialog extends BottomDialog implements Toaster {
    public ProductInfoAdapter adapter;
    public DeviceBean2 productInfo;
    public RecyclerView recyclerView;

    /**
     * The Toaster overrides below only forward to ToastDefaults or ToasterAccessor, passing this
     * dialog.
     */
    @Override
    public void showErrorText(CharSequence sequence) {
        ToastDefaults.showErrorText(this, sequence);
    }

    @Override
    public void showError(int resId) {
        ToastDefaults.showError(this, resId);
    }

    @Override
    public void showToast(CharSequence sequence, int duration) {
        ToastDefaults.showToast(this, sequence, duration);
    }

    @Override
    public void showMessage(CharSequence sequence) {
        ToastDefaults.showMessage(this, sequence);
    }

    @Override
    public ToolbarController getToolbarController() {
        return ToasterAccessor.getToolbarController(this);
    }

    @Override
    public void showMessageRes(int resId) {
        ToastDefaults.showMessageRes(this, resId);
    }

    @Override
    public void initViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // loadItems writes into this adapter's items, so the adapter must exist before the
        // constructor's loadItems call runs.
        this.adapter = new ProductInfoAdapter(this.context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter);
        findViewById(R.id.tvCopy).setOnClickListener(new DebouncedClickListener() {
            @Override // com.dorsarel.ui.DebouncedClickListener
            public void handleClick(View view) {
                // Builds one string from every row as label:value followed by ", ", also after the
                // last row. Two rows Model=X and UID=Y give "Model:X, UID:Y, "; a null value is
                // appended as the text null.
                List<ApiRequest> list = ProductInfoDialog.this.adapter.items;
                StringBuilder sb = new StringBuilder();
                for (ApiRequest item : list) {
                    sb.append(item.label);
                    sb.append(":");
                    sb.append(item.value);
                    sb.append(", ");
                }
                ((ClipboardManager) ProductInfoDialog.this.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, sb.toString()));
                ProductInfoDialog.this.showError(R.string.livi_copied);
            }
        });
    }

    public ProductInfoDialog(Context context, DeviceBean2 productInfo) {
        super(context, R.style.LiviCustomButtonDialog, R.layout.device_dialog_a8_product_info);
        this.productInfo = productInfo;
        loadItems();
    }

    /**
     * Appends rows in display order. Extended devices get ten rows: model, serial number, UID, app
     * version, CPU1 and CPU2 versions, devId, then Wi-Fi name, IP and MAC from RobotInfo. Other
     * devices get six rows: model, UID, devId, then IP, MAC and time zone from the DeviceBean2.
     */
    public final void loadItems() {
        Resources resources = this.context.getResources();
        // RobotInfo is fetched for every device type but read only in the extended branches.
        RobotInfo robotInfo = DeviceTransferUtil.getDpTransfer().getRobotInfo(this.productInfo);
        int deviceType = DeviceTransferUtil.getDpTransfer().getDeviceType(this.productInfo);
        // device types 2 and 3 report the extended robot details
        boolean extended = false;
        if (deviceType == 2 || deviceType == 3) {
            extended = true;
        }
        this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_model), DeviceTransferUtil.getDpTransfer().getDeviceModel(this.productInfo)));
        if (extended) {
            this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_serial_number), robotInfo.sn));
        }
        this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_uid), this.productInfo.uuid));
        if (extended) {
            String versionName;
            try {
                // The app's own versionName; if the package lookup fails, the row is still added,
                // with a null value.
                versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = null;
            }
            this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_app_version), versionName));
            this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_cpu1_version), robotInfo.softwareVersion));
            this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_cpu2_version), robotInfo.hardwareVersion));
        }
        this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_did), this.productInfo.devId));
        if (extended) {
            this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_wifi_name), robotInfo.wifi));
            this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_ip_address), robotInfo.ip));
            this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_mac_address), robotInfo.mac));
            // Returning here keeps extended devices from also getting the DeviceBean2 IP, MAC and
            // time-zone rows.
            return;
        }
        this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_ip_address), this.productInfo.ip));
        this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_mac_address), this.productInfo.mac));
        // The time-zone name comes from TimeZoneProvider's lookup of the device's timezoneId.
        this.adapter.items.add(new ApiRequest(resources.getString(R.string.a8_robot_time_zone), TimeZoneProvider.getInstance().getZone(this.productInfo.timezoneId).name));
    }

    /**
     * Renders each ApiRequest as a key and value row from one layout, whatever the view type.
     */
    public class ProductInfoAdapter extends BaseRecyclerAdapter<ApiRequest> {
        public class ProductInfoViewHolder extends RecyclerView.ViewHolder {
            public View divider;
            public TextView keyView;
            public TextView valueView;

            public ProductInfoViewHolder(View view) {
                super(view);
                this.divider = view.findViewById(R.id.line);
                this.keyView = (TextView) view.findViewById(R.id.tvKey);
                this.valueView = (TextView) view.findViewById(R.id.tvValue);
            }
        }

        public ProductInfoAdapter(Context context) {
            super(context);
        }

        @Override // com.dorsarel.adapter.BaseRecyclerAdapter
        public int getLayoutId(int viewType) {
            return R.layout.device_item_a8_product_info;
        }

        @Override // com.dorsarel.adapter.BaseRecyclerAdapter
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ProductInfoViewHolder(view);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ProductInfoViewHolder holder = (ProductInfoViewHolder) viewHolder;
            ApiRequest item = getItem(position);
            // The first row has no divider, so separators only appear between rows.
            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.keyView.setText(item.label);
            holder.valueView.setText(item.value);
        }
    }

}
