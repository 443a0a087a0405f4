package com.dorsarel.model;

/**
 * An option with an icon: iconResId is the normal icon, drawableRes the one drawn on the map.
 */
public class IconEntry {
    public int id;
    public int value;
    public String label;
    public String title;
    public int iconResId;
    public int iconRes;
    public int drawableRes;

    public IconEntry(int iconRes, String label, int id) {
        this(iconRes, iconRes, label, id);
    }

    public IconEntry(int iconRes, int drawableRes, String label, int id) {
        this.iconResId = iconRes;
        this.iconRes = iconRes;
        this.drawableRes = drawableRes;
        this.label = label;
        this.title = label;
        this.id = id;
        this.value = id;
    }
}
