package com.quatator.library.base.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Splits spacing between neighbours so gaps between items equal spacing and outer edges get none.
 * Rows after the first get spacing on top. Example: spacing 20 with 3 columns gives left (0,10),
 * middle (10,10) and right (10,0).
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int childCount = parent.getChildCount();
        int column = layoutManager.getSpanCount();//RecyclerView的spanCount
        // Integer division: spacing 15 gives margin 7, so gaps between items are 14.
        int margin = spacing / 2;//每个item的左右margin
        int position = parent.getChildAdapterPosition(view);//当前View在Adapter中的position（位置）

        // Row and column come from position alone, so this holds only when every item spans one
        // column.
        if (position < column) {
            //第一行
            if (position % column == 0) {
                outRect.set(0, 0, margin, 0);
            } else if (position % column == column - 1) {
                //最后一个
                outRect.set(margin, 0, 0, 0);
            } else {
                // 中间
                outRect.set(margin, 0, margin, 0);
            }
        } else {
            //第N行
            if (position % column == 0) {
                outRect.set(0, spacing, margin, 0);
            } else if (position % column == column - 1) {
                //最后一个
                outRect.set(margin, spacing, 0, 0);
            } else {
                // 中间
                outRect.set(margin, spacing, margin, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
