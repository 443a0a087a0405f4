package com.quatator.robotlife.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

public class MyTabLayout extends TabLayout {

    public MyTabLayout(@NonNull @NotNull Context context) {
        super(context);
        adjustTabWidth();
    }

    public MyTabLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        adjustTabWidth();
    }

    public MyTabLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustTabWidth();
    }


    /**
     * Runs after super, so the value written into TabLayout's private field scrollableTabMinWidth is the one kept. It
     * receives a quarter of the screen width; for example, 1080 px gives 270. If the field is
     * absent, the stack trace is printed and TabLayout keeps its own value.
     */
    public final void adjustTabWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int scrollableTabMinWidth = screenWidth / 4;
        try {
            Field field = TabLayout.class.getDeclaredField("scrollableTabMinWidth");
            field.setAccessible(true);
            field.set(this, scrollableTabMinWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
