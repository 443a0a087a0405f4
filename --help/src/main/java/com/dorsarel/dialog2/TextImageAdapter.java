package com.dorsarel.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.model.IconEntry;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.ResultCallback2;
import com.dorsarel.util.DrawableCache;

/**
 * Icon and label grid. The selected tint colors both the icon and the title, and positions outside
 * [minPosition, maxPosition] are dimmed.
 */
public class TextImageAdapter extends BaseRecyclerAdapter<IconEntry> {
    public int selectedPosition = -1;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View view) {
            if (selectionListener == null)
                return;

            int position = (Integer) view.getTag(R.id.m0);
            selectionListener.accept(position);
        }
    };

    public ResultCallback2<Integer> selectionListener;
    public int minPosition = 0;
    public int maxPosition = Integer.MAX_VALUE;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TextImageHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.Q;
    }

    /**
     * The first matching id wins. With no match, the selection becomes -1 and only the previously
     * selected row is redrawn.
     */
    public void setSelectedItem(int id) {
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

        // Both rows are redrawn so that only one shows the selected colors.
        if (old >= 0)
            notifyItemChanged(old);
        if (selectedPosition >= 0)
            notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        TextImageHolder holder = (TextImageHolder) rawHolder;
        // The tag goes on itemLayout because that is where clickListener is attached.
        holder.itemLayout.setTag(R.id.m0, position);

        // Items outside [minPosition, maxPosition] are disabled and dimmed
        boolean enable = position >= minPosition && position <= maxPosition;
        // Only the thumbnail is disabled and dimmed. itemLayout stays enabled, so out-of-range
        // items still report clicks.
        holder.thumbView.setEnabled(enable);
        holder.thumbView.setAlpha(enable ? 1.0f : 0.5f);

        IconEntry data = getItem(position);

        int textColorId = position == selectedPosition ? R.color.C : R.color.g;

        DrawableCache.getInstance().setTintedImage(context, holder.thumbView, data.iconResId, textColorId);

        holder.titleView.setText(data.label);
        // The color resource is resolved here so the title matches the icon tint.
        holder.titleView.setTextColor(context.getResources().getColor(textColorId));
    }

    public TextImageAdapter(Context context) {
        super(context);
    }

    public class TextImageHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public ImageView thumbView;
        public TextView titleView;

        public TextImageHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.Y0);
            this.thumbView = itemView.findViewById(R.id.C);
            this.titleView = itemView.findViewById(R.id.f2);

            this.itemLayout.setOnClickListener(clickListener);
        }
    }
}
