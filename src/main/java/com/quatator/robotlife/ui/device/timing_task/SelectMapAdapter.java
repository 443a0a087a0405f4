/*
 * Shows a list of maps, each row with its bitmap and name, and tracks one highlighted row. A tap
 * highlights the tapped name, clears the previous highlight and reports the map name and position
 * through CallBack. onBindViewHolder also sets the highlight when a bean's isSelect flag is true.
 * The highlight lives only in text colours and in selectedHolder, and tapping does not change the
 * bean flag, so a rebind colours rows by the flag.
 */
package com.quatator.robotlife.ui.device.timing_task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.R;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

public class SelectMapAdapter extends RecyclerView.Adapter<SelectMapAdapter.ViewHolder> {

    /**
     * Read on every bind and click, and indexed directly by adapter position.
     */
    public List<MapEditInfoBean> mapList;

    public SelectMapAdapter(List<MapEditInfoBean> dataList) {
        this.mapList = dataList;
    }

    @Override
    public SelectMapAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout and view ids come from the app's R, named in full, while the colour resources
        // below come from the imported library R.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.quatator.robotlife.R.layout.item_select_map, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per holder, so the position is looked up at tap time
        // rather than captured when the holder is bound.
        viewHolder.itemLayout.setOnClickListener(v -> onItemClick(viewHolder, v));
        return viewHolder;
    }

    /**
     * The holder currently shown as highlighted, set by a bind of a flagged item or by a tap.
     */
    public ViewHolder selectedHolder;

    /**
     * Nothing happens, not even a colour change, until a CallBack has been set.
     */
    public final void onItemClick(ViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        if (callBack != null) {
            // First tap with nothing highlighted yet: colour this row and report it, with no
            // previous row to clear.
            if (selectedHolder == null) {
                holder.mapName.setTextColor(ColorUtils.pickColorByAppType( UIUtils.getColor(R.color.color_status_type_1),UIUtils.getColor(R.color.color_status_type_2), UIUtils.getColor(R.color.color_status_type_3)));
                callBack.onMapSelected(mapList.get(position).getMapName(),position);
            }
            // Tap on a different row: restore the unselected colour on the old row, then highlight
            // and report the new one. A tap on the row that is already highlighted skips both
            // branches and reports nothing.
            if (selectedHolder != null && selectedHolder.getAdapterPosition() != position) {
                // 清除上次选中的ViewHolder的特效
                selectedHolder.mapName.setTextColor(UIUtils.getColor(R.color.color_item_unselect_text));
                // 设置新的选中ViewHolder
                holder.mapName.setTextColor(ColorUtils.pickColorByAppType( UIUtils.getColor(R.color.color_status_type_1),UIUtils.getColor(R.color.color_status_type_2), UIUtils.getColor(R.color.color_status_type_3)));
                callBack.onMapSelected(mapList.get(position).getMapName(),position);
            }
            // Reassigned on every tap, including a repeat tap on the same row.
            selectedHolder = holder;
        }
    }

    @Override
    public void onBindViewHolder(SelectMapAdapter.ViewHolder holder, int position) {
        // Flagged items get the highlight colour and become selectedHolder. If several items are
        // flagged, the last one bound wins.
        if (mapList.get(position).isSelect()) {
            holder.mapName.setTextColor(ColorUtils.pickColorByAppType( UIUtils.getColor(R.color.color_status_type_1),UIUtils.getColor(R.color.color_status_type_2), UIUtils.getColor(R.color.color_status_type_3)));
            selectedHolder = holder;
        } else {
            holder.mapName.setTextColor(UIUtils.getColor(R.color.color_item_unselect_text));
        }
        // The check mark is always hidden in this list.
        holder.checkIcon.setVisibility(View.GONE);
        holder.mapImage.setImageBitmap(mapList.get(position).getMapBitmap());
        holder.mapName.setText(mapList.get(position).getMapName());
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return mapList != null ? mapList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(com.quatator.robotlife.R.id.ll_map_item);
            mapImage = itemView.findViewById(com.quatator.robotlife.R.id.iv_map);
            mapName = itemView.findViewById(com.quatator.robotlife.R.id.tv_map_name);
            checkIcon = itemView.findViewById(com.quatator.robotlife.R.id.iv_mark);
        }

        public LinearLayout itemLayout;
        public ImageView mapImage;
        public TextView mapName;
        public ImageView checkIcon;
    }


    public CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onMapSelected(String name, int pos);
    }
}
