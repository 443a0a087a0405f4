package com.dorsarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that keeps its own copy of the items; subclasses map a view type to a
 * layout and wrap the inflated view in a holder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements ViewHelper {
    public Context context;
    public LayoutInflater inflater;
    public List<T> items;

    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);

    public abstract int getLayoutId(int viewType);

    @Override
    public void bindClickListenerByIds(View.OnClickListener onClickListener, ContentViewHost host, Object... viewObjects) {
        ViewHelper.bindClickListeners(this, onClickListener, host, viewObjects);
    }

    @Override
    public void setViewVisibility(View view, int visibility) {
        ViewHelper.setVisibilityIfChanged(this, view, visibility);
    }

    @Override
    public void setViewVisibleState(boolean visible, View view) {
        ViewHelper.setSelectedIfChanged(this, visible, view);
    }

    @Override
    public void setViewsVisibleState(boolean visible, View... views) {
        ViewHelper.setViewsVisible(this, visible, views);
    }

    @Override
    public void setViewsSelected(boolean selected, View... views) {
        ViewHelper.setViewsSelectedFlag(this, selected, views);
    }

    @Override
    public void setEnabledIfTextValid(boolean enabled, View view, TextView... textViews) {
        ViewHelper.enableIfTextsValid(this, enabled, view, textViews);
    }

    @Override
    public void setViewSelectedFlag(boolean selected, View view) {
        ViewHelper.setViewVisibleFlag(this, selected, view);
    }

    @Override
    public void setViewSelected(View view, boolean selected) {
        ViewHelper.setViewVisibleIfTrue(this, view, selected);
    }

    @Override
    public void setClickListeners(View.OnClickListener onClickListener, View... views) {
        ViewHelper.bindClickListenerToViews(this, onClickListener, views);
    }



    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public T getItem(int position) {
        // Positions outside the list return null instead of throwing.
        if (position < 0) {
            return null;
        }
        if (position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    /**
     * Returns the position, so ids do not survive setData or reordering.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is picked by view type, not position; the view is inflated unattached because
        // RecyclerView attaches it itself.
        View view = this.inflater.inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }


    public void setData(List list) {
        // Copies the list, so later changes to the argument are not seen; null empties the
        // adapter, and every row is redrawn.
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
