package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick: a base circle with a knob the finger drags. While touched it reports the direction the
 * knob points to through OnShakeListener, sorted into 2, 4 or 8 sectors as the DirectionMode says.
 * In CALL_BACK_MODE_STATE_CHANGE a direction is reported only when it changes.
 */
public class RockerView extends View {

    public enum CallBackMode {
        CALL_BACK_MODE_MOVE,
        CALL_BACK_MODE_STATE_CHANGE
    }

    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL,
        DIRECTION_2_VERTICAL,
        DIRECTION_4_ROTATE_0,
        DIRECTION_4_ROTATE_45,
        DIRECTION_8
    }

    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        void onDirection(Direction direction);

        void onFinish();
    }

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode = DirectionMode.DIRECTION_8;
    private OnShakeListener listener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.parseColor("#33000000"));
        knobPaint.setColor(Color.parseColor("#3A7BFF"));
    }

    public void setCallBackMode(CallBackMode mode) {
        this.callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        this.directionMode = mode;
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    private float baseRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = centerX();
        float cy = centerY();
        float r = baseRadius();
        canvas.drawCircle(cx, cy, r, basePaint);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, r / 3f, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onStart();
                }
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                knobY = -1;
                lastDirection = Direction.DIRECTION_CENTER;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveKnob(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        float distance = (float) Math.hypot(dx, dy);
        float limit = baseRadius() * 2f / 3f;
        if (distance > limit) {
            dx = dx * limit / distance;
            dy = dy * limit / distance;
        }
        knobX = centerX() + dx;
        knobY = centerY() + dy;
        invalidate();
        if (distance < baseRadius() / 6f) {
            return;
        }
        Direction direction = directionOf(Math.toDegrees(Math.atan2(dy, dx)));
        if (callBackMode == CallBackMode.CALL_BACK_MODE_STATE_CHANGE && direction == lastDirection) {
            return;
        }
        lastDirection = direction;
        if (listener != null) {
            listener.onDirection(direction);
        }
    }

    /** Angle in degrees, 0 pointing right and growing clockwise (screen y points down). */
    public Direction directionOf(double angle) {
        double a = (angle + 360) % 360;
        switch (directionMode) {
            case DIRECTION_2_HORIZONTAL:
                return a > 90 && a <= 270 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_RIGHT;
            case DIRECTION_2_VERTICAL:
                return a < 180 ? Direction.DIRECTION_DOWN : Direction.DIRECTION_UP;
            case DIRECTION_4_ROTATE_0:
                if (a < 90) {
                    return Direction.DIRECTION_DOWN_RIGHT;
                } else if (a < 180) {
                    return Direction.DIRECTION_DOWN_LEFT;
                } else if (a < 270) {
                    return Direction.DIRECTION_UP_LEFT;
                }
                return Direction.DIRECTION_UP_RIGHT;
            case DIRECTION_4_ROTATE_45:
                if (a >= 45 && a < 135) {
                    return Direction.DIRECTION_DOWN;
                } else if (a >= 135 && a < 225) {
                    return Direction.DIRECTION_LEFT;
                } else if (a >= 225 && a < 315) {
                    return Direction.DIRECTION_UP;
                }
                return Direction.DIRECTION_RIGHT;
            default:
                Direction[] sectors = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_DOWN_RIGHT,
                        Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_LEFT,
                        Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_UP, Direction.DIRECTION_UP_RIGHT};
                return sectors[(int) (((a + 22.5) % 360) / 45)];
        }
    }
}
