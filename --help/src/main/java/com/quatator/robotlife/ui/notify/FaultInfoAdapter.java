package com.quatator.robotlife.ui.notify;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.FaultInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

/**
 * One row per fault log entry: device icon, fault description, time, and a marker for entries with
 * an H5 page.
 */
public class FaultInfoAdapter extends CommonAdapter<FaultInfoBean> {


    public FaultInfoAdapter(Context context, int layoutId, List<FaultInfoBean> datas) {
        super(context, layoutId, datas);
    }


    @Override
    public void convert(ViewHolder holder, FaultInfoBean fault, int paramInt) {

        // The local image is set first, so a recycled row does not keep the previous icon while
        // the URL loads.
        holder.setImageResource(R.id.o3, ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));
        GlideUtils.loadImageWithPlaceholder(fault.getDeviceIconUrl(), (ImageView) holder.getView(R.id.o3),true);

        holder.setText(R.id.mc, fault.getFaultDesc());
        holder.setText(R.id.nc, fault.getTimeStr());
        // This matches the tap rule in FaultInfoActivity, where only showH5 rows open a page.
        holder.getView(R.id.V3).setVisibility(fault.isShowH5() ? View.VISIBLE : View.GONE);


    }

}
