/*
 * Shows local pictures as square thumbnails in a grid, loading each file path through Glide at a
 * fixed pixel size computed once from the screen width. The same size sets each holder's ImageView
 * and Glide's decode size, so cells and bitmaps match. Clicks are forwarded with the bound
 * position to the single listener given to setOnClickItemListener. setData swaps in the whole list
 * and redraws every item.
 */
package com.quatator.library.selectPic;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quatator.library.R;
import com.quatator.library.utils.UIUtils;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as passed to setData; getItemCount treats null as an empty list.
     */
    private List<LocalPictureBean> mImages;
    private Activity mActivity;
    private ClickItemListener mOnClickItemListener;
    private int overrideWidth;
    private int overrideHeight;

    public interface ClickItemListener {
        void onClickItemListener(View v, int position);
    }

    public void setOnClickItemListener(ClickItemListener listener) {
        this.mOnClickItemListener = listener;
    }

    public PictureAdapter(Activity activity) {
        this.mActivity = activity;
        DisplayMetrics dm = new DisplayMetrics();
        Resources resources = mActivity.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // four square cells per row, separated by three 2dp gaps
        this.overrideHeight = (screenWidth - UIUtils.dpToPx(2) * 3) / 4;
        // With a 1080-pixel-wide screen and dpToPx(2) returning 6, the side is (1080 - 18) / 4 =
        // 265 pixels. The width reuses the height so every cell stays square.
        this.overrideWidth = overrideHeight;
    }

    @Override
    public int getItemCount() {
        return mImages != null ? mImages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PictureAdapter.ViewHolder viewHolder = (PictureAdapter.ViewHolder) holder;
        String path = mImages.get(position).getPath();
        RequestOptions requestOptions = new RequestOptions();
        // Decoding at the cell size with centerCrop fills the square without holding full-size
        // bitmaps. ALL keeps both the source file and the resized result in the disk cache.
        requestOptions.override(overrideWidth, overrideHeight);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        requestOptions.placeholder(R.drawable.shape_item_bg);
        Glide.with(UIUtils.getCurrentContext()).asBitmap().load(path).apply(requestOptions).into(viewHolder.mIvPic);
        // A new listener is set on every bind because holders are reused for other positions, and
        // the captured position is the one bound here.
        viewHolder.mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClickItemListener(v, position);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_picture, parent, false);
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvPic;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();
            layoutParams.width = overrideWidth;
            layoutParams.height = overrideHeight;
            mIvPic.setLayoutParams(layoutParams);
        }
    }

    public void setData(List<LocalPictureBean> images) {
        mImages = images;
        notifyDataSetChanged();
    }
}
