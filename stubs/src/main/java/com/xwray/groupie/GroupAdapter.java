/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView adapter library that no registry serves under
 * any coordinates. Holds only the classes and members the app uses: a GroupAdapter over Items and
 * Sections, item clicks, and view-binding items. Written from the app's callers.
 */
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups: each Item is one row, whose view type is its layout. Rows are
 * inflated from the item's layout and bound by the item.
 */
public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<Group> groups = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    /** The item last asked for its view type, which onCreateViewHolder usually builds next. */
    private Item<?> lastItemForViewType;

    public GroupAdapter() {
    }

    public void add(Group group) {
        if (group instanceof Section) {
            ((Section) group).changeObserver = this::notifyDataSetChanged;
        }
        groups.add(group);
        notifyDataSetChanged();
    }

    public void clear() {
        for (Group group : groups) {
            if (group instanceof Section) {
                ((Section) group).changeObserver = null;
            }
        }
        groups.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Position of the item among all rows, or -1 when the adapter does not hold it. */
    public int getAdapterPosition(Item<?> item) {
        int offset = 0;
        for (Group group : groups) {
            int position = group.getPosition(item);
            if (position >= 0) {
                return offset + position;
            }
            offset += group.getItemCount();
        }
        return -1;
    }

    private Item<?> itemAt(int position) {
        int offset = 0;
        for (Group group : groups) {
            int size = group.getItemCount();
            if (position < offset + size) {
                return group.getItem(position - offset);
            }
            offset += size;
        }
        throw new IndexOutOfBoundsException("Requested position " + position + " in group adapter but there are only " + offset + " items");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Item<?> item = itemAt(position);
        lastItemForViewType = item;
        return item.getLayout();
    }

    private Item<?> itemForViewType(int layoutResId) {
        if (lastItemForViewType != null && lastItemForViewType.getLayout() == layoutResId) {
            return lastItemForViewType;
        }
        for (int i = 0; i < getItemCount(); i++) {
            Item<?> item = itemAt(i);
            if (item.getLayout() == layoutResId) {
                return item;
            }
        }
        throw new IllegalStateException("Could not find model for view type: " + layoutResId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Item<?> item = itemForViewType(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayout(), parent, false);
        return (VH) item.createViewHolder(itemView);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(VH holder, int position) {
        Item item = itemAt(position);
        holder.bind(item, this);
        item.bind(holder, position);
    }
}
