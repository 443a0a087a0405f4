package com.dorsarel.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind a row when it is swiped open.
 */
public class SwipeMenu {
    public final Context context;
    public final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }
}
