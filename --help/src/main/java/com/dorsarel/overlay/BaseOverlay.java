package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.map.MapState;

import java.util.List;

/**
 * Overlays form a chain. Each wraps a delegate, draws on top of it, and hands touches down to it.
 */
public abstract class BaseOverlay implements OverlayHost {

    public boolean handled;
    public MapState mapState;
    public OverlayHost delegate;

    public BaseOverlay(OverlayHost delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean drawLayer(Canvas canvas) {
        // Remembered for onTouch. This layer draws, and accepts touches, only when the layer below
        // drew.
        handled = delegate.drawLayer(canvas);
        if (handled) {
            onDraw(canvas);
        }
        return handled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Before the first draw, and while the layer below draws nothing, touches are refused.
        if (!handled) {
            return false;
        }
        return delegate.onTouch(view, event);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public List getIds() {
        return delegate.getIds();
    }

    @Override
    public void onMapChanged() {
        delegate.onMapChanged();
    }

    /**
     * Maps a touch into the unrotated view frame. At 180° in a 1080x1920 view, (100, 200) becomes
     * (980, 1720). Angles other than 90/180/270 pass through. The returned array is the shared
     * tmpPoint, so the next call overwrites it.
     */
    public float[] rotateTouchPoint(View view, float x, float y) {
        int angle = getMapState().getRotation();
        float[] out = getMapState().tmpPoint;
        if (angle == 0) {
            out[0] = x;
            out[1] = y;
        } else if (angle == 90) {
            // View sizes use integer division before the touch offset is added.
            out[0] = view.getWidth() / 2 - view.getHeight() / 2 + y;
            out[1] = view.getHeight() / 2 + view.getWidth() / 2 - x;
        } else if (angle == 180) {
            out[0] = view.getWidth() - x;
            out[1] = view.getHeight() - y;
        } else if (angle == 270) {
            out[0] = view.getWidth() / 2 + view.getHeight() / 2 - y;
            out[1] = view.getHeight() / 2 - view.getWidth() / 2 + x;
        } else {
            out[0] = x;
            out[1] = y;
        }
        return out;
    }

    public float[] getTouchPoint(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return rotateTouchPoint(view, x, y);
    }

    @Override
    public MapState getMapState() {
        // Looked up once. Later calls keep returning this object.
        if (mapState == null) {
            mapState = delegate.getMapState();
        }
        return mapState;
    }

    public abstract void onDraw(Canvas canvas);

}
