/*
 * Drag-sort cursor adapter for CursorDSLV's edit list that keeps the activity and context but
 * passes every call, including getView, straight to SortCursorAdapter with the columns and views
 * the caller gives.
 */
package cn.cymevik.minixy.subscription;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import cn.cymevik.minixy.dragsort.SortCursorAdapter;

class SubscriptionCursorAdapter extends SortCursorAdapter {
	private Context context;
	final CursorDSLV dslv;
	public SubscriptionCursorAdapter(CursorDSLV dslv, Context context, int layout,
			Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.dslv = dslv;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

}
