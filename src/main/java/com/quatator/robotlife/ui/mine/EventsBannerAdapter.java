/*
 * Feeds a youth Banner with operation events. Each page is inflated from one layout, and on bind
 * its image view loads the event's pic URL through GlideUtils with FIT_CENTER scaling and a
 * fallback mipmap.
 */
package com.quatator.robotlife.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.OperationEventsBean;

import java.util.List;

public class EventsBannerAdapter extends BannerAdapter<OperationEventsBean.OperationEventBean, ViewHolder> {


    /**
     * This context is used only to inflate page layouts and create holders, so it must be able to
     * inflate views.
     */
    public final Context context;

    public EventsBannerAdapter(Context context, List<OperationEventsBean.OperationEventBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public void onBindView(ViewHolder holder, OperationEventsBean.OperationEventBean data, int position, int size) {
        // Nothing but the image is bound, so the position and size arguments are unused.
        GlideUtils.loadImageWithScale(data.pic, (ImageView) holder.getView(R.id.F2), ImageView.ScaleType.FIT_CENTER, R.mipmap.u1);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.d1, parent, false);
        return ViewHolder.createViewHolder(context, view);
    }
}
