package com.quatator.robotlife.ui.device.timing_task;

import com.quatator.library.base.BaseViewModel;

public class TimingTaskViewModel extends BaseViewModel {
}
