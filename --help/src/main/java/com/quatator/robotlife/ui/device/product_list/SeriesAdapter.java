package com.quatator.robotlife.ui.device.product_list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.R;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists series names and highlights the entry at selectedPosition.
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.MyViewHolder>{
    // recyclerview的子view的点击事件
    public ItemClickCallBack itemClickCallBack;
    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack){
        this.itemClickCallBack = itemClickCallBack;
    }
    public interface ItemClickCallBack{
        void onItemClick(int position);
    }

    public List items = new ArrayList();
    /**
     * The first item is selected by default. setSelectedPosition does not refresh the list; the
     * caller must notify.
     */
    public int selectedPosition=0;

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public SeriesAdapter(List myDataset){
        this.items = myDataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 所有的item都是这个布局
        View view = inflater.inflate(com.quatator.robotlife.R.layout.G1, parent, false);
        vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        // The selected row only gets a text color. The background is set only in the other branch.
        if (position == selectedPosition){
            holder.textView.setTextColor(UIUtils.getAppResources().getColor(ColorUtils.pickColorByAppType(R.color.c,R.color.d,R.color.e)));
        }else{
            holder.textView.setBackgroundColor(UIUtils.getAppResources().getColor(com.quatator.robotlife.R.color.t0));
            holder.textView.setTextColor(Color.BLACK);
        }
        // Items must be CharSequence or this cast throws.
        holder.textView.setText((CharSequence) items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (itemClickCallBack != null){
                    // Reports the position captured at bind time.
                    itemClickCallBack.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return items!=null?items.size():0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;

        public MyViewHolder(View itemView){
            super(itemView);
            textView = itemView.findViewById(com.quatator.robotlife.R.id.z2);
        }
    }
}
