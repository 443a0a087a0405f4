/*
 * Shows a list of maps in a RecyclerView. Each row has the map image or a placeholder, the map
 * name, and a status text chosen by whether the map is in use. Row clicks go to an optional
 * CallBack with the map's ID and in-use flag. The list reference is shared with the caller, and
 * setMaps swaps it and redraws every row.
 */
package com.quatator.robotlife.ui.device.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

public class SelectMapAdapter extends RecyclerView.Adapter<SelectMapAdapter.ViewHolder> {

    public List<MapEditInfoBean> maps;
    public CallBack callBack;

    public SelectMapAdapter(List<MapEditInfoBean> maps) {
        this.maps = maps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.E1, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The listener is attached once per holder, not on every bind, so it reads the row's
        // current position when the click happens instead of holding a position captured at bind
        // time.
        holder.itemLayout.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    public final void onItemClick(ViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the row was removed or the adapter is waiting for a layout pass after
        // a data change, so the click is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (callBack != null) {
            callBack.onMapSelected(maps.get(position).getMapID(), maps.get(position).isUseMap());
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only a non-null bitmap replaces the icon. Otherwise the placeholder picked by app type
        // is shown.
        if (maps.get(position).getMapBitmap() != null) { // 设置图片
            holder.icon.setImageBitmap(maps.get(position).getMapBitmap());
        } else {
            holder.icon.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));
        }
        holder.nameText.setText(maps.get(position).getMapName());
        // 使用maps中的当前数据
        holder.statusText.setText(UIUtils.getStringRes(maps.get(position).isUseMap() ? R.string.F6 : R.string.r6));
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which indexes maps directly, is never
        // reached with a null list.
        return maps != null ? maps.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView icon;
        public TextView nameText;
        public TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.N5);
            icon = itemView.findViewById(R.id.A3);
            nameText = itemView.findViewById(R.id.Wc);
            statusText = itemView.findViewById(R.id.ge);
            // This sets the placeholder at creation. onBindViewHolder sets the image again on
            // every bind, in both of its branches, so a recycled row never keeps the bitmap of an
            // earlier map.
            icon.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));

        }

    }

    public void setMaps(List<MapEditInfoBean> newMaps) {
        this.maps = newMaps;
        // Every row is rebound because no finer change information is given. The new list is
        // stored as given, not copied, so later changes to it by the caller show up on the next
        // bind.
        notifyDataSetChanged(); // 调用通知方法
    }
    public interface CallBack {
        void onMapSelected(String mapId, boolean isUseMap);
    }
}
