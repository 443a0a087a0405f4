package com.zenlanex.smart.gzlminiapp.open.callback;

import android.app.Dialog;

/**
 * Result callback whose delivered value is a Dialog; it adds no methods.
 */
public interface IMiniAppWidgetDialogCB extends IMiniAppResultCallback<Dialog> {
}
