/*
 * Implements the sweeper history-deletion callback with empty success and error handlers, so both
 * outcomes are silently ignored.
 */
package com.quatator.robotlife.ui.device.history_clear_record_list;

import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;

class DeleteHistoryCallback implements IThingDelHistoryCallback {
    @Override
    public void onError(String errorCode, String errorMessage) {}

    @Override
    public void onSuccess() {}
}
