/*
 * Shows a list in a bottom dialog: initViews builds the adapter from createAdapter, attaches it to
 * the ListView and hides the title, confirm button and divider. setItems refills the adapter, and
 * setSelected and setSelectedIndex store the chosen item in the adapter and scroll the list to it.
 * setTitleRes reveals the title. A main-thread Handler flips ready to true 300 ms after onStart,
 * and onStop clears the flag and drops the pending post.
 */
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

public class BottomListDialog<T> extends BottomDialog implements ViewHelper {
    public SelectableListAdapter adapter;
    public TextView confirmButton;
    public View divider;
    public TextView titleView;
    public ListView listView;
    /**
     * Bound to the main looper, so showRunnable runs on the UI thread; onStop removes everything
     * queued on this handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False until 300 ms after each start, and reset on every stop.
     */
    public boolean ready;
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            BottomListDialog.this.ready = true;
        }
    };

    public interface ItemSelectListener<T> {
        void onItemSelected(int index, T item);
    }

    /**
     * Each ViewHelper override below only forwards to a static ViewHelper method, passing this
     * dialog as the first argument.
     */
    @Override
    public void setViewsSelected(boolean selected, View... views) {
        ViewHelper.setViewsSelectedFlag(this, selected, views);
    }

    @Override
    public void setViewSelectedFlag(boolean visible, View view) {
        ViewHelper.setViewVisibleFlag(this, visible, view);
    }

    @Override
    public void setEnabledIfTextValid(boolean trim, View view, TextView... textViews) {
        ViewHelper.enableIfTextsValid(this, trim, view, textViews);
    }

    @Override
    public void bindClickListenerByIds(View.OnClickListener onClickListener, ContentViewHost contentViewHost, Object... ids) {
        ViewHelper.bindClickListeners(this, onClickListener, contentViewHost, ids);
    }

    @Override
    public void setViewSelected(View view, boolean visible) {
        ViewHelper.setViewVisibleIfTrue(this, view, visible);
    }

    @Override
    public void setViewVisibility(View view, int visibility) {
        ViewHelper.setVisibilityIfChanged(this, view, visibility);
    }

    @Override
    public void setClickListeners(View.OnClickListener onClickListener, View... views) {
        ViewHelper.bindClickListenerToViews(this, onClickListener, views);
    }

    @Override
    public void setViewVisibleState(boolean selected, View view) {
        ViewHelper.setSelectedIfChanged(this, selected, view);
    }

    public BottomListDialog(Context context) {
        this(context, R.layout.livi_base_dialog_bottom_list);
    }

    public BottomListDialog(Context context, int layoutResId) {
        super(context, R.style.LiviCustomButtonDialog, layoutResId);
    }

    /**
     * Reveals the title through the same ViewHelper call the other dialogs' setters use, then sets
     * its text and draws it with the paint's fake-bold flag; returns this for chaining.
     */
    public BottomListDialog setTitleRes(int titleResId) {
        setViewSelectedFlag(true, this.titleView);
        this.titleView.setText(titleResId);
        this.titleView.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * Refills the adapter's own list in place; a null list leaves it empty instead of failing. The
     * adapter is notified once, after the refill.
     */
    public BottomListDialog setItems(List list) {
        this.adapter.items.clear();
        if (list != null) {
            this.adapter.items.addAll(list);
        }
        this.adapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Example: with items [A, B, C], setSelected(B) stores B, redraws, finds index 1 and scrolls
     * to row 1. Passing null, or an item not in the list, still stores it but skips the scroll,
     * since the position is -1.
     */
    public BottomListDialog setSelected(Object selected) {
        this.adapter.selected = selected;
        this.adapter.notifyDataSetChanged();
        Object current = this.adapter.selected;
        int position = current == null ? -1 : this.adapter.items.indexOf(current);
        if (position >= 0) {
            this.listView.setSelection(position);
        }
        return this;
    }

    /**
     * Resolves the item through the adapter's getItem, then follows the same store, redraw and
     * scroll steps as setSelected.
     */
    public BottomListDialog setSelectedIndex(int index) {
        this.adapter.selected = this.adapter.getItem(index);
        this.adapter.notifyDataSetChanged();
        Object current = this.adapter.selected;
        int position = current == null ? -1 : this.adapter.items.indexOf(current);
        if (position >= 0) {
            this.listView.setSelection(position);
        }
        return this;
    }

    /**
     * Called once from initViews; override it to show rows with another SelectableListAdapter
     * subclass.
     */
    public SelectableListAdapter createAdapter(Context context) {
        return new TextListAdapter<>(context);
    }

    @Override
    public void setViewsVisibleState(boolean visible, View... views) {
        ViewHelper.setViewsVisible(this, visible, views);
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
        // Starts the 300 ms wait before ready turns true; an onStop inside that window removes the
        // post, so ready stays false.
        this.handler.postDelayed(this.showRunnable, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.ready = false;
        this.handler.removeCallbacksAndMessages(null);
    }
}
