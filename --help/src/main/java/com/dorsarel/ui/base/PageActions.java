package com.dorsarel.ui.base;

import android.os.Bundle;

import com.dorsarel.activity.ActivityLauncher;
import com.dorsarel.toast.Toaster;
import com.dorsarel.reflect.LibNames;

/**
 * Adds action routing by library names to launching and toasts. getHelper gives the PageActions to
 * route through.
 */
public interface PageActions extends ActivityLauncher, Toaster {
    boolean handleAction(LibNames names, String action, Bundle params);

    PageActions getHelper();
}
