package com.dorsarel.robot;

import android.view.View;

import com.dorsarel.map2.CleaningState;
import com.dorsarel.ui.DebouncedClickListener;

/**
 * Bound to one CleaningState at construction; each handled click asks the presenter to send that
 * state.
 */
public class SetModeClick extends DebouncedClickListener {
    public final CleaningState mode;
    public final DeviceRobotPresenter presenter;

    @Override
    public void handleClick(View view) {
        this.presenter.sendStateCommand(this.mode);
    }

    public SetModeClick(final DeviceRobotPresenter deviceRobotPresenter, final CleaningState cleaningState) {
        presenter = deviceRobotPresenter;
        mode = cleaningState;
    }
}
