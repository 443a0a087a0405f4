package app.stepbar;

import com.dorsarel.lib.livi.a8.view.StepSelectBar;

public abstract class StepSelectBarListeners {
    /**
     * Does nothing; the listener and step are not read.
     */
    public static void onStepSelected(StepSelectBar.StepListener listener, int step) {
    }
}
