package com.quatator.library.base.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int topSpacing;
    public int sideSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // spanCount must be non-zero or the modulo below throws ArithmeticException.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
        int count = glm.getSpanCount();

        outRect.top = topSpacing;
        // Left or right spacing is chosen by position parity. Odd positions get right spacing,
        // even positions get left. column and the manager's span count do not affect the offsets.
        if (position % 2 == 1) {
            outRect.right = sideSpacing;
        } else {
            outRect.left = sideSpacing;
        }

    }


}
