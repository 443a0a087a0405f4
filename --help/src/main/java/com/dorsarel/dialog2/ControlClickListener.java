package com.dorsarel.dialog2;

import android.view.View;

import com.dorsarel.ui.DebouncedClickListener;

/**
 * Resets every list of the ScanRangeDialog to the entry with id 0, then refreshes its view.
 */
public class ControlClickListener extends DebouncedClickListener {
    public final ScanRangeDialog control;

    public ControlClickListener(ScanRangeDialog control) {
        super();
        this.control = control;
    }

    @Override
    public void handleClick(View view) {

        // The end list is reset only while it is enabled.
        if (control.endEnabled) {
            control.endAdapter.setSelectedItem(0);
            // Math.max turns -1, meaning no entry with id 0, into step 0.
            control.endStepBar.setCurrentStep(Math.max(control.endAdapter.selectedPosition, 0), true);
        }

        control.startAdapter.setSelectedItem(0);
        control.startStepBar.setCurrentStep(Math.max(control.startAdapter.selectedPosition, 0), true);

        if (control.modeEnabled)
            control.modeAdapter.setSelectedItem(0);

        ScanRangeDialog.updateView(control);
    }
}
