/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView adapter library that no registry serves under
 * any coordinates. Holds only the classes and members the app uses: a GroupAdapter over Items and
 * Sections, item clicks, and view-binding items. Written from the app's callers.
 */
package com.xwray.groupie;

import android.view.View;

/** Told of a tap on a clickable row. */
public interface OnItemClickListener {
    void onItemClick(Item<?> item, View view);
}
