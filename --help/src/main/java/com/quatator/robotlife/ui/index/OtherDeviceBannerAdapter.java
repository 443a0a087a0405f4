package com.quatator.robotlife.ui.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.widget.MyRecyclerView;

import java.util.List;

/**
 * Each banner page holds one list of devices, shown as a three-column grid.
 */
public class OtherDeviceBannerAdapter extends BannerAdapter<List<HomeDeviceInfoBean>, ViewHolder> {

    public Context context;

    public OtherDeviceBannerAdapter(List<List<HomeDeviceInfoBean>> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.e1, parent, false);
        // 修改布局参数
        ViewGroup.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Replace the inflated params with match-parent so the page fills the banner.
        view.setLayoutParams(newLayoutParams);
        // 创建自定义的 ViewHolder 并返回
        return ViewHolder.createViewHolder(context, view);
    }

    @Override
    public void onBindView(ViewHolder holder, List<HomeDeviceInfoBean> data, int position, int size) {
        MyRecyclerView recylerView = (MyRecyclerView) holder.getView(R.id.p9);
        // A new layout manager and adapter are built on every bind.
        recylerView.setLayoutManager(new GridLayoutManager(context, 3));
        MultiItemTypeAdapter<HomeDeviceInfoBean> adapter = new DeviceListAdapter(context, R.layout.n1, data);
        recylerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeDeviceInfoBean device = data.get(position);
                if (callBack != null) {
                    if (device.getHardware_sdk_source() == 4) {
                        // A missing or null map entry counts as offline. The result is written
                        // back to the bean before the callback.
                        boolean onlineStatus = Boolean.TRUE.equals(WebSocketUtils.getInstance().getOnlineMap().get(device.getThird_dev_id()));
                        device.setIs_online(onlineStatus);
                        callBack.onDeviceStatusChanged(device, onlineStatus);
                    } else {
                        // Uses the flag set in DeviceListAdapter.convert.
                        callBack.onDeviceStatusChanged(device, device.isIs_online());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
    }

    public CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onDeviceStatusChanged(HomeDeviceInfoBean deviceMessageBean, boolean status);
    }
}
