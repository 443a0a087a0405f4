package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorsarel.lib.livi.ui.R;

public class LineView extends View {
    public Paint paint;
    public float edgeLeft ,edgeTop, edgeRight, edgeBottom;


    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Without line_color the paint stays transparent and nothing visible is drawn. The edges
        // default to 0, which fills the whole view.
        int lineColor = Color.TRANSPARENT;
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LiviLineView, defStyleAttr, defStyleRes);
            lineColor = array.getColor(R.styleable.LiviLineView_line_color, Color.TRANSPARENT);
            edgeLeft = array.getDimension(R.styleable.LiviLineView_edge_l, edgeLeft);
            edgeTop = array.getDimension(R.styleable.LiviLineView_edge_t, edgeTop);
            edgeRight = array.getDimension(R.styleable.LiviLineView_edge_r, edgeRight);
            edgeBottom = array.getDimension(R.styleable.LiviLineView_edge_b, edgeBottom);
            array.recycle();
        }
        paint.setColor(lineColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edges are insets from each side, clamped to the view bounds. For example, width 100 with
        // 16 px left and right insets fills from 16 to 84.
        canvas.drawRect(Math.min(edgeLeft, getWidth()), Math.min(edgeTop, getHeight()), Math.max(getWidth() - edgeRight, 0), Math.max(getHeight() - edgeBottom, 0), paint);
    }
}
