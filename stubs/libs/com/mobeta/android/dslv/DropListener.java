package com.mobeta.android.dslv;

/**
 * Replacement for DragSortListView's drop listener, which no registry serves: told the position a
 * row was picked up at and the position it was released over.
 */
public interface DropListener {
    void drop(int from, int to);
}
