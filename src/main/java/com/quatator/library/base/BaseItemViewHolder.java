/*
 * Gives RecyclerView item holders a shared base whose protected constructor only wraps the item
 * view.
 */
package com.quatator.library.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseItemViewHolder extends RecyclerView.ViewHolder {

    protected BaseItemViewHolder(View itemView) {
        super(itemView);
    }

}
