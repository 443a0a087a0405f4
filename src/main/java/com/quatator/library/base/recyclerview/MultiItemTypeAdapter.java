/*
 * A RecyclerView adapter that hands view types, layouts and binding to ItemViewDelegate objects
 * held by an ItemViewDelegateManager. getItemViewType asks the manager for each item's type, and
 * onCreateViewHolder maps that type back to a delegate's layout to build a ViewHolder.
 * onBindViewHolder passes the item to the manager's convert. Click and long-click listeners are
 * attached once per holder when it is created. Subclasses can hook in through onViewHolderCreated
 * and shouldBindClick.
 */
package com.quatator.library.base.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.recyclerview.base.ItemViewDelegate;
import com.quatator.library.base.recyclerview.base.ItemViewDelegateManager;
import com.quatator.library.base.recyclerview.base.ViewHolder;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public Context context;
    /**
     * getItemCount reads size() from this list, so it must be non-null. CommonAdapter works on the
     * same list object.
     */
    public List data;
    public ItemViewDelegateManager delegateManager;

    public MultiItemTypeAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
        delegateManager = new ItemViewDelegateManager();
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate delegate) {
        delegateManager.addDelegate(delegate);

        return this;
    }

    /**
     * Passes the holder's adapter position, not the position argument of onBindViewHolder.
     */
    public void convert(ViewHolder holder, Object item) {
        delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, the default adapter type is used for every position.
        if (!hasItemViewDelegates()) {
            return super.getItemViewType(position);
        }

        return delegateManager.getItemViewType(data.get(position), position);
    }

    public boolean hasItemViewDelegates() {
        return delegateManager.getItemViewDelegateCount() > 0;
    }

    public List getData() {
        return data;
    }

    /**
     * This is a hook. Returning false for a view type makes setListeners skip it, so those items
     * get no click listeners.
     */
    public boolean shouldBindClick(int viewType) {
        return true;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        ItemViewDelegate delegate = delegateManager.getItemViewDelegate(viewType);
        int layoutId = delegate.getItemViewLayoutId();

        ViewHolder holder = ViewHolder.createViewHolder(context, parent, layoutId);
        // Runs after the holder is built and before listeners are attached.
        onViewHolderCreated(holder, holder.getConvertView());

        setListeners(parent, holder, viewType);
        return holder;
    }

    /**
     * This is an empty hook for subclasses to set up new item views.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    public void setListeners(final ViewGroup parent, final ViewHolder holder, int viewType) {
        if (!shouldBindClick(viewType)) {
            return;
        }


        // The position is read when the click happens, not when the holder is created, so it
        // follows items that have moved.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION is seen while an item is removed or not yet laid out. Such
                    // clicks are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, holder, position);
                    }
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    // Long clicks at -1 are dropped, as clicks are.
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        // The listener's result is returned, so true consumes the long click.
                        return onItemClickListener.onItemLongClick(v, holder, position);
                    }
                }
                // Returning false reports the long click as not handled, which happens when there
                // is no listener or no position.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
