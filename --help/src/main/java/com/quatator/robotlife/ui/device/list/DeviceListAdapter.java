package com.quatator.robotlife.ui.device.list;

import android.content.Context;
import android.widget.TextView;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.robotlife.R;

import java.util.List;

/**
 * One row per device, using the row layout the caller passes in. Each row shows only the device
 * name.
 */
class DeviceListAdapter extends CommonAdapter<DeviceBean> {
    public DeviceListAdapter(Context context, int layoutId, List<DeviceBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Called for every row as it is bound. Rows are recycled, so the name must be set each time
     * and not only on first creation.
     */
    @Override
    public void convert(ViewHolder holder, DeviceBean deviceBean, int position) {
        ((TextView) holder.getView(R.id.jd)).setText(deviceBean.getName());
    }
}
