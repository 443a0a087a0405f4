/*
 * Shows a tips dialog with an optional title, content text and up to two buttons. The constructor
 * looks up every view, and updateVisibility hides them all, so only the parts turned on by
 * setTitle, setContent or the button setters appear. Each button setter goes through bindButton,
 * which reveals the button, recomputes both dividers and wires a click that dismisses before
 * calling the caller's listener. Setters return this so calls can be chained.
 */
package com.dorsarel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.ViewHelper;

public class TipsDialog extends BaseDialog implements ViewHelper {
    public View buttonDivider;
    public TextView contentView;
    public View divider;
    public TextView leftButton;
    public TextView rightButton;
    public TextView titleView;

    /**
     * The ViewHelper overrides below only forward to static ViewHelper methods, with this dialog
     * as the first argument.
     */
    @Override
    public void setViewsSelected(boolean selected, View... views) {
        ViewHelper.setViewsSelectedFlag(this, selected, views);
    }

    @Override
    public void setViewSelectedFlag(boolean visible, View view) {
        ViewHelper.setViewVisibleFlag(this, visible, view);
    }

    @Override
    public void setEnabledIfTextValid(boolean trim, View view, TextView... textViews) {
        ViewHelper.enableIfTextsValid(this, trim, view, textViews);
    }

    @Override
    public void bindClickListenerByIds(View.OnClickListener onClickListener, ContentViewHost contentViewHost, Object... ids) {
        ViewHelper.bindClickListeners(this, onClickListener, contentViewHost, ids);
    }

    @Override
    public void setViewSelected(View view, boolean visible) {
        ViewHelper.setViewVisibleIfTrue(this, view, visible);
    }

    @Override
    public void setViewsVisibleState(boolean visible, View... views) {
        ViewHelper.setViewsVisible(this, visible, views);
    }

    @Override
    public void setViewVisibility(View view, int visibility) {
        ViewHelper.setVisibilityIfChanged(this, view, visibility);
    }

    @Override
    public void setClickListeners(View.OnClickListener onClickListener, View... views) {
        ViewHelper.bindClickListenerToViews(this, onClickListener, views);
    }

    @Override
    public void setViewVisibleState(boolean selected, View view) {
        ViewHelper.setSelectedIfChanged(this, selected, view);
    }

    public TipsDialog(Context context) {
        super(context, R.style.LiviDialogDefault, R.layout.livi_base_dialog_livi_tips_1);
        this.titleView = findViewById(R.id.tvTitle);
        this.contentView = findViewById(R.id.tvContent);
        this.leftButton = findViewById(R.id.btn1);
        this.rightButton = findViewById(R.id.btn2);
        this.divider = findViewById(R.id.line);
        this.buttonDivider = findViewById(R.id.btnLine);
        updateVisibility();
    }

    /**
     * Reveals the title through the same call bindButton uses to reveal a button, then sets the
     * text.
     */
    public TipsDialog setTitle(String title) {
        setViewSelectedFlag(true, this.titleView);
        this.titleView.setText(title);
        return this;
    }

    /**
     * Resolves the resource to a string and goes through setTitle.
     */
    public TipsDialog setTitleResId(int titleResId) {
        return setTitle(this.context.getString(titleResId));
    }

    /**
     * Same reveal-then-set steps as setTitle, for the content text.
     */
    public TipsDialog setContent(String content) {
        setViewSelectedFlag(true, this.contentView);
        this.contentView.setText(content);
        return this;
    }

    public void updateVisibility() {
        setViewsVisibleState(false, this.titleView, this.contentView, this.leftButton, this.rightButton, this.divider, this.buttonDivider);
    }

    /**
     * Example: setLeftButton alone shows the left button and the divider but keeps buttonDivider
     * hidden; adding setRightButton then shows buttonDivider as well, since both buttons are now
     * visible.
     */
    public TipsDialog setLeftButton(int textResId, View.OnClickListener onClickListener) {
        bindButton(this.leftButton, this.context.getString(textResId), onClickListener);
        return this;
    }

    /**
     * The button is made visible before the divider checks, so they count it.
     * The top divider follows either button; buttonDivider appears only when both buttons are
     * visible.
     */
    public final void bindButton(TextView textView, String text, final View.OnClickListener onClickListener) {
        setViewSelectedFlag(true, textView);
        setViewSelected(this.divider, this.leftButton.getVisibility() == View.VISIBLE || this.rightButton.getVisibility() == View.VISIBLE);
        setViewSelected(this.buttonDivider, this.leftButton.getVisibility() == View.VISIBLE && this.rightButton.getVisibility() == View.VISIBLE);
        // Both setters pass a resolved resource string, so a null text only arises from other
        // callers and keeps the label from the layout.
        if (text != null) {
            textView.setText(text);
        }
        // Dismissing comes first, so the listener runs with the dialog already dismissed; a null
        // listener makes the button a plain close button.
        textView.setOnClickListener(new DebouncedClickListener() {
            @Override // com.dorsarel.ui.DebouncedClickListener
            public void handleClick(View view) {
                TipsDialog.this.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Mirrors setLeftButton for the right button, with the same divider rules.
     */
    public TipsDialog setRightButton(int textResId, View.OnClickListener onClickListener) {
        bindButton(this.rightButton, this.context.getString(textResId), onClickListener);
        return this;
    }
}
