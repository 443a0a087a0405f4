package com.quatator.robotlife.ui.device.setting.mop_floor;

import com.quatator.library.base.BaseViewModel;

/**
 * Model of the bind-a-sweeper screen; the screen hands itself over so loading dialogs show on it.
 */
public class BindSweepRobotViewModel extends BaseViewModel {

    public void init(BindSweepRobotActivity activity) {
        setContext(activity);
    }
}
