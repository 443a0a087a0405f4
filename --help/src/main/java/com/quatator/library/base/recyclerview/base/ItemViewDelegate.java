package com.quatator.library.base.recyclerview.base;

/**
 * One item layout of a MultiItemTypeAdapter: which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(Object item, int position);

    void convert(ViewHolder holder, Object item, int position);
}
