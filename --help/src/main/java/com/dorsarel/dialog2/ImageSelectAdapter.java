package com.dorsarel.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.model.IconEntry;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.ResultCallback2;
import com.dorsarel.util.DrawableCache;

/**
 * Icon grid with one selected position. Positions inside the inclusive range [minPosition,
 * maxPosition] are enabled and the rest are dimmed; the selection is drawn with a different tint.
 */
public class ImageSelectAdapter extends BaseRecyclerAdapter<IconEntry> {
    public int selectedPosition = -1;
    public ResultCallback2<Integer> selectionListener;
    public int minPosition = 0;
    public int maxPosition = Integer.MAX_VALUE;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            if (selectionListener == null)
                return;

            // The position is read from the tag set in onBindViewHolder, so it tracks the latest
            // bind of this recycled view.
            int pos = (Integer) view.getTag(R.id.m0);

            // A click only reports the position. The highlight changes only when setSelectedItem
            // is called.
            selectionListener.accept(pos);
        }
    };

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ImageHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.P;
    }

    public IconEntry getSelectedItem() {
        return getItem(selectedPosition);
    }

    public void setRange(int startPosition, int endPosition) {
        // Skips a full rebind when neither bound changed.
        boolean changed = (startPosition != minPosition) || (endPosition != maxPosition);
        if (!changed)
            return;

        this.minPosition = startPosition;
        this.maxPosition = endPosition;
        notifyDataSetChanged();
    }

    public void setSelectedItem(int id) {
        // The first entry with a matching id wins. With no match, the selection becomes -1 and
        // only the old row is redrawn.
        int pos = -1;
        int i = 0;
        for (IconEntry entry : items) {
            if (entry.id == id) {
                pos = i;
                break;
            }

            i++;
        }

        int old = selectedPosition;
        selectedPosition = pos;
        // Both the old and the new row are redrawn so that only one shows the selected tint.
        if (old >= 0)
            notifyItemChanged(old);
        if (selectedPosition >= 0)
            notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        ImageHolder holder = (ImageHolder) rawHolder;
        holder.imageView.setTag(R.id.m0, position);

        // Items outside [minPosition, maxPosition] are disabled and dimmed
        boolean enable = position >= minPosition && position <= maxPosition;
        // A disabled view does not dispatch touch clicks, so out-of-range icons never reach
        // selectionListener.
        holder.imageView.setEnabled(enable);
        holder.imageView.setAlpha(enable ? 1.0f : 0.5f);

        IconEntry data = getItem(position);

        int textColorId = position == selectedPosition ? R.color.C : R.color.g;
        DrawableCache.getInstance().setTintedImage(context, holder.imageView, data.iconResId, textColorId);
    }

    public ImageSelectAdapter(Context context) {
        super(context);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
            imageView.setOnClickListener(clickListener);
        }
    }


}
