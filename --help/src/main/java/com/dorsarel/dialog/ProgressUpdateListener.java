package com.dorsarel.dialog;

import android.animation.ValueAnimator;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FirmwareUpdateDialog owner;

    public ProgressUpdateListener(FirmwareUpdateDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.owner.progressView.setProgress(intValue);
        // The equality check assumes the animator lands exactly on 100; only then does it clear
        // the animating flag and finish the upgrade.
        if (intValue == 100) {
            FirmwareUpdateDialog.setAnimating(this.owner, false);
            FirmwareUpdateDialog.onUpgradeFinished(this.owner);
        }
    }

}
