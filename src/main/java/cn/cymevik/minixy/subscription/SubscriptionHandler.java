/*
 * Applies subscription changes sent as messages, keyed by msg.what, to CursorDSLV's database
 * tables and lists, setting hasChanged after each write. 0 saves the drag-sort order, 1 inserts a
 * name, and 2 removes a list row by position, also marking it unselected in the menu table. 3
 * removes a name and 4 reloads the menu list. Cases 1 to 3 open the subscription table on first
 * use; case 0 opens it afresh each time.
 */
package cn.cymevik.minixy.subscription;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.PresentDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.lib.MenuListAdapter;

public class SubscriptionHandler extends Handler {
	final CursorDSLV dslv;

	public SubscriptionHandler(CursorDSLV dslv) {
		super();
		this.dslv = dslv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			dslv.dbHelper = new PresentDbHelper(dslv);
			dslv.presentTable = new TableAccessor(dslv.dbHelper,
					"present_items");
			String name;
			ContentValues cv = new ContentValues();
			// Reads the names from the adapter rows in their dragged order into subscribedNames;
			// the loop below writes them in that order.
			dslv.itemTextMap = dslv.readItemTexts();
			int size = dslv.itemTextMap.size();
			// names are unique, so the rows are written again in the new order
			dslv.presentTable.delete(null, null);
			for (int i = 0; i < size; i++) {
				// get name( the order is changed) and set to cv
				name = (String) dslv.subscribedNames.get(i);
				// One ContentValues is reused; each put replaces the name before the insert.
				cv.put("name", name);
				dslv.presentTable.insert(cv);
			}
			dslv.hasChanged = true;
			break;
		case 1:
			String addedName = (String) msg.obj;
			if (dslv.dbHelper == null || dslv.dbHelper.equals("")) {
				dslv.dbHelper = new PresentDbHelper(dslv);
				dslv.presentTable = new TableAccessor(dslv.dbHelper,
						"present_items");
			}
			ContentValues values = new ContentValues();
			values.put("name", addedName);
			dslv.presentTable.insert(values);
			// Replaces the shared list object with the query result from the table.
			dslv.subscribedNames = dslv.presentTable
					.query(new String[] { "name" },
							null, null, dslv);
			System.out.println("//////////////////////save name>>>" + addedName);
			dslv.hasChanged = true;
			break;
		case 2:
			Integer position = (Integer) msg.obj;
			// obj is the removed row's position, e.g. 2 looks up key "2" in itemTextMap, which
			// still holds the order from before the removal.
			String removedName = (String) dslv.itemTextMap.get("" + position);
			if (dslv.dbHelper == null || dslv.dbHelper.equals("")) {
				dslv.dbHelper = new PresentDbHelper(dslv);
				dslv.presentTable = new TableAccessor(dslv.dbHelper,
						"present_items");
			}
			System.out.println("//////>>>deleteItem=" + removedName
					+ "/////////>>delete id =" + (position + 1));
			dslv.presentTable.delete("name=?",
					new String[] { removedName });

			if (dslv.menuDbHelper == null) {
				dslv.menuDbHelper = new MenuDbHelper(dslv);
				dslv.menuTable = new TableAccessor(dslv.menuDbHelper,
						"menu_items");
			}
			ContentValues menuValues = new ContentValues();
			menuValues.put("isSelected", "false");
			dslv.menuTable.update(menuValues, "name=?",
					new String[] { removedName });

			// Re-reads the rows so itemTextMap keys match the positions left after removal.
			dslv.itemTextMap = dslv.readItemTexts();

			dslv.hasChanged = true;
			break;
		case 3:
			String deletedName = (String) msg.obj;
			if (dslv.dbHelper == null || dslv.dbHelper.equals("")) {
				dslv.dbHelper = new PresentDbHelper(dslv);
				dslv.presentTable = new TableAccessor(dslv.dbHelper,
						"present_items");
			}
			System.out.println("///////////////>>deleteName =" + deletedName);
			dslv.presentTable.delete("name=?",
					new String[] { deletedName });
			dslv.subscribedNames = dslv.presentTable
					.query(new String[] { "name" },
							null, null, dslv);
			dslv.hasChanged = true;
			break;
		case 4:
			// reload the menu list from the database
			dslv.menuAdapter = new MenuListAdapter(dslv.loadMenuItems(),
					dslv);
			dslv.menuListView.setAdapter(dslv.menuAdapter);
			break;
		default:
			break;
		}

	}

}
