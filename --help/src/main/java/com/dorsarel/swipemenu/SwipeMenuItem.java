package com.dorsarel.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: width in pixels, title size in sp.
 */
public class SwipeMenuItem {
    public final Context context;
    public Drawable background;
    public int width;
    public String title;
    public int titleSize;
    public int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }
}
