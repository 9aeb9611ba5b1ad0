/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView adapter library that no registry serves under
 * any coordinates. Holds only the classes and members the app uses: a GroupAdapter over Items and
 * Sections, item clicks, and view-binding items. Written from the app's callers.
 */
package com.xwray.groupie;

/** A run of adapter rows: one Item, or a Section of further groups. */
public interface Group {

    int getItemCount();

    Item<?> getItem(int position);

    /** Position of the item within this group, or -1 when it is not part of it. */
    int getPosition(Item<?> item);
}
