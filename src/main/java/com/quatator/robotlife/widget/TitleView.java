/*
 * Builds its four children in code rather than inflating a layout: back arrow, title, right icon
 * and right text, with the last two hidden until set. Each child's click listener calls several
 * CallBack methods in a fixed order, and nothing is called while no CallBack is set. Because every
 * CallBack method has an empty default, overriding any one of them is enough. editState is only
 * stored and returned, and refresh requests a new layout and a redraw.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back arrow on the left, the title in the middle, and on the right either an icon or
 * a text button. Taps are reported to the CallBack set with setClickListener.
 */
public class TitleView extends RelativeLayout {

    private final ImageView backView;
    private final TextView titleText;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    private CallBack callBack;
    private boolean editState;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp is both the minimum bar height and the side of the square back and icon slots; at
        // density 3 it is 144 px.
        int height = dp(48);
        setMinimumHeight(height);

        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Equal margins of one slot width on each side keep the centred title clear of the back
        // arrow and the icon slot, and a long title is cut with an ellipsis at the end.
        titleParams.leftMargin = height;
        titleParams.rightMargin = height;
        addView(titleText, titleParams);

        rightImageView = new ImageView(context);
        rightImageView.setScaleType(ImageView.ScaleType.CENTER);
        rightImageView.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(height, height);
        // The icon and the text button both align to the end edge in the same place, so they
        // overlap if both are visible.
        imageParams.addRule(ALIGN_PARENT_END);
        imageParams.addRule(CENTER_VERTICAL);
        addView(rightImageView, imageParams);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(Color.DKGRAY);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);
        rightTextView.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        textParams.addRule(ALIGN_PARENT_END);
        textParams.addRule(CENTER_VERTICAL);
        addView(rightTextView, textParams);

        // On each tap both back callbacks run in this order; while setBackEnabled(false) is in
        // effect the disabled arrow delivers no click.
        backView.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onBackClick();
                callBack.onLeftClick();
            }
        });
        rightImageView.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onRightClick();
                callBack.onRightImageClick();
                callBack.onRightIconClick();
            }
        });
        titleText.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onTitleClick();
                callBack.onMiddleClick();
                callBack.onCenterClick();
            }
        });
        rightTextView.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onRightTextClick();
                callBack.onRightSecondClick();
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setClickListener(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setBackVisible(boolean visible) {
        // INVISIBLE, unlike the GONE used for the right-hand views, hides the arrow and stops its
        // taps while keeping its space.
        backView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** While disabled (an upgrade running, say) the back arrow is dimmed and ignores taps. */
    public void setBackEnabled(boolean enabled) {
        backView.setEnabled(enabled);
        backView.setAlpha(enabled ? 1f : 0.3f);
    }

    public void setLeftVisible(boolean visible) {
        setBackVisible(visible);
    }

    /** A resource id of 0 hides the right icon. */
    public void setRightImg(int resId) {
        // Any non-zero id both sets the image and makes the icon visible.
        if (resId == 0) {
            rightImageView.setVisibility(GONE);
        } else {
            rightImageView.setImageResource(resId);
            rightImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting text does not show the text button; setRightTextVisible(true) is needed as well.
     */
    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightTextVisible(boolean visible) {
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    public boolean isEditState() {
        return editState;
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Tap callbacks. Back arrow: onBackClick / onLeftClick; right icon: onRightClick /
     * onRightImageClick / onRightIconClick; title: onTitleClick / onMiddleClick / onCenterClick;
     * right text: onRightTextClick / onRightSecondClick.
     */
    public interface CallBack {
        default void onBackClick() {
        }

        default void onLeftClick() {
        }

        default void onRightClick() {
        }

        default void onRightImageClick() {
        }

        default void onRightIconClick() {
        }

        default void onTitleClick() {
        }

        default void onMiddleClick() {
        }

        default void onCenterClick() {
        }

        default void onRightTextClick() {
        }

        default void onRightSecondClick() {
        }

        default void onExtraClick() {
        }

        default void onSubtitleClick() {
        }

        default void onLastClick() {
        }
    }
}
