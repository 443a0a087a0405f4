/*
 * Shows each DeviceFaultBean's description in a row of a CommonAdapter list and deletes that row
 * when one of its child views is clicked. Deletion removes the entry from the adapter's own data
 * list and then tells the RecyclerView which positions moved.
 */
package com.quatator.robotlife.ui;

import android.content.Context;
import android.view.View;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceFaultBean;

import java.util.List;

public class DeviceFaultAdapter extends CommonAdapter<DeviceFaultBean> {

    public DeviceFaultAdapter(Context context, int layoutId, List<DeviceFaultBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, DeviceFaultBean deviceFaultBean, int position) {
        holder.setText(R.id.mc, deviceFaultBean.getDesc());
        // The listener reads the holder's current adapter position at click time.
        holder.setOnClickListener(R.id.G2, v -> {
            int currentPosition = holder.getAdapterPosition();
            // getAdapterPosition returns a negative value when the holder is no longer bound to a
            // row, for example while its removal is still animating, so a click at that moment
            // deletes nothing.
            if (currentPosition >= 0) {
                removeItem(currentPosition, v);
            }
        });
    }

    public final void removeItem(int position, View view) {
        // dataList is the list held by CommonAdapter, so this removal is what the adapter displays
        // from now on; the view argument is not read.
        dataList.remove(position);
        notifyItemRemoved(position);
        // Rebinding every row from the removed index onward refreshes their bound contents.
        notifyItemRangeChanged(position, dataList.size());
    }

}
