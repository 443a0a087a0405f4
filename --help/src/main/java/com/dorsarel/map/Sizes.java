package com.dorsarel.map;

import com.dorsarel.screen.DisplayHelper;

/**
 * These pixel values are computed once, when the interface is first initialized.
 */
public interface Sizes {
    int SPACING_LARGE = DisplayHelper.dpToPx(50);
    int SPACING_MEDIUM = DisplayHelper.dpToPx(50);
    int SPACING_SMALL = DisplayHelper.dpToPx(10);
}
