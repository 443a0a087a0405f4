/*
 * Vertical letter index that divides its height evenly among the entries of letters and draws each
 * one centered in its slot. Touch down and move map the finger's y to an index. When that index
 * changes and is in range, the listener (with a centered toast) and the optional textDialog are
 * updated, and the view redraws with that letter highlighted. Lifting the finger clears the
 * selection and hides textDialog.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ColorUtils;

/**
 * 字母快速定位栏，触摸滑动时回调当前选中的字母
 */
public class QuickLocationBar extends View {
    public OnTouchLetterChangedListener touchListener;
    /**
     * setBarList replaces this array, and both the index calculation and the drawing loop use its
     * current length.
     */
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    public Paint paint = new Paint();
    /**
     * -1 means no letter is highlighted. It is reset to -1 on ACTION_UP.
     */
    public int selectedIndex = -1;
    public TextView textDialog;
    public Toast letterToast;
    public TextView letterToastText;

    public QuickLocationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickLocationBar(Context context) {
        super(context);
    }

    /**
     * The Toast object is created once and reused, but its layout is inflated again on every call.
     */
    public final void showLetterToast(String letter) {
        if (letterToast == null) {
            letterToast = new Toast(getContext());
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.M1, null);
        letterToastText = view.findViewById(R.id.ue);
        letterToast.setView(view);
        letterToast.setGravity(Gravity.CENTER, 0, 0);
        letterToast.setDuration(Toast.LENGTH_SHORT);
        letterToastText.setText(letter);
        letterToast.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldLetter = selectedIndex;
        // Scales y to an index. With a height of 520 and 26 letters, y = 100 gives (int) 5.0 = 5,
        // the letter F. Indexes outside 0 to length-1, which occur when the finger leaves the bar,
        // are ignored below.
        final int newLetter = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                setBackgroundColor(Color.TRANSPARENT);
                invalidate();

                if (textDialog != null) {
                    textDialog.setVisibility(View.GONE);
                }

                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Comparing with the previous index means the listener and toast fire only once
                // per letter while the finger moves.
                if (oldLetter != newLetter) {
                    if (newLetter >= 0 && newLetter < letters.length) {
                        if (touchListener != null) {
                            touchListener.onLetterChanged(newLetter, letters[newLetter]);
                            showLetterToast(letters[newLetter]);
                        }

                        if (textDialog != null) {
                            textDialog.setText(letters[newLetter]);
                            textDialog.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = newLetter;
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint p = paint;
        // Integer division, so leftover pixels below the last slot stay empty. Each letter's
        // baseline sits at the bottom of its slot.
        final int singleHeight = getHeight() / letters.length;
        final int width = getWidth();

        for (int i = 0; i < letters.length; i++) {
            // Color, size and anti-aliasing are set again on every pass because p.reset() at the
            // end clears them. The reset also stops the highlight color and bold text from
            // spreading to later letters.
            ColorUtils.setPaintColorByAppType(paint,
                    UIUtils.getColor(R.color.Y),  UIUtils.getColor(R.color.Z),UIUtils.getColor(com.quatator.library.R.color.colorRes5));
            paint.setAntiAlias(true);
            paint.setTextSize(UIUtils.dpToPx(11));
            if (i == selectedIndex) {
                p.setColor(getResources().getColor(com.quatator.library.R.color.colorRes2));
                p.setFakeBoldText(true);
            }

            float xPos = width / 2 - p.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, p);

            p.reset();
        }
    }

    public void setBarList(String[] newLetters) {
        this.letters = newLetters;
        requestLayout();
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener onTouchLetterChangedListener) {
        touchListener = onTouchLetterChangedListener;
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public interface OnTouchLetterChangedListener {
        public void onLetterChanged(int position, String letter);
    }

}
