package com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Replacement for DragSortListView's controller, which no registry serves. It takes the list's
 * touches: while drag mode is on, a press on the handle view (the id given to setDragHandleId) of
 * a row picks that row up, and the release over another row hands both positions to the list's
 * drop listener.
 */
public class DragSortController implements View.OnTouchListener {
    private final DragSortListView listView;
    private int handleId;
    private int from = AdapterView.INVALID_POSITION;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
        listView.setOnTouchListener(this);
    }

    /**
     * Sets the id of the drag handle inside a row.
     */
    public DragSortController setDragHandleId(int handleId) {
        this.handleId = handleId;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                from = listView.isDragEnabled()
                        ? handlePosition(x, y) : AdapterView.INVALID_POSITION;
                return from != AdapterView.INVALID_POSITION;
            case MotionEvent.ACTION_UP:
                if (from == AdapterView.INVALID_POSITION) {
                    return false;
                }
                int to = listView.pointToPosition(x, y);
                if (to == AdapterView.INVALID_POSITION) {
                    to = y < 0 ? 0 : listView.getCount() - 1;
                }
                if (listView.dropListener != null) {
                    listView.dropListener.drop(from, to);
                }
                from = AdapterView.INVALID_POSITION;
                return true;
            case MotionEvent.ACTION_CANCEL:
                from = AdapterView.INVALID_POSITION;
                return false;
            default:
                return from != AdapterView.INVALID_POSITION;
        }
    }

    /**
     * The position of the row whose handle is under (x, y), or INVALID_POSITION.
     */
    private int handlePosition(int x, int y) {
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return position;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row.findViewById(handleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return AdapterView.INVALID_POSITION;
        }
        Rect bounds = new Rect();
        handle.getDrawingRect(bounds);
        listView.offsetDescendantRectToMyCoords(handle, bounds);
        return bounds.contains(x, y) ? position : AdapterView.INVALID_POSITION;
    }
}
