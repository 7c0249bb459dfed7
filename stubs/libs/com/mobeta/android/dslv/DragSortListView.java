package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Replacement for DragSortListView, which no registry serves: a ListView with a drag mode and a
 * drop listener. The touches of a drag are handled by the controller {@link DragSortController}.
 */
public class DragSortListView extends ListView {
    private boolean dragEnabled = false;
    DropListener dropListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Whether drag mode is on.
     */
    public boolean isDragEnabled() {
        return dragEnabled;
    }
}
