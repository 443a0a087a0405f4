/*
 * RecyclerView adapter for MapEditInfoBean rows, each with a name, a preview image, a use button
 * and a delete icon. The row of the map in use is styled differently, and only when it is the sole
 * map does it show an extra action text. Click listeners are attached once per holder in
 * onCreateViewHolder and look up the adapter position at tap time, so they stay correct when rows
 * move. All taps go to the single CallBack. isRapidClick drops repeat taps on the same view within
 * one second.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

public class MapManageNewAdapter extends RecyclerView.Adapter<MapManageNewAdapter.MyViewHolder> {
    /**
     * Held by reference; isUseMap is read again on each use-button tap, so changes to the list
     * after binding take effect without a rebind.
     */
    public List<MapEditInfoBean> mapList;
    public CallBack callBack;

    public MapManageNewAdapter(List<MapEditInfoBean> mapList) {
        this.mapList = mapList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.w1, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.mapPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second preview tap within 1000 ms of the previous one on the same view is
                // ignored.
                if (isRapidClick(v)) {
                    return;
                }
                if (callBack != null){
                    // getBindingAdapterPosition returns NO_POSITION (-1) when the holder is not
                    // bound to this adapter, and that value is passed on unchanged.
                    callBack.onPreviewClick(viewHolder.getBindingAdapterPosition());
                }
            }
        });
        viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRapidClick is checked last, so taps on the map already in use do not update
                // the debounce time. An index error from a -1 position is swallowed by the catch.
                try {
                    if (callBack != null
                            && !mapList.get(viewHolder.getBindingAdapterPosition()).isUseMap()
                            && !isRapidClick(v)
                    ) {
                        callBack.onUseClick(viewHolder.getBindingAdapterPosition());
                    }
                } catch (Exception e) {

                }

            }
        });
        viewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRapidClick(v)) {
                    return;
                }
                if (callBack != null){
                    callBack.onDeleteClick(viewHolder.getBindingAdapterPosition());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mapNameText.setText(mapList.get(position).getMapName());
        holder.mapPreview.setImageBitmap(mapList.get(position).getMapBitmap());
        // The in-use row gets the used style and hides the delete icon. Its action text is shown
        // only when this is the only map.
        if (mapList.get(position).isUseMap()){
            holder.useButton.setText(UIUtils.getStringRes(R.string.B3));
            holder.useButton.setBackgroundResource(R.drawable.m);
            holder.useButton.setTextColor(UIUtils.getColor(R.color.c));
            holder.checkIcon.setVisibility(View.GONE);
            if (mapList.size()==1){
                holder.actionText.setTextColor(ColorUtils.pickColorByAppType(
                        UIUtils.getColor(com.quatator.library.R.color.c),
                        UIUtils.getColor(com.quatator.library.R.color.d),
                        UIUtils.getColor(com.quatator.library.R.color.e)
                ));
                // This listener captures the bind position and is replaced on each rebind. It is
                // not cleared when the row later binds as not in use, but the text is hidden then.
                holder.actionText.setOnClickListener(v -> {
                    if (callBack != null && !isRapidClick(v)){
                        callBack.onUseClick(position);
                    }
                });
            }
            holder.actionText.setVisibility(mapList.size()==1?View.VISIBLE:View.GONE);
        }else{
            // The resource set for the useable-map button background is chosen by app type through
            // ColorUtils.
            holder.useButton.setText(UIUtils.getStringRes(R.string.C3));
            holder.useButton.setBackgroundResource(ColorUtils.pickResIdByAppType(
                    R.drawable.N,
                    R.drawable.O,
                    R.drawable.P
            ));
            holder.useButton.setTextColor(UIUtils.getColor(R.color.t0));
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.actionText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the last tap time in the view's tag under its own id. The time is refreshed on every
     * call, rapid or not. For example, taps at 0, 600 and 1700 ms give pass, reject and pass,
     * because 1700-600 is at least 1000.
     */
    public final boolean isRapidClick(View v) {
        Object tag = v.getTag(v.getId());
        boolean rapid = false;
        if (tag != null) {
            long curTimestamp = System.currentTimeMillis();
            long lastTimestamp = (long) tag;
            rapid = (curTimestamp - lastTimestamp) < 1000;
        }
        v.setTag(v.getId(), System.currentTimeMillis());
        return rapid;
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mapList != null ? mapList.size() : 0;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    //点击事件的回调接口
    public interface CallBack {
        /**
         * Position of the row whose preview was tapped, or -1 if unbound.
         */
        void onPreviewClick(int position);
        /**
         * Called from the use button only for maps not in use, and from the action text of a sole
         * in-use map.
         */
        void onUseClick(int position);
        /**
         * Called when the delete icon is tapped. The icon is visible only on maps not in use.
         */
        void onDeleteClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mapNameText,actionText;
        public ImageView mapPreview,checkIcon;
        public Button useButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            mapNameText = itemView.findViewById(R.id.Wc);
            actionText = itemView.findViewById(R.id.Jd);
            useButton = itemView.findViewById(R.id.k0);
            mapPreview = itemView.findViewById(R.id.A3);
            checkIcon = itemView.findViewById(R.id.C3);
       }
    }

}
