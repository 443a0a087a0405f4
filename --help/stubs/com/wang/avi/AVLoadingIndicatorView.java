// Stand-in for AVLoadingIndicatorView (com.wang.avi): a view that runs a looping Indicator chosen by class name.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.wang.avi.indicators.BallClipRotateMultipleIndicator;

public class AVLoadingIndicatorView extends View {
    private Indicator indicator = new BallClipRotateMultipleIndicator();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setCallback(this);
    }

    /**
     * Picks the indicator by class name: a simple name is looked up in com.wang.avi.indicators.
     * An unknown name keeps the current indicator.
     */
    public void setIndicator(String name) {
        String className = name.contains(".") ? name : "com.wang.avi.indicators." + name;
        try {
            Indicator chosen = (Indicator) Class.forName(className).getDeclaredConstructor().newInstance();
            indicator.stop();
            indicator.setCallback(null);
            indicator = chosen;
            indicator.setCallback(this);
            if (isAttachedToWindow()) {
                indicator.start();
            }
            invalidate();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("AVLoadingIndicatorView", "no indicator " + className);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        indicator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        indicator.draw(canvas);
    }
}
