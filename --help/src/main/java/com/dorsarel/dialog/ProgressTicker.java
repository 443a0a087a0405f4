package com.dorsarel.dialog;

public class ProgressTicker implements Runnable {
    public final FirmwareUpdateDialog owner;

    public ProgressTicker(FirmwareUpdateDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void run() {
        FirmwareUpdateDialog dialog = this.owner;
        int i = dialog.progress + 1;
        dialog.progress = i;
        dialog.progressView.setProgress(i);
        // Adds 1 every 1800 ms and stops at exactly 99 or when handler is null, leaving 100 to the
        // finishing animation.
        if (this.owner.progress != 99 && this.owner.handler != null) {
            this.owner.handler.postDelayed(this, 1800);
        }
    }

}
