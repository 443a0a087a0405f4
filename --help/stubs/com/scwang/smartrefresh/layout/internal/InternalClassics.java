// Stand-in for SmartRefreshLayout 1.x's InternalClassics: a row with a spinner and a state text, shared by the classic header and footer.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalClassics extends LinearLayout {
    public final TextView titleText;
    public final ProgressBar progressView;
    private final int heightPx;

    public InternalClassics(Context context, AttributeSet attrs, int heightDp) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        heightPx = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        int spinner = (int) (20 * context.getResources().getDisplayMetrics().density);
        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(spinner, spinner);
        lp.rightMargin = spinner / 2;
        addView(progressView, lp);
        titleText = new TextView(context);
        titleText.setTextSize(14);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
    }

    public View getView() {
        return this;
    }

    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        String text = textFor(newState);
        if (text != null) {
            titleText.setText(text);
        }
        progressView.setVisibility(newState == RefreshState.Refreshing || newState == RefreshState.Loading ? VISIBLE : GONE);
    }

    /** The text shown in a state, or null to keep the current one. */
    protected abstract String textFor(RefreshState state);
}
