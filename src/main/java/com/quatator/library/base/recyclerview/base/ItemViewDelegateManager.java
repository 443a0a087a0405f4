/*
 * For each list item, chooses the first registered delegate whose isForViewType accepts it, and
 * uses that delegate's key both as the view type and to bind the holder. Registration order is
 * therefore priority: a delegate added earlier shadows a later one that accepts the same item.
 */
package com.quatator.library.base.recyclerview.base;

import androidx.collection.SparseArrayCompat;

/**
 * Registered delegates keyed by view type; the type of a delegate is its registration index.
 */
public class ItemViewDelegateManager<T> {
    public SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        if (delegate != null) {
            // Keys are taken from the current size (0, 1, 2 ...) and nothing is ever removed, so
            // keys stay contiguous. A null delegate is ignored and takes no key.
            delegates.put(delegates.size(), delegate);
        }
        return this;
    }

    public int getItemViewType(Object item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(ViewHolder holder, Object item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            // This is the same first-match search as getItemViewType, so the binding delegate is
            // the one that chose the type.
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        // Returns null for a view type no delegate was registered under.
        return delegates.get(viewType);
    }
}
