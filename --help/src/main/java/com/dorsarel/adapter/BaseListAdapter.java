package com.dorsarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.util.ViewHelper;
import com.dorsarel.lib.basex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that keeps its own copy of the items; subclasses give the layout, create a
 * holder per inflated view and bind it on each getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements ViewHelper {
    public Context context;
    public LayoutInflater inflater;
    public List<T> items;

    public abstract Object createHolder(int position, View view);

    public abstract void bindHolder(int position, Object holder);

    public abstract int getLayoutId(int position);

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


    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return this.items.size();
    }


    @Override
    public T getItem(int position) {
        // Positions outside the list return null instead of throwing, so callers must handle null.
        if (position < 0) {
            return null;
        }
        if (position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }


    /**
     * The id is the position itself, so it changes whenever items move or setData runs.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        // Only a fresh inflation calls getLayoutId and createHolder; a recycled view reuses the
        // holder kept in its tag under R.id.liviViewHolderTag.
        if (convertView == null) {
            convertView = this.inflater.inflate(getLayoutId(position), parent, false);
            holder = createHolder(position, convertView);
            convertView.setTag(R.id.liviViewHolderTag, holder);
        } else {
            holder = convertView.getTag(R.id.liviViewHolderTag);
        }
        // Binding runs for new and recycled views alike, so bindHolder must reset any view state
        // it sets.
        bindHolder(position, holder);
        return convertView;
    }


    public void setData(List list) {
        // Items are copied, so later changes to the passed list are not seen; null just empties
        // the adapter.
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
