/*
 * Draws a round direction pad and reports presses on it to DeviceRemoteControlActivity. The
 * direction field is shared by touch handling and drawing. ACTION_DOWN picks a direction from the
 * touch point. Moving into another sector, lifting, or cancelling resets the direction to 0 and
 * reports a stop. A gesture can therefore drive only the direction it started on; after a reset,
 * further moves are ignored until the next ACTION_DOWN. notifyDirection casts the listener to the
 * activity's TouchCaseHandler and changes that activity's mode, handler and status view directly.
 */
package com.dorsarel.lib.livi.a8.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceRemoteControlActivity;
import com.dorsarel.contour.MapLayerRouter;

public class RemoteControlView extends View {
    /**
     * Holds 0 when idle, 1 for up, 2 for right and 3 for left. draw reads it to choose and rotate
     * the ring image.
     */
    public int direction;

    public TouchCaseListener touchCaseListener;

    public Drawable backgroundDrawable;

    public Drawable ringDrawable;

    public Drawable upArrowDrawable;

    public Drawable leftArrowDrawable;

    public Drawable rightArrowDrawable;

    public Paint paint;

    public RemoteControlView(Context context) {
        this(context, null);
    }

    // Returns 1 for up, 2 for right, 3 for left, 0 when outside the ring
    public final int getDirection(float x, float y) {
        // Uses the current view size, so it gives meaningful results only after layout.
        int width = getWidth();
        int height = getHeight();
        int x0 = width / 2;
        int y0 = height / 2;
        int radius = Math.min(x0, y0);
        float tx = x - x0, ty = y - y0;
        double distance = MapLayerRouter.getInstance().distance(x, y, x0, y0);
        // Rejects touches beyond the pad radius and touches inside the inner quarter of the
        // radius. For a 200x200 view the radius is 100, so a valid touch lies between 25 and 100
        // from the centre.
        if (distance > radius || distance < radius * 0.25f)
            return 0;
        double tan30 = Math.tan(Math.PI / 6.0D);
        // Returns up when the touch is above the centre and within 60 degrees of vertical, which
        // is a 120-degree sector. Example: tx 20, ty -50 gives 20 < 50/0.577 ≈ 86.6, so the result
        // is up.
        if (ty < 0.0D && Math.abs(tx) < -ty / tan30)
            return 1;
        // Every other accepted touch goes to right or left by the sign of tx, so each of those
        // sectors also spans 120 degrees.
        if (tx > 0.0D)
            return 2;
        if (tx < 0.0D)
            return 3;
        // Reached only when tx is 0 and the touch is on or below the centre line.
        return 0;
    }

    public final void notifyDirection(int direction) {
        if (this.touchCaseListener != null) {
            DeviceRemoteControlActivity.TouchCaseHandler touchListener = 
            		(DeviceRemoteControlActivity.TouchCaseHandler)this.touchCaseListener;
            // A stop is sent only if the activity is moving. Repeated zero reports then send
            // "stop" once, and removing all handler callbacks ends the posted repeat runnable.
            if (direction == 0) {
                if (touchListener.owner.mode != 0) {
                    touchListener.owner.mode = 0;
                    touchListener.owner.mainHandler.removeCallbacksAndMessages(null);
                    touchListener.owner.sendRemoteCommand("stop");
                }
            } else if ((direction == 1 || direction == 2 || direction == 3)
            		&& !DeviceRemoteControlActivity.showDirectionDialogIfNeeded(
                    touchListener.owner, direction)) {
            	DeviceRemoteControlActivity activity = touchListener.owner;
                activity.mode = direction;
                if (activity.isRemoteEndFlag())
                    activity.statusText.setVisibility(View.VISIBLE);
                // Posting repeatRunnable begins the repeated command loop. It ends when
                // notifyDirection(0) clears the handler's callbacks.
                activity.mainHandler.post(activity.repeatRunnable);
            }
        }
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * Loads the drawables once at construction. Drawable w is the idle background and x is the
     * ring used while a direction is held.
     */
    public final void initResources(Context context) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        RectF ring = new RectF();
        RectF rect = new RectF();
        Path path = new Path();
        Resources res = context.getResources();
        this.backgroundDrawable = res.getDrawable(R.drawable.w);
        this.ringDrawable = res.getDrawable(R.drawable.x);
        this.upArrowDrawable = res.getDrawable(R.drawable.y);
        this.leftArrowDrawable = res.getDrawable(R.drawable.A);
        this.rightArrowDrawable = res.getDrawable(R.drawable.z);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        int x0 = width / 2;
        int y0 = height / 2;
        int radius = Math.min(x0, y0);
        if (this.direction == 0) {
            this.backgroundDrawable.setBounds(x0 - radius, y0 - radius, x0 + radius, y0 + radius);
            this.backgroundDrawable.draw(canvas);
        } else {
            this.ringDrawable.setBounds(x0 - radius, y0 - radius, x0 + radius, y0 + radius);
            float angle = 0.0F;
            switch (this.direction) {
                case 2:
                    angle = 120.0F;
                    break;
                case 3:
                    angle = -120.0F;
                    break;
            }
            // save and restore keep the rotation off the arrow icons drawn afterwards.
            canvas.save();
            canvas.rotate(angle, x0, y0);
            this.ringDrawable.draw(canvas);
            canvas.restore();
        }
        // Arrows sit at 68% of the radius. Screen y grows downward, so 1.5π places up above the
        // centre. π/6 and 5π/6 place right and left below the centre line, at the middle of their
        // sectors. Example: radius 100 puts the right arrow at x0+58, y0+34.
        float iconRadius = radius * 0.68F;
        drawIconAt(canvas, this.upArrowDrawable, x0, y0, iconRadius, 1.5D * Math.PI);
        drawIconAt(canvas, this.rightArrowDrawable, x0, y0, iconRadius, Math.PI / 6.0D);
        drawIconAt(canvas, this.leftArrowDrawable, x0, y0, iconRadius, 5.0D * Math.PI / 6.0D);
    }

    /**
     * Centres the drawable's intrinsic size on the polar point (r, radian) around (x0, y0). The
     * offsets are truncated to whole pixels.
     */
    public final void drawIconAt(Canvas canvas, Drawable drawable, int x0, int y0, float r, double radian) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int x = x0 + (int)(r * Math
                .cos(radian));
        int y = y0 + (int)(r * Math
                .sin(radian));
        drawable.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int direction;
        // Secondary-pointer actions fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A gesture that started outside the ring, or that was already reset, ignores
                // moves.
                if (this.direction == 0)
                    return true;
                direction = getDirection(event.getX(), event.getY());
                // Leaving the starting sector stops the movement instead of switching direction.
                if (direction != this.direction) {
                    notifyDirection(0);
                    this.direction = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.direction != 0) {
                    notifyDirection(0);
                    this.direction = 0;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Records even a 0 result, so a touch that starts outside the ring stays idle for
                // the rest of the gesture.
                direction = getDirection(event.getX(), event.getY());
                this.direction = direction;
                if (direction != 0)
                    notifyDirection(direction);
                break;
            default:
                return true;
        }
        // Redraws so the ring or background reflects the new direction.
        invalidate();
        // Always consumes the event, so later events of the same gesture keep arriving.
        return true;
    }

    public void setOnTouchCaseListener(TouchCaseListener listener) {
        this.touchCaseListener = listener;
    }

    /**
     * notifyDirection expects implementations to be DeviceRemoteControlActivity.TouchCaseHandler,
     * because it casts the listener to that type.
     */
    public interface TouchCaseListener {
        void onTouchStart(int direction);

        void onTouchEnd();

        void onTouchTooQuickly();
    }
}
