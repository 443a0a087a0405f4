/*
 * RecyclerView adapter that shows each MapManageDataBean as a row with its name, a date formatted
 * from seconds, a bitmap and one action button. Taps on the button and on the image go, by adapter
 * position, to two separate optional callbacks set through their setters.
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
import com.quatator.robotlife.bean.MapManageDataBean;
import com.quatator.robotlife.uitils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MapManageAdapter extends RecyclerView.Adapter<MapManageAdapter.MyViewHolder> {
    /**
     * The constructor replaces this list with the caller's reference, which may be null.
     * getItemCount treats null as an empty list.
     */
    public List<MapManageDataBean> mapList = new ArrayList<MapManageDataBean>();
    public ItemClickCallBack itemClickCallBack;
    public ItemOnClickCallBack itemOnClickCallBack;


    public MapManageAdapter(List<MapManageDataBean> mapList) {
        this.mapList = mapList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MapManageDataBean dataBean = mapList.get(position);
        int state = dataBean.getState();

        //设置地图名称
        holder.nameText.setText(dataBean.getMapName());

        //设置日期
        holder.dateText.setText(TimeUtils.formatDateFromSeconds(dataBean.getDateTime(), "yyyy-MM-dd HH:mm"));

        //设置地图图片
        if (dataBean.getBitmap() != null) {
            holder.mapImage.setImageBitmap(dataBean.getBitmap());
            holder.actionButton.setEnabled(true);
        } else {
            holder.mapImage.setImageDrawable(null);
            // The state check below overwrites this setting, so the button ends up enabled exactly
            // when state is 0, with or without a bitmap.
            holder.actionButton.setEnabled(false);
        }

        //设置按钮事件
        if (state == 0) {
            holder.actionButton.setEnabled(true);
            holder.actionButton.setText(UIUtils.getStringRes(R.string.C3));
        } else {
            holder.actionButton.setText(UIUtils.getStringRes(R.string.B3));
            holder.actionButton.setEnabled(false);
        }
        // The listener captures the position from bind time, so a row that moves without being
        // rebound reports its old index.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickCallBack != null) {
                    itemClickCallBack.onItemClick(position);
                }
            }
        });

        holder.mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemOnClickCallBack != null) {
                    itemOnClickCallBack.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mapList != null ? mapList.size() : 0;
    }


    /**
     *    与条目元素有关的点击回调
     *
     */
    public interface ItemClickCallBack
    {
        /**
         * Called with the row position when the action button is tapped, including in states where
         * it is disabled only if the view still delivers the tap.
         */
        void onItemClick(int position);
    }

    public void setItemClickCallBack(MapManageAdapter.ItemClickCallBack itemClickCallBack)
    {
        this.itemClickCallBack = itemClickCallBack;
    }

    public interface ItemOnClickCallBack
    {
        /**
         * Called with the row position when the map image is tapped. It is independent of the
         * button state.
         */
        void onItemClick(int position);
    }

    public void setItemOnClickCallBack(MapManageAdapter.ItemOnClickCallBack itemOnClickCallBack)
    {
        this.itemOnClickCallBack = itemOnClickCallBack;
    }



    /**
     * 内部类
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mapImage;
        public TextView nameText, dateText;
        public Button actionButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            mapImage = itemView.findViewById(R.id.B3);
            nameText = itemView.findViewById(R.id.Xc);
            dateText = itemView.findViewById(R.id.bd);
            actionButton = itemView.findViewById(R.id.s);
        }
    }
}
