package com.quatator.robotlife.ui.device.product_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.R;
import com.quatator.library.utils.GlideUtils;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one row per model entry. Every element of items must be a
 * ProductListBean.DataEntity.ModelListEntity, because onBindViewHolder casts each one without
 * checking.
 */
public class SeriesItemAdapter extends RecyclerView.Adapter<SeriesItemAdapter.MyViewHolder> {

    public List items = new ArrayList<>();

    public SeriesItemAdapter(List items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(@NonNull SeriesItemAdapter.MyViewHolder holder, final int position) {
        ProductListBean.DataEntity.ModelListEntity item = (ProductListBean.DataEntity.ModelListEntity) items.get(position);
        holder.nameText.setText(item.getName_for_show());
        // The app-type icon is set before the picture load. A recycled row then shows it instead
        // of the previous row's picture until item.getPic() loads.
        holder.iconImage.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.c, R.mipmap.d, R.mipmap.e));
        GlideUtils.loadImageWithPlaceholder(item.getPic(), holder.iconImage, true);

        // A new listener is made on every bind. It reports the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallBack != null) {
                    itemClickCallBack.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public SeriesItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.quatator.robotlife.R.layout.B1, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public ItemClickCallBack itemClickCallBack;
    //设置点击回调
    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }
    //声明一个回调接口
    public interface ItemClickCallBack{
        public void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(com.quatator.robotlife.R.id.z2);
            iconImage = itemView.findViewById(com.quatator.robotlife.R.id.J3);
        }
    }

}
