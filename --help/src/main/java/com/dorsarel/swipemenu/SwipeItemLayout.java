package com.dorsarel.swipemenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a SwipeMenuListView: the adapter's view over its menu buttons. Swiping left moves the
 * content aside by up to the menu's width.
 */
public class SwipeItemLayout extends FrameLayout {

    public interface OnItemButtonClickListener {
        void onButtonClick(SwipeItemLayout layout, SwipeMenu menu, int index);
    }

    public View contentView;
    public final LinearLayout menuView;
    public final SwipeMenu menu;
    public int position;
    public int menuWidth;
    public float offset;
    public OnItemButtonClickListener buttonClickListener;

    public SwipeItemLayout(View contentView, SwipeMenu menu) {
        super(contentView.getContext());
        this.menu = menu;
        Context context = contentView.getContext();
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.menuItems.size(); i++) {
            SwipeMenuItem item = menu.menuItems.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            if (item.titleSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            button.setBackground(item.background);
            final int index = i;
            button.setOnClickListener(v -> {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(SwipeItemLayout.this, SwipeItemLayout.this.menu, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            menuWidth += item.width;
        }
        addView(menuView, new LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        setContentView(contentView);
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyOffset(offset);
    }

    public void applyOffset(float value) {
        offset = Math.max(-menuWidth, Math.min(0, value));
        contentView.setTranslationX(offset);
        menuView.setTranslationX(menuWidth + offset);
    }

    public boolean isOpen() {
        return menuWidth > 0 && offset <= -menuWidth;
    }

    public void openMenu() {
        applyOffset(-menuWidth);
    }

    public void closeMenu() {
        applyOffset(0);
    }

    /**
     * At the end of a swipe the row snaps open past half the menu width, else shut.
     */
    public void settle() {
        if (offset < -menuWidth / 2f) {
            openMenu();
        } else {
            closeMenu();
        }
    }
}
