/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView adapter library that no registry serves under
 * any coordinates. Holds only the classes and members the app uses: a GroupAdapter over Items and
 * Sections, item clicks, and view-binding items. Written from the app's callers.
 */
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A group of groups, with an optional header before them and footer after them. */
public class Section implements Group {

    private Group header;

    private Group footer;

    private final List<Group> children = new ArrayList<>();

    /** Told when the rows of this section change (set by the adapter or the enclosing section). */
    Runnable changeObserver;

    public Section() {
    }

    public void add(Group group) {
        attach(group);
        children.add(group);
        notifyChanged();
    }

    public void addAll(Collection<? extends Group> groups) {
        for (Group group : groups) {
            attach(group);
        }
        children.addAll(groups);
        notifyChanged();
    }

    public void setHeader(Group header) {
        attach(header);
        this.header = header;
        notifyChanged();
    }

    public void setFooter(Group footer) {
        attach(footer);
        this.footer = footer;
        notifyChanged();
    }

    private List<Group> allGroups() {
        List<Group> all = new ArrayList<>(children.size() + 2);
        if (header != null) {
            all.add(header);
        }
        all.addAll(children);
        if (footer != null) {
            all.add(footer);
        }
        return all;
    }

    private void attach(Group group) {
        if (group instanceof Section) {
            ((Section) group).changeObserver = this::notifyChanged;
        }
    }

    private void notifyChanged() {
        if (changeObserver != null) {
            changeObserver.run();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : allGroups()) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public Item<?> getItem(int position) {
        int offset = 0;
        for (Group group : allGroups()) {
            int size = group.getItemCount();
            if (position < offset + size) {
                return group.getItem(position - offset);
            }
            offset += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + offset + " items");
    }

    @Override
    public int getPosition(Item<?> item) {
        int offset = 0;
        for (Group group : allGroups()) {
            int position = group.getPosition(item);
            if (position >= 0) {
                return offset + position;
            }
            offset += group.getItemCount();
        }
        return -1;
    }
}
