package com.dorsarel.dialog;

import android.content.Context;

import com.dorsarel.adapter.BaseListAdapter;

public abstract class SelectableListAdapter<T> extends BaseListAdapter<T> {
    /**
     * The chosen item. BottomListDialog finds it with indexOf, so equals decides matches.
     */
    public Object selected;

    public SelectableListAdapter(Context context) {
        super(context);
    }
}
