/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView adapter library that no registry serves under
 * any coordinates. Holds only the classes and members the app uses: a GroupAdapter over Items and
 * Sections, item clicks, and view-binding items. Written from the app's callers.
 */
package com.xwray.groupie.viewbinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.xwray.groupie.Item;

/** An item bound through the view binding of its layout. */
public abstract class BindableItem<T extends ViewBinding> extends Item<GroupieViewHolder<T>> {

    /** Builds the row's view binding from its inflated layout. */
    protected abstract T initializeViewBinding(View view);

    public abstract void bind(T viewBinding, int position);

    @Override
    public GroupieViewHolder<T> createViewHolder(View itemView) {
        return new GroupieViewHolder<>(initializeViewBinding(itemView));
    }

    @Override
    public void bind(GroupieViewHolder<T> viewHolder, int position) {
        bind(viewHolder.binding, position);
    }
}
