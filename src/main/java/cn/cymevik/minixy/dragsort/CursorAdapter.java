/*
 * Cursor adapter whose rows can be moved and removed without touching the cursor: a list of cursor
 * positions, one per list row, is kept beside it. drop() and remove() change that list, and every
 * row is read through it, so the rows come back in the order the user left them. A new cursor
 * starts the list again in cursor order.
 */
package cn.cymevik.minixy.dragsort;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CursorAdapter extends android.widget.CursorAdapter {

	/**
	 * Cursor position of each list row, by list position.
	 */
	private List<Integer> positions = new ArrayList<Integer>();

	public CursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		resetPositions(c);
	}

	private void resetPositions(Cursor c) {
		positions.clear();
		int count = c == null ? 0 : c.getCount();
		for (int i = 0; i < count; i++) {
			positions.add(Integer.valueOf(i));
		}
	}

	/**
	 * Moves the row at list position from to list position to.
	 */
	public void drop(int from, int to) {
		positions.add(to, positions.remove(from));
		notifyDataSetChanged();
	}

	/**
	 * Takes the row at list position which out of the list.
	 */
	public void remove(int which) {
		positions.remove(which);
		notifyDataSetChanged();
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		// changeCursor also comes through here
		resetPositions(c);
		return super.swapCursor(c);
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(positions.get(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(positions.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(positions.get(position), convertView, parent);
	}
}
