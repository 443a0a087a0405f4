/*
 * Shows map entries in a RecyclerView. onCreateViewHolder inflates each row, and MyViewHolder
 * looks up its views once. onBindViewHolder then fills in the name, the formatted time and the
 * bitmap from the MapManageDataBean at that position, and attaches four click listeners. Clicks
 * are passed on by position to three optional callbacks that are set through the setters. The edit
 * icon and the delete button share one callback and are told apart by an edit type. The adapter
 * keeps the caller's list itself, so the owner must call the adapter's notify methods after
 * changing that list.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapManageDataBean;
import com.quatator.robotlife.uitils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapT1ManageAdapter extends RecyclerView.Adapter<MapT1ManageAdapter.MyViewHolder> {

    /**
     * The list is raw, but every element must be a MapManageDataBean, or the cast in
     * onBindViewHolder throws a ClassCastException.
     */
    public List dataList = new ArrayList<>();
    public ItemClickCallBack itemClickCallBack;
    public ItemOnClickCallBack itemOnClickCallBack;
    public ItemEditOnClickCallBack itemEditOnClickCallBack;

    /**
     * Replaces the empty default with the caller's own list object; passing null gives zero rows
     * rather than an error.
     */
    public MapT1ManageAdapter(List dataList) {
        this.dataList = dataList;
    }

    @Override
    @NonNull
    public MapT1ManageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row correct layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.x1, parent, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView nameText;
        public ImageView mapImage;
        public Button loadButton;
        public Button deleteButton;
        public ImageView editIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            mapImage = itemView.findViewById(R.id.B3);
            nameText = itemView.findViewById(R.id.Xc);
            timeText = itemView.findViewById(R.id.bd);
            loadButton = itemView.findViewById(R.id.s);
            deleteButton = itemView.findViewById(R.id.r);
            editIcon = itemView.findViewById(R.id.N1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MapT1ManageAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MapManageDataBean mapBean = (MapManageDataBean) dataList.get(position);
        mapBean.getState();
        if (!TextUtils.isEmpty(mapBean.getMapName())) {
            holder.nameText.setText(mapBean.getMapName());
        } else {
            // The fallback name uses a 1-based position, so the item at position 2 shows "map3";
            // the fixed locale keeps the number format from changing with the device settings.
            holder.nameText.setText(String.format(Locale.CHINA, "map%s", (position + 1)));
        }
        // getDateTime is treated as seconds and shown to the minute.
        holder.timeText.setText(TimeUtils.formatDateFromSeconds(mapBean.getDateTime(),"yyyy-MM-dd HH:mm"));
        // The image is cleared when there is no bitmap, so a recycled row does not keep the
        // previous map's picture.
        if (mapBean.getBitmap() != null) {
            holder.mapImage.setImageBitmap(mapBean.getBitmap());
            holder.loadButton.setEnabled(true);
        } else {
            holder.mapImage.setImageBitmap(null);
            holder.loadButton.setEnabled(false);
        }

        holder.loadButton.setEnabled(true);
        holder.loadButton.setText(UIUtils.getStringRes(R.string.C3));
        // Each listener captures the position at bind time; if items are inserted or removed
        // without a rebind, the callback gets a stale index.
        holder.loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks are checked when the click happens, so they may be set after rows
                // are bound, and an unset callback just ignores the click.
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

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEditOnClickCallBack != null) {
                    itemEditOnClickCallBack.onItemEdit(position,0);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEditOnClickCallBack != null) {
                    itemEditOnClickCallBack.onItemEdit(position,1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public void setItemOnClickCallBack(ItemOnClickCallBack itemOnClickCallBack) {
        this.itemOnClickCallBack = itemOnClickCallBack;
    }

    public void setItemEditOnClickCallBack(ItemEditOnClickCallBack itemEditOnClickCallBack) {
        this.itemEditOnClickCallBack = itemEditOnClickCallBack;
    }

    /**
     * Fired by the load button.
     */
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    /**
     * Fired by tapping the map image; it has the same signature as ItemClickCallBack but is kept
     * separate.
     */
    public interface ItemOnClickCallBack {
        void onItemClick(int position);
    }

    public interface ItemEditOnClickCallBack {
        // editType: 0 from the edit icon, 1 from the delete button
        void onItemEdit(int position,int editType);
    }
}
