package cn.cymevik.minixy.dragsort;

import android.database.Cursor;

/**
 * <p>Converts the contents of a column to a String in a custom way.</p>
 * 
 * @see CursorViewBinder
 * @see SortCursorAdapter
 * 
 */
public interface CursorTextConverter {
    /**
     * Converts the selected column into a CharSequence.
     *
     * @param cursor The cursor from which the value should be extracted
     *
     * @return The CharSequence representing the column.
     */
    public abstract CharSequence convert(Cursor cursor);
}
