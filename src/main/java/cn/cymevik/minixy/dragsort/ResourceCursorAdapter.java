/*
 * Adapter base that inflates one layout resource for both list rows and drop-down rows, leaving
 * subclasses to bind cursor data into the inflated views. The constructor fetches the
 * LayoutInflater from the context once and stores the layout id in both fields, so both inflate
 * methods produce the same view structure.
 */
package cn.cymevik.minixy.dragsort;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceCursorAdapter extends CursorAdapter {

	private int dropDownLayout;
	
	private LayoutInflater inflater;
	
	private int layout;

	/**
	 * Default constructor
	 * 
	 * @param context
	 *            The context where the ListView associated with this
	 *            adapter is running
	 * @param layout
	 *            resource identifier of a layout file that defines the views
	 *            for this list item. It is used for both the item views and
	 *            the drop down views.
	 * @param c
	 *            The database cursor.
	 * @param flags
	 *            Flags used to determine the behavior of the adapter, as per
	 *            {@link CursorAdapter#CursorAdapter(Context, Cursor, int)}.
	 */
	public ResourceCursorAdapter(Context context, int layout, Cursor c,
			int flags) {

		super(context, c, flags);
		dropDownLayout = this.layout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(dropDownLayout, parent, false);
	}

	/**
	 * @see android.widget.CursorAdapter#newView(android.content.Context,
	 *      android.database.Cursor, ViewGroup)
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false, so the parent's layout params are applied but the list, not the
		// inflater, adds the row.
		return inflater.inflate(layout, parent, false);
	}
}
