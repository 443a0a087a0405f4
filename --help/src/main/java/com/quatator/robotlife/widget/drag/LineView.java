package com.quatator.robotlife.widget.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

/**
 * Draws one segment from (startX,startY) to (endX,endY) in px. The public coordinates are read on
 * each draw, so changing them needs invalidate() to show.
 */
public class LineView extends View {

    public Paint paint = new Paint();

    public int startX = 10;
    public int endX = 340;
    public int startY = 381;
    public int endY = 381;

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(getResources().getColor(R.color.m0));
        // A 4 px stroke; these values are not scaled by density.
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(startX, startY, endX, endY, paint);

    }


}
