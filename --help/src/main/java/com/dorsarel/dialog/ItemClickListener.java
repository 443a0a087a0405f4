package com.dorsarel.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicks before the dialog is ready are ignored. Otherwise the dialog is dismissed even when no
 * listener is set.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final BottomListDialog dialog;
    public final BottomListDialog.ItemSelectListener listener;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.dialog.ready) {
            return;
        }
        this.dialog.dismiss();
        if (this.listener == null) {
            return;
        }
        // The item is read after dismiss(), so the adapter must still hold its items at this
        // point.
        Object item = this.dialog.adapter.getItem(position);
        this.listener.onItemSelected(position, item);
    }

    public ItemClickListener(BottomListDialog dialog, BottomListDialog.ItemSelectListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
}
