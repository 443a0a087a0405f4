package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.adapter.BaseListAdapter;
import com.dorsarel.dialog.ProductInfoDialog;
import com.dorsarel.dialog2.PrivacyDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.sdk.CustomerServiceItem;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.ui.DebouncedClickListener;
import app.data.ResourceStrings;
import app.api.DeviceControlFacade;
import app.api.WebUrlApiHolder;
import app.data.ConfigHolder;

import java.util.List;

/**
 * Lists the support entries from config, plus a product-info button and a second button whose
 * visibility comes from a boolean resource.
 */
public class DeviceCustomerServiceActivity extends BaseDeviceActivity {
    public ProductInfoDialog dialog;
    public DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.O2) {
                // Built once on first tap and reused afterwards.
                if (dialog == null) {
                    dialog = new ProductInfoDialog(DeviceCustomerServiceActivity.this, deviceBean);
                }
                dialog.show();
            } else if (id == R.id.M2) {
                if (WebUrlApiHolder.getWebUrlApi().getBaseUrl() == null) {
                    loadServices();
                } else {
                    new PrivacyDialog(DeviceCustomerServiceActivity.this).show();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.c;
    }

    @Override
    public void onDeviceReady() {
        initToolbar();

        setTitleText(R.string.s0);

        ListView listView = findViewById(R.id.s1);
        BaseListAdapter adapter = new CustomerServiceAdapter(this, deviceBean.devId);
        // Unchecked cast: the config list must hold only CustomerServiceItem, or the loop fails
        // with a ClassCastException.
        List<CustomerServiceItem> items = (List<CustomerServiceItem>) ((SettingsModel) ConfigHolder.getConfig()).customerServiceItems;
        for (CustomerServiceItem item : items) {
            adapter.items.add(item);
        }
        listView.setAdapter(adapter);

        bindClickListenerByIds(clickListener, this, R.id.O2, R.id.M2);
        setViewSelectedFlag(getResources().getBoolean(R.bool.c), findViewById(R.id.M2));
    }

    public final void loadServices() {
        trackRequest(
                DeviceControlFacade.getDeviceControlApiFor(this).sendCommand(ResourceStrings.getCurrentDevice().buildContactCommand(), (code, message, result) -> onActionResult(code, message, (Boolean) result))
        );
    }

    private void onActionResult(int error, String errorMessage, Boolean result) {
        hideLoading();
        // The toast appears only on a true result; loading is hidden either way.
        if (result != null && result) {
            showToast(R.string.F4);
        }
    }

    public class CustomerServiceAdapter extends BaseListAdapter<CustomerServiceItem> {
        public String deviceId;

        public CustomerServiceAdapter(Context context, String id) {
            super(context);
            deviceId = id;
        }

        public DebouncedClickListener itemClickListener = new DebouncedClickListener() {

            @Override
            public void handleClick(View v) {
                // The tag is the position set in bindHolder; rows are recycled, so it is rewritten
                // on every bind.
                int index = ((Integer) v.getTag()).intValue();
                CustomerServiceItem item = getItem(index);

                // Entries without a listener ignore taps.
                if (item.getListener() != null) {
                    item.getListener().onEvent(context, deviceId);
                }
            }
        };

        @Override
        public int getLayoutId(int position) {
            return R.layout.S;
        }

        @Override
        public Object createHolder(int position, View convertView) {
            return new ViewHolder2(convertView);
        }

        public class ViewHolder2 {
            public View rootView;
            public View actionView;
            public TextView titleView;
            public TextView subtitleView;

            public ViewHolder2(View view) {
                rootView = view.findViewById(R.id.c0);
                actionView = view.findViewById(R.id.Y0);
                titleView = (TextView) view.findViewById(R.id.q3);
                subtitleView = (TextView) view.findViewById(R.id.B2);

                // One listener is shared by every row; the row is told apart only by the tag.
                actionView.setOnClickListener(itemClickListener);
            }
        }

        @Override
        public void bindHolder(int position, Object holder) {
            ViewHolder2 viewHolder = (ViewHolder2) holder;

            viewHolder.actionView.setTag(position);

            // Every row except the first is flagged.
            setViewSelectedFlag(position != 0, viewHolder.rootView);

            CustomerServiceItem item = getItem(position);
            // 0 means no text resource; setting null clears text left over from a recycled row.
            if (item.getTitle() != 0) {
                viewHolder.titleView.setText(item.getTitle());
            } else {
                viewHolder.titleView.setText(null);
            }

            if (item.getType() != 0) {
                viewHolder.subtitleView.setText(item.getType());
            } else {
                viewHolder.subtitleView.setText(null);
            }
        }
    }
}
