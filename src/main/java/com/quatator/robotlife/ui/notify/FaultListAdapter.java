/*
 * Lists fault groups. Each item is a list whose element 0 supplies the header (user icon, home
 * name, user name and role), and whose remaining elements are devices shown in a nested list
 * through DeviceFaultListAdapter. Tapping the header collapses or expands the nested list. Tapping
 * a device opens FaultInfoActivity, and on the first tap of a red-pointed device it clears the
 * point, stores the time and refreshes. Each device tap posts EventBus events for other screens.
 */
package com.quatator.robotlife.ui.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeDeviceFaultInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FaultListAdapter extends CommonAdapter<List<HomeDeviceFaultInfoBean>> {

    /**
     * The same list reference passed to the superclass, used here only to count groups.
     */
    public List<List<HomeDeviceFaultInfoBean>> items;

    public FaultListAdapter(Context context, int layoutId, List<List<HomeDeviceFaultInfoBean>> datas) {
        super(context, layoutId, datas);
        items = datas;
    }


    @Override
    public void convert(ViewHolder holder, List<HomeDeviceFaultInfoBean> beans, int paramInt) {
        holder.setImageResource(R.id.q3, ColorUtils.pickResIdByAppType(R.mipmap.y1, R.mipmap.x1, R.mipmap.x1));
        holder.setImageResource(R.id.o3, ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));
        // Each group must hold at least its header element, because element 0 is read with no size
        // check.
        GlideUtils.loadImageWithPlaceholder(beans.get(0).getUserIconUrl(), (ImageView) holder.getView(R.id.o3),true);

        TextView tvName = holder.getView(R.id.jd);
        TextView tvHomeName = holder.getView(R.id.Ob);
        ImageView btnExpand = holder.getView(R.id.t3);
        ImageView directorImg = holder.getView(R.id.q3);
        TextView tvTips = holder.getView(R.id.Pc);
        LinearLayout llDeviceList = holder.getView(R.id.f5);
        RecyclerView recyclerView = holder.getView(R.id.p9);
        LinearLayout llTitle = holder.getView(R.id.z5);
        // Visibility and the arrow are reset on every bind, because recycled views may still hold
        // the collapsed state of another group.
        tvTips.setVisibility(View.VISIBLE);
        llDeviceList.setVisibility(View.VISIBLE);
        btnExpand.setImageResource(R.mipmap.A);

        // With one group or none, the header and tips are hidden, so the single group stays
        // expanded with no toggle.
        if (items != null && items.size() <= 1) {
            llTitle.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        }
        // Expanded or collapsed state lives only in the views, so rebinding a group opens it
        // again.
        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llDeviceList.getVisibility() == View.VISIBLE) {
                    llDeviceList.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                    btnExpand.setImageResource(R.mipmap.b3);
                } else {
                    btnExpand.setImageResource(R.mipmap.A);
                    llDeviceList.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                }
            }
        });

        // The devices are the elements after the header, as a subList view backed by the group. A
        // header-only group gives an empty nested list.
        List<HomeDeviceFaultInfoBean> devices = beans.subList(1, beans.size());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new nested adapter is built on every bind, so the click handler below always refers to
        // this group's devices.
        DeviceFaultListAdapter adapter = new DeviceFaultListAdapter(context, R.layout.l1, devices);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeDeviceFaultInfoBean homeDeviceFaultListDetail = devices.get(position);
                FaultInfoActivity.start(adapterContext, homeDeviceFaultListDetail);
                // The red point is cleared on the shared bean, and the time is saved in seconds
                // under the device id. The nested list is redrawn 100 ms later, and an update
                // event is posted only in this case.
                if (homeDeviceFaultListDetail.isShowRedPoint()) {
                    homeDeviceFaultListDetail.setShowRedPoint(false);
                    long time = System.currentTimeMillis() / 1000;
                    SharedPrefs.getInstance().setFaultTime(homeDeviceFaultListDetail.getDeviceId(), time);
                    //刷新红点
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 100);
                    EventBus.getDefault().post(new EventBusBean("action_update_fault_page"));
                }
                // This event is posted on every device tap, whether or not a red point was shown.
                EventBus.getDefault().post(new EventBusBean("action_return_page", "true"));


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes long presses, so they trigger nothing further.
                return true;
            }
        });

        tvName.setText(beans.get(0).getHomeName());
        // For role 1 the line reads as the user name, then " | ", then the R.string.W6 text. For
        // any other role it is the user name alone.
        tvHomeName.setText(MessageFormat.format("{0}{1}", beans.get(0).getUserName(), beans.get(0).getRole() == 1 ? " | " + UIUtils.getStringRes(R.string.W6) : ""));
        // The q3 image shows only when the role is not 1, the opposite of the suffix above.
        if (beans.get(0).getRole() != 1) {
            directorImg.setVisibility(View.VISIBLE);
        } else {
            directorImg.setVisibility(View.GONE);
        }
    }

}
