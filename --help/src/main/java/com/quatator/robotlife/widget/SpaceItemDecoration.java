package com.quatator.robotlife.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid of spanCount columns: space between items, edge before the first and
 * after the last column.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int space;
    private final int edge;

    public SpaceItemDecoration(int spanCount, int space, int edge) {
        this.spanCount = spanCount;
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column == 0 ? edge : space / 2;
        outRect.right = column == spanCount - 1 ? edge : space / 2;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
