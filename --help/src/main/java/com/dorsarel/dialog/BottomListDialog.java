package com.dorsarel.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.util.ViewHelper;

import java.util.List;

/**
 * Bottom sheet list. The title, confirm button and divider start hidden; only setTitleRes shows
 * the title.
 */
public class BottomListDialog<T> extends BottomDialog implements ViewHelper {
    public SelectableListAdapter adapter;
    public TextView confirmButton;
    public View divider;
    public TextView titleView;
    public ListView listView;
    /**
     * Bound to the main looper, so showRunnable flips ready on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true 300 ms after each onStart, and is reset to false in onStop.
     */
    public boolean ready;
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            boolean unused = BottomListDialog.this.ready = true;
        }
    };

    public interface ItemSelectListener<T> {
        void onItemSelected(int i, T item);
    }

    @Override
    public void setViewsSelected(boolean z, View... viewArr) {
        ViewHelper.setViewsSelectedFlag(this, z, viewArr);
    }

    @Override
    public void setViewSelectedFlag(boolean z, View view) {
        ViewHelper.setViewVisibleFlag(this, z, view);
    }

    @Override
    public void setEnabledIfTextValid(boolean z, View view, TextView... textViewArr) {
        ViewHelper.enableIfTextsValid(this, z, view, textViewArr);
    }

    @Override
    public void bindClickListenerByIds(View.OnClickListener onClickListener, ContentViewHost contentViewHost, Object... objArr) {
        ViewHelper.bindClickListeners(this, onClickListener, contentViewHost, objArr);
    }

    @Override
    public void setViewSelected(View view, boolean z) {
        ViewHelper.setViewVisibleIfTrue(this, view, z);
    }

    @Override
    public void setViewVisibility(View view, int i) {
        ViewHelper.setVisibilityIfChanged(this, view, i);
    }

    @Override
    public void setClickListeners(View.OnClickListener onClickListener, View... viewArr) {
        ViewHelper.bindClickListenerToViews(this, onClickListener, viewArr);
    }

    @Override
    public void setViewVisibleState(boolean z, View view) {
        ViewHelper.setSelectedIfChanged(this, z, view);
    }

    public BottomListDialog(Context context) {
        this(context, R.layout.livi_base_dialog_bottom_list);
    }

    public BottomListDialog(Context context, int i) {
        super(context, R.style.LiviCustomButtonDialog, i);
    }

    /**
     * Requires initViews to have run, since titleView is read here.
     */
    public BottomListDialog setTitleRes(int i) {
        setViewSelectedFlag(true, this.titleView);
        this.titleView.setText(i);
        this.titleView.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * Replaces the contents. A null list leaves the list empty. The selection is not cleared.
     */
    public BottomListDialog setItems(List list) {
        this.adapter.items.clear();
        if (list != null) {
            this.adapter.items.addAll(list);
        }
        this.adapter.notifyDataSetChanged();
        return this;
    }

    public BottomListDialog setSelected(Object selected) {
        this.adapter.selected = selected;
        this.adapter.notifyDataSetChanged();
        Object current = this.adapter.selected;
        // A null selection, or an item not in the list, leaves the scroll position unchanged.
        int position = current == null ? -1 : this.adapter.items.indexOf(current);
        if (position >= 0) {
            this.listView.setSelection(position);
        }
        return this;
    }

    public BottomListDialog setSelectedIndex(int i) {
        // The item is stored, not the index, so a later setItems keeps the selection if an equal
        // item is present.
        this.adapter.selected = this.adapter.getItem(i);
        this.adapter.notifyDataSetChanged();
        Object current = this.adapter.selected;
        int position = current == null ? -1 : this.adapter.items.indexOf(current);
        if (position >= 0) {
            this.listView.setSelection(position);
        }
        return this;
    }

    /**
     * Called once from initViews. Override it to supply a different row adapter.
     */
    public SelectableListAdapter createAdapter(Context context) {
        return new TextListAdapter<>(context);
    }

    @Override
    public void setViewsVisibleState(boolean z, View... viewArr) {
        ViewHelper.setViewsVisible(this, z, viewArr);
    }

    @Override
    public void initViews() {
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.listView = (ListView) findViewById(R.id.mListView);
        this.adapter = createAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        this.confirmButton = (TextView) findViewById(R.id.btn1);
        this.divider = findViewById(R.id.line);
        setViewsVisibleState(false, this.titleView, this.confirmButton, this.divider);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.handler.postDelayed(this.showRunnable, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.ready = false;
        // Drops the pending showRunnable, so a dialog closed within 300 ms cannot have ready set
        // afterwards.
        this.handler.removeCallbacksAndMessages(null);
    }
}
