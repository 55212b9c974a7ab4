/*
 * Binds cursor columns to the views in each row by position: the i-th view id in the to array
 * receives the i-th column named in from. Column names are resolved to indices once per cursor, in
 * the constructor and again in swapCursor before the superclass takes the new cursor, so bindView
 * can read by index. Each value goes first to the optional CursorViewBinder; if the binder
 * declines, the adapter sets the value as text, or as an image resource id or URI.
 */
package cn.cymevik.minixy.dragsort;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SortCursorAdapter extends ResourceCursorAdapter {
	
	/**
	 * Cursor indices for fromColumns, in the same order; null while no cursor is bound.
	 */
	protected int[] columnIndices;
	
	private int stringColumnIndex = -1;;
	
	/**
	 * Column names are kept so swapCursor can resolve them against each new cursor.
	 */
	String[] fromColumns;
	
	protected int[] viewIds;
	
	private CursorTextConverter stringConverter;
	
	private CursorViewBinder viewBinder;

    /**
     * Standard constructor.
     * 
     * @param context
     *            The context where the ListView associated with this
     *            SortCursorAdapter is running
     * @param layout
     *            resource identifier of a layout file that defines the views
     *            for this list item. The layout file should include at least
     *            those named views defined in "to"
     * @param c
     *            The database cursor. Can be null if the cursor is not
     *            available yet.
     * @param from
     *            A list of column names representing the data to bind to the
     *            UI.
     * @param to
     *            The views that should display column in the "from"
     *            parameter. These should be TextViews or ImageViews. The first
     *            N views in this list are given the values of the first N
     *            columns in the from parameter.
     * @param flags
     *            Flags used to determine the behavior of the adapter, as per
     *            {@link CursorAdapter#CursorAdapter(Context, Cursor, int)}.
     */
    public SortCursorAdapter(Context context, int layout, Cursor c,
    		String[] from, int[] to, int flags) {
        super(context, layout, c, flags);
        viewIds = to;
        fromColumns = from;
        bindColumns(c, from);
    }

	private void bindColumns(Cursor c, String[] from) {
        if (c != null) {
    		int i;
    		int count = from.length;
    		// The array is reused when the column count is unchanged and reallocated otherwise.
    		// getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent
    		// from the cursor.
    		if (columnIndices == null ||
    				columnIndices.length != count) {
    			columnIndices = new int[count];
    		}
    		for (i = 0; i < count; i++) {
    			columnIndices[i] = c.getColumnIndexOrThrow(from[i]);
    		}
        } else {
        	columnIndices = null;
        }
	}

	/**
     * @see android.widget.CursorAdapter#bindView(android.view.View,
     *      android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final CursorViewBinder binder = viewBinder;
        // The loop runs over viewIds, so from must have at least as many entries as to. A cursor
        // must also have been bound, so that columnIndices is non-null. Views missing from the row
        // layout are skipped.
        final int count = viewIds.length;
        final int[] from = columnIndices;
        final int[] to = viewIds;

        for (int i = 0; i < count; i++) {
            final View v = view.findViewById(to[i]);
            if (v != null) {
                boolean bound = false;
                if (binder != null) {
                    bound = binder.bind(v, cursor, from[i]);
                }

                if (!bound) {
                    String text = cursor.getString(from[i]);
                    // A null column value is shown as an empty string rather than passed on as
                    // null.
                    if (text == null) {
                        text = "";
                    }

                    if (v instanceof TextView) {
                        setViewText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        setViewImage((ImageView) v, text);
                    } else {
                        // Only TextView and ImageView are handled by default. Any other view type
                        // must be bound by the binder, or this exception is thrown.
                        throw new IllegalStateException(v.getClass().getName() +
                                " is not a " +
                                " view that can be bounds by this SimpleCursorAdapter");
                    }
                }
            }
        }
    }
    
    /**
     * Called by bindView() to set the image for an ImageView but only if
     * there is no existing ViewBinder or if the existing ViewBinder cannot
     * handle binding to an ImageView.
     *
     * @param v ImageView to receive an image
     * @param value the value retrieved from the cursor
     */
    public void setViewImage(ImageView v, String value) {
        // A value that parses as an integer is taken as a drawable resource id, e.g. "12" calls
        // setImageResource(12). Anything else is parsed as a URI.
        try {
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
            v.setImageURI(Uri.parse(value));
        }
    }

    /**
     * Called by bindView() to set the text for a TextView but only if
     * there is no existing ViewBinder or if the existing ViewBinder cannot
     * handle binding to a TextView.
     *
     * @param v TextView to receive text
     * @param text the text to be set for the TextView
     */
    public void setViewText(TextView v, String text) {
        v.setText(text);
    }

    @Override
	public Cursor swapCursor(Cursor c) {
    	// Indices are recomputed before the superclass swaps in the new cursor, so any rebinding
    	// after the swap uses indices for the new cursor's columns.
    	bindColumns(c, fromColumns);
		return super.swapCursor(c);
	}

    /**
     * Uses the {@link CursorTextConverter} if one is set, otherwise the
     * string column if one is set, otherwise the default conversion.
     *
     * @see android.widget.CursorAdapter#convertToString(android.database.Cursor)
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Precedence: the converter first, then stringColumnIndex when it is 0 or more, then the
        // superclass conversion.
        CursorTextConverter converter = stringConverter;
        if (converter != null) {
            return converter.convert(cursor);
        } else if (stringColumnIndex > -1) {
            return cursor.getString(stringColumnIndex);
        }
        return super.convertToString(cursor);
    }
}
