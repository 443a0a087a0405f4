package com.quatator.robotlife.ui.device.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDateBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

/**
 * Single-choice list of cleaning options. The selected item is tracked by selectedPosition and
 * selectedImageView, and icons depend on position, cleaningType and deviceModel.
 */
public class CleaningCustomAdapter extends RecyclerView.Adapter<CleaningCustomAdapter.ViewHolder> {


    public List dateList;
    /**
     * Stays -1 until an item whose isSelect is "1" has been bound.
     */
    public int selectedPosition = -1;
    public ImageView selectedImageView;
    public CallBack callBack;
    public int cleaningType;
    public int variant;
    public int deviceModel;

    public CleaningCustomAdapter(List dateList, int cleaningType,int variant,int deviceModel) {
        this.dateList = dateList;
        this.cleaningType = cleaningType;
        this.variant = variant;
        this.deviceModel = deviceModel;
    }

    public interface CallBack {
        void onItemSelected(int pos, String name, String value);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.J3);
            textView = view.findViewById(R.id.Ob);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding records the item marked "1" as the current selection.
        final String week = ((DeviceDateBean) dateList.get(position)).getDateDesc();
        if ("1".equals(((DeviceDateBean) dateList.get(position)).getIsSelect())) {
            selectedPosition = holder.getPosition();
            selectedImageView = holder.imageView;
        }
        int res = ((DeviceDateBean) dateList.get(position)).getImageRes();
        holder.textView.setText(week);
        // The bound icon comes from the bean, so rebinding shows the bean's image rather than the
        // one set by selectItem.
        holder.imageView.setImageResource(res);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f1, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // Only unselected items react. It assumes selectedPosition already points at a
                // bound item marked "1"; the previous item is cleared through it.
                if ("0".equals(((DeviceDateBean) dateList.get(position)).getIsSelect())) {
                    ((DeviceDateBean) dateList.get(position)).setIsSelect("1");
                    ((DeviceDateBean) dateList.get(selectedPosition)).setIsSelect("0");

                    selectItem(holder.imageView,position,"1");
                    // callBack must be set before any click.
                    callBack.onItemSelected(position,((DeviceDateBean) dateList.get(position)).getDateDesc(), "1");
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return dateList != null ? dateList.size() : 0;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Handles positions 0–3; any other position changes nothing. The old selection is reset before
     * selectedPosition and selectedImageView are overwritten.
     */
    public final void selectItem(ImageView imageView, int position, String value){
        switch (position) {
            case 0:
                if (cleaningType == 0) {
                    imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.t2, R.mipmap.u2, R.mipmap.v2));
                } else if (cleaningType == 1) {
                    imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.p2, R.mipmap.q2, R.mipmap.r2));
                } else if (cleaningType == 2) {
                    // With deviceModel 4 the icon sets shift by one slot. Position 1 uses the set
                    // other models use at 0, position 2 the one at 1, and position 3 the one at 2.
                    if (deviceModel == 4){
                        imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.X3, R.mipmap.Y3, R.mipmap.Z3));
                    } else {
                        imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.x2, R.mipmap.y2, R.mipmap.z2));
                    }
                }
                // resetIcon reads the old selectedPosition and selectedImageView, so it must run
                // before they are reassigned.
                resetIcon(selectedPosition);
                selectedPosition = 0;
                selectedImageView = imageView;

                break;
            case 1:
                if (cleaningType == 0) {
                    imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.J3, R.mipmap.K3, R.mipmap.L3));
                } else if (cleaningType == 1) {
                    imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.F3, R.mipmap.G3, R.mipmap.H3));
                } else if (cleaningType == 2) {
                    if (deviceModel == 4){
                        imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.x2, R.mipmap.y2, R.mipmap.z2));
                    }else {
                        imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.N3, R.mipmap.O3, R.mipmap.P3));
                    }
                }
                resetIcon(selectedPosition);
                selectedPosition = 1;
                selectedImageView = imageView;

                break;
            case 2:
                // There is no cleaningType 0 icon for position 2. The image stays as it was, but
                // the selection still moves here.
                if (cleaningType == 1) {
                    imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.x3, R.mipmap.y3, R.mipmap.z3));
                } else if (cleaningType == 2) {
                    if (deviceModel == 4){
                        imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.N3, R.mipmap.O3, R.mipmap.P3));
                    }else {
                        imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.B3, R.mipmap.C3, R.mipmap.D3));
                    }
                }
                resetIcon(selectedPosition);
                selectedPosition = 2;
                selectedImageView = imageView;

                break;
            case 3:
                if (cleaningType == 1) {
                    imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.m1, R.mipmap.n1, R.mipmap.o1));
                } else if (cleaningType == 2) {
                    // For models other than 4 the image is unchanged, yet position 3 still becomes
                    // selected.
                    if (deviceModel == 4){
                        imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.B3, R.mipmap.C3, R.mipmap.D3));
                    }
                }
                resetIcon(selectedPosition);
                selectedPosition = 3;
                selectedImageView = imageView;

                break;
        }
    }

    /**
     * Restores the unselected icon on selectedImageView, not on a view for the given position.
     * These icons are fixed rather than chosen by app type, and -1 or values above 3 do nothing.
     */
    public final void resetIcon(int position){
        switch (position) {
            case 0:
                if (cleaningType == 0) {
                    selectedImageView.setImageResource(R.mipmap.s2);
                } else if (cleaningType == 1) {
                    selectedImageView.setImageResource(R.mipmap.o2);
                } else if (cleaningType == 2) {
                    if (deviceModel == 4){
                        selectedImageView.setImageResource(R.mipmap.W3);
                    }else {
                        selectedImageView.setImageResource(R.mipmap.w2);
                    }
                }

                break;
            case 1:
                if (cleaningType == 0) {
                    selectedImageView.setImageResource(R.mipmap.I3);
                } else if (cleaningType == 1) {
                    selectedImageView.setImageResource(R.mipmap.E3);
                } else if (cleaningType == 2) {
                    if (deviceModel == 4){
                        selectedImageView.setImageResource(R.mipmap.w2);
                    }else {
                        selectedImageView.setImageResource(R.mipmap.M3);
                    }
                }

                break;
            case 2:
                if (cleaningType == 1) {
                    selectedImageView.setImageResource(R.mipmap.w3);
                } else if (cleaningType == 2) {
                    if (deviceModel == 4){
                        selectedImageView.setImageResource(R.mipmap.M3);
                    }else {
                        selectedImageView.setImageResource(R.mipmap.A3);
                    }
                }

                break;
            case 3:
                if (cleaningType == 1) {
                    selectedImageView.setImageResource(R.mipmap.l1);
                } else if (cleaningType == 2) {
                    if (deviceModel == 4){
                        selectedImageView.setImageResource(R.mipmap.A3);

                    }
                }

                break;
        }
    }
}
