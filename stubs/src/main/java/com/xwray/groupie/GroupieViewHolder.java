/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView adapter library that no registry serves under
 * any coordinates. Holds only the classes and members the app uses: a GroupAdapter over Items and
 * Sections, item clicks, and view-binding items. Written from the app's callers.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder of a row; it passes taps on a clickable row to the adapter's listener. */
public class GroupieViewHolder extends RecyclerView.ViewHolder {

    private Item<?> item;

    private GroupAdapter<?> adapter;

    public GroupieViewHolder(View rootView) {
        super(rootView);
    }

    void bind(Item<?> item, GroupAdapter<?> adapter) {
        this.item = item;
        this.adapter = adapter;
        if (item.isClickable()) {
            itemView.setOnClickListener(this::onClick);
        } else {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }

    private void onClick(View view) {
        OnItemClickListener listener = adapter != null ? adapter.getOnItemClickListener() : null;
        if (listener != null && item != null) {
            listener.onItemClick(item, view);
        }
    }
}
