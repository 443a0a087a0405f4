package com.dorsarel.robot;

import android.view.View;

import app.data.ResourceStrings;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.ui.DebouncedClickListener;

/**
 * Closes the bottom dialog, then sends the confirm command with false; the dialog is closed even
 * if sending throws.
 */
public class DismissAndCancelClick extends DebouncedClickListener {
    public final BottomDialog dialog;
    public final DeviceRobotPresenter presenter;

    @Override
    public void handleClick(View view) {
        this.dialog.dismiss();
        this.presenter.sendControl(ResourceStrings.getCurrentDevice().buildConfirmCommand(false));
    }

    public DismissAndCancelClick( DeviceRobotPresenter deviceRobotPresenter,  BottomDialog bottomDialog) {
        this.presenter = deviceRobotPresenter;
        this.dialog = bottomDialog;
    }
}
