package com.quatator.robotlife.ui.device.timing_task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDateBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

/**
 * Shows suction-level icons. Tapping a level reports its position and description with type "1",
 * then swaps the highlighted icon.
 */
public class SuctionFuncAdapter extends RecyclerView.Adapter<SuctionFuncAdapter.ViewHolder> {

    public List<DeviceDateBean> dataList;

    public SuctionFuncAdapter(List<DeviceDateBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public SuctionFuncAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suction_func, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iconView.setOnClickListener(v -> onItemClick(viewHolder, v));
        return viewHolder;
    }

    public ViewHolder selectedHolder;

    /**
     * Nothing happens unless a callback is set and a holder is already selected, which needs a
     * bound item whose isSelect is "1". Tapping the selected level reports nothing.
     */
    public final void onItemClick(ViewHolder holder, View v) {
        if (callBack != null) {
            int position = holder.getAbsoluteAdapterPosition();
            if (selectedHolder != null && selectedHolder.getPosition() != position) {
                // The callback fires before the icons change.
                callBack.onItemSelected(position, dataList.get(position).getDateDesc(), "1");
                // 处理选中项与未选中项的状态
                updateSelection(holder, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(SuctionFuncAdapter.ViewHolder holder, int position) {
        // Only an item marked "1" sets the selection. If several are bound, the last one bound
        // wins.
        if ("1".equals(dataList.get(position).getIsSelect())) {
            selectedHolder = holder;
        }
        // Binding always sets the icon from the data, so a rebind replaces any highlight set by
        // updateSelection.
        holder.iconView.setImageResource(dataList.get(position).getImageRes());
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_suction);
        }

        public ImageView iconView;
    }


    public CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemSelected(int pos, String value, String type);
    }

    /**
     * Icons exist only for positions 0 to 3. Any other position leaves the tapped icon unchanged
     * and has no normal icon to restore.
     */
    public final void updateSelection(ViewHolder holder, int position) {
        // With no previous selection this falls back to 0, and the null checks below then skip the
        // reset.
        int lastPosition = selectedHolder != null ? selectedHolder.getPosition() : 0;
        // 设置当前选中项的状态为选中状态
        switch (position) {
            case 0:
                holder.iconView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_suction_level_0_select,R.mipmap.ic_suction_level_0_select_2,R.mipmap.ic_suction_level_0_select_2));
                break;
            case 1:
                holder.iconView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_suction_level_1_select,R.mipmap.ic_suction_level_1_select_2,R.mipmap.ic_suction_level_1_select_2));
                break;
            case 2:
                holder.iconView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_suction_level_2_select,R.mipmap.ic_suction_level_2_select_2,R.mipmap.ic_suction_level_2_select_2));
                break;
            case 3:
                holder.iconView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_suction_level_3_select,R.mipmap.ic_suction_level_3_select_2,R.mipmap.ic_suction_level_3_select_2));
                break;
        }

        // 恢复上一个选中项的状态为未选中状态
        switch (lastPosition) {
            case 0:
                if (selectedHolder != null)
                    selectedHolder.iconView.setImageResource(R.mipmap.ic_suction_level_0_normal);
                break;
            case 1:
                if (selectedHolder != null)
                    selectedHolder.iconView.setImageResource(R.mipmap.ic_suction_level_1_normal);
                break;
            case 2:
                if (selectedHolder != null)
                    selectedHolder.iconView.setImageResource(R.mipmap.ic_suction_level_2_normal);
                break;
            case 3:
                if (selectedHolder != null)
                    selectedHolder.iconView.setImageResource(R.mipmap.ic_suction_level_3_normal);
                break;
        }

        // 更新当前选中项
        selectedHolder = holder;
    }
}
