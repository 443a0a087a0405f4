package com.dorsarel.device.listener;

import android.animation.ValueAnimator;

import com.dorsarel.lib.ty.device.R;
import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;

/**
 * Mirrors the animated value into the activity, and finishes the upgrade once the value reaches
 * 100.
 */
public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final DeviceFirmwareUpdateActivity activity;

    public ProgressAnimatorListener(DeviceFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int value = (Integer) animation.getAnimatedValue();
        activity.animStartProgress = value;
        if (value == 100) {
            activity.animatorStarted = false;
            activity.updateProgress(100);
            // The state is set before onUpgradeFinished so that call sees it.
            activity.upgradeState = 3;
            if (activity.showResultToast) {
                activity.showToast(R.string.a8_upgrade_success);
            }
            activity.refreshUpgradeInfo();
        }
    }
}
