/*
 * Lists maps for choosing which one to update. The selected row gets an app-type icon, and add-map
 * rows show a separate text view and a hint. Binding records the index of the last bound selected
 * row in selectedPosition. Clicks pass the clicked index, that recorded index and the row name to
 * the CallBack, which decides what changes. The adapter keeps no click state of its own, so any
 * change to the isSelect flags shows only after the adapter is notified and rebinds.
 */
package com.quatator.robotlife.ui.device.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

public class UpdateMapAdapter extends RecyclerView.Adapter<UpdateMapAdapter.ViewHolder> {
    public List<MapEditInfoBean> maps;
    public int selectedPosition;
    public CallBack callBack;


    public UpdateMapAdapter(List<MapEditInfoBean> maps) {
        this.maps = maps;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.J1, parent, false);
        ViewHolder holder = new ViewHolder(itemView);


        holder.itemLayout.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    public final void onItemClick(ViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (callBack != null) {
            // selectedPosition reflects only the rows bound so far. If several rows are flagged as
            // selected, it holds whichever was bound last, and before any selected row is bound it
            // is 0.
            callBack.onMapClick(position, selectedPosition, maps.get(position).getMapName());

        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameText.setText(maps.get(position).getMapName());
        // 使用maps中的当前数据
        if (maps.get(position).isSelect()) {

            holder.icon.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.mipmap.V2, com.quatator.robotlife.R.mipmap.W2, com.quatator.robotlife.R.mipmap.X2));
            selectedPosition = position;
        } else {

            // Resource 0 clears the image, so a recycled row loses a check icon left from an
            // earlier selected map.
            holder.icon.setImageResource(0);
        }
        if (maps.get(position).isAddMap()){
            holder.addMapText.setText(maps.get(position).getMapName());
            holder.hintText.setText(R.string.z6);
            holder.nameText.setVisibility(View.GONE);
            holder.addMapText.setVisibility(View.VISIBLE);

        } else {
            // Each branch sets both text views' visibility and the hint, so a row reused between
            // an add-map entry and a normal map does not keep its old layout.
            holder.hintText.setText("");
            holder.nameText.setVisibility(View.VISIBLE);
            holder.addMapText.setVisibility(View.GONE);
        }

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return maps != null ? maps.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView icon;
        public TextView nameText;
        public TextView addMapText;
        public TextView hintText;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.T6);
            icon = itemView.findViewById(R.id.b4);
            nameText = itemView.findViewById(R.id.Wc);
            addMapText = itemView.findViewById(R.id.Yc);
            hintText = itemView.findViewById(R.id.Oe);

        }

    }

    public interface CallBack {
        void onMapClick(int clickPosition, int selectPosition, String name);
    }
}
