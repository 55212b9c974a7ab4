package cn.cymevik.minixy.dragsort;

import android.database.Cursor;
import android.view.View;

/**
 * <p>A CursorViewBinder can intercept the binding of a value from a
 * Cursor to a View in SortCursorAdapter. You can use this binder to
 * handle formatting of data or the view itself.</p>
 * 
 * @see SortCursorAdapter
 * 
 */
public interface CursorViewBinder {
    /**
     * Binds the Cursor column defined by the specified index to the specified
     * view.
     *
     * <p>When binding is handled by this ViewBinder, this method must return true.
     * If this method returns false, SortCursorAdapter will attempts to handle
     * the binding on its own.</p>
     *
     * @param view the view to bind the data to
     * @param cursor the cursor to get the data from
     * @param columnIndex the column at which the data can be found in the cursor
     *
     * @return true if the data was bound to the view, false otherwise
     */
    public boolean bind(View view, Cursor cursor, int columnIndex);
}
