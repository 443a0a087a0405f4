package com.dorsarel.ui;

import android.view.View;

/**
 * Suppresses repeat clicks arriving within 400 ms of the last accepted one.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - this.lastClickTime < 400L) {
            return; // ignore du click trop rapide
        }
        // Only accepted clicks move the window, so a steady stream of fast taps is measured from
        // the last tap that got through.
        this.lastClickTime = now;
        this.handleClick(v);
    }

    public abstract void handleClick(View v);
}
