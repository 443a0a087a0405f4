package com.dorsarel.map;

import android.animation.ValueAnimator;

/**
 * Moves the map matrix between two scale/translate states as the animator runs from 0 to 1.
 */
public class ScaleAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final float endScale;
    public final float endX;
    public final float endY;
    public final MapState owner;
    public final float startScale;
    public final float startX;
    public final float startY;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = ((Float) animation.getAnimatedValue()).floatValue();
        // Linear blend: with t = 0.5, startX 0 and endX 100 give tx = 50.
        float tx = (this.startX * (1.0f - t)) + (this.endX * t);
        float ty = (this.startY * (1.0f - t)) + (this.endY * t);
        float scale = (this.startScale * (1.0f - t)) + (this.endScale * t);
        // Removing listeners at the end lets fitToView reuse the same animator without old
        // updaters still firing.
        if (t == 1.0f) {
            this.owner.scaleAnimator.removeAllUpdateListeners();
        }
        // The matrix is rebuilt from scratch each frame, so any other transform on it is
        // overwritten.
        this.owner.matrix.setScale(scale, scale);
        this.owner.matrix.postTranslate(tx, ty);
        this.owner.mapView.invalidate();
    }

    public ScaleAnimationUpdater(MapState state, float startX, float endX, float startY, float endY, float startScale, float endScale) {
        this.owner = state;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.startScale = startScale;
        this.endScale = endScale;
    }
}
