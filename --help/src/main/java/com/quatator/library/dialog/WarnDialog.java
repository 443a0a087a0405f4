package com.quatator.library.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class WarnDialog extends ConfirmDialog {



    /**
     * Single-button variant: it has no negative button and cannot be cancelled.
     */
    public WarnDialog(Context context) {
        super(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onStart's updateContent, so this hidden state is what gets applied.
        // It overrides anything set before show().
        setNegativeVisibility(View.GONE);
        setCancelable(false);
    }






}
