package com.quatator.robotlife.ui.notify;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeDeviceFaultInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

/**
 * One row per device in a home's fault group: name, model, an offline label and an unread marker.
 */
public class DeviceFaultListAdapter extends CommonAdapter<HomeDeviceFaultInfoBean> {

    public DeviceFaultListAdapter(Context context, int layoutId, List<HomeDeviceFaultInfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, HomeDeviceFaultInfoBean bean, int paramInt) {
        // Setting the local image before the URL load keeps a recycled row from briefly showing
        // the previous device's icon.
        holder.setImageResource(R.id.o3, ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));
        GlideUtils.loadImageWithPlaceholder(bean.getDeviceIconUrl(), (ImageView) holder.getView(R.id.o3), true);
        TextView tvName = holder.getView(R.id.jd);
        TextView tvDeviceInfo = holder.getView(R.id.Ob);
        TextView tv_state = holder.getView(R.id.vd);
        ImageView iv_point = holder.getView(R.id.T3);
        tvName.setText(bean.getDeviceName());
        tvDeviceInfo.setText(bean.getDeviceModel());
        // The offline label shows only while the device is not online.
        tv_state.setVisibility(bean.isOnline() ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not it
        // shows.
        iv_point.setVisibility(bean.isShowRedPoint() ? View.VISIBLE : View.INVISIBLE);
    }

}
