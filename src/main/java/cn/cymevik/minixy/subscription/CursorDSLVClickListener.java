/*
 * Routes clicks on the three header buttons of CursorDSLV by view id. Back returns to the news
 * screen, passing the current subscribed names and, if hasChanged is set, asking the news handler
 * to refresh. Edit shows the drag-sort list, building its adapter on the first click, and add
 * shows the menu list reloaded from the database. Edit and add each disable their own button and
 * enable the other, so only the other mode can be chosen next.
 */
package cn.cymevik.minixy.subscription;

import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.MenuListAdapter;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.dragsort.DragSortListView;
import cn.cymevik.minixy.news.TabNewsActivity;

class CursorDSLVClickListener implements View.OnClickListener {
	final CursorDSLV dslv;

	CursorDSLVClickListener(CursorDSLV dslv) {
		this.dslv = dslv;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_to_news:
			dslv.setResult(CursorDSLV.RESULT_OK);
			dslv.finish();
			// Handing over the list reference lets the news screen see the names changed here.
			TabNewsActivity.titles = dslv.subscribedNames;
			if (dslv.hasChanged) {
				MessageCenter.getTabNewsHandler().sendEmptyMessage(3);
			}
			dslv.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.edit_subscription:
			if (dslv.adapterPending) {

				// the Adapter from a Cursor. With column name.
				String[] fromColumns = { "name" };

				// Field on the list item that the name is mapped to
				int[] toViews = { R.id.text };
				dslv.editAdapter = new SubscriptionCursorAdapter(dslv,
						dslv, R.layout.list_item_click_remove, null,
						fromColumns, toViews, 0);

				dslv.sortListView = (DragSortListView) dslv
						.findViewById(android.R.id.list);
				dslv.sortListView.setAdapter(dslv.editAdapter);
				// Later clicks reuse this adapter and only refill its cursor.
				dslv.adapterPending = false;
			}
			// rebuild the edit list from the current subscribedNames
			dslv.populateCursor();
			dslv.menuListView.setVisibility(View.INVISIBLE);
			dslv.sortListView.setVisibility(View.VISIBLE);
			dslv.addTabButton.setEnabled(true);
			dslv.editButton.setEnabled(false);
			break;
		case R.id.Add_subscription:
			dslv.menuListView.setVisibility(View.VISIBLE);
			dslv.sortListView.setVisibility(View.INVISIBLE);
			dslv.menuAdapter = new MenuListAdapter(dslv.loadMenuItems(), dslv);
			dslv.menuListView.setAdapter(dslv.menuAdapter);
			dslv.addTabButton.setEnabled(false);
			dslv.editButton.setEnabled(true);
			break;
		default:
			break;
		}

	}

}
