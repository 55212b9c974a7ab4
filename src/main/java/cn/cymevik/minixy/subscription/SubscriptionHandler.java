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
			dslv.itemTextMap = dslv.readItemTexts();
			int size = dslv.itemTextMap.size();
			// names are unique, so the rows are written again in the new order
			dslv.presentTable.delete(null, null);
			for (int i = 0; i < size; i++) {
				// get name( the order is changed) and set to cv
				name = (String) dslv.subscribedNames.get(i);
				cv.put("name", name);
				dslv.presentTable.insert(cv);
			}
			dslv.hasChanged = true;
			break;
		case 1:
			String name1 = (String) msg.obj;
			if (dslv.dbHelper == null || dslv.dbHelper.equals("")) {
				dslv.dbHelper = new PresentDbHelper(dslv);
				dslv.presentTable = new TableAccessor(dslv.dbHelper,
						"present_items");
			}
			ContentValues values = new ContentValues();
			values.put("name", name1);
			dslv.presentTable.insert(values);
			dslv.subscribedNames = dslv.presentTable
					.query(new String[] { "name" },
							null, null, dslv);
			System.out.println("//////////////////////save name>>>" + name1);
			dslv.hasChanged = true;
			break;
		case 2:
			Integer integer = (Integer) msg.obj;
			String tag1 = (String) dslv.itemTextMap.get("" + integer);
			if (dslv.dbHelper == null || dslv.dbHelper.equals("")) {
				dslv.dbHelper = new PresentDbHelper(dslv);
				dslv.presentTable = new TableAccessor(dslv.dbHelper,
						"present_items");
			}
			System.out.println("//////>>>deleteItem=" + tag1
					+ "/////////>>delete id =" + (integer + 1));
			dslv.presentTable.delete("name=?",
					new String[] { tag1 });

			if (dslv.menuDbHelper == null) {
				dslv.menuDbHelper = new MenuDbHelper(dslv);
				dslv.menuTable = new TableAccessor(dslv.menuDbHelper,
						"menu_items");
			}
			ContentValues v2 = new ContentValues();
			v2.put("isSelected", "false");
			dslv.menuTable.update(v2, "name=?",
					new String[] { tag1 });

			dslv.itemTextMap = dslv.readItemTexts();

			dslv.hasChanged = true;
			break;
		case 3:
			String name2 = (String) msg.obj;
			if (dslv.dbHelper == null || dslv.dbHelper.equals("")) {
				dslv.dbHelper = new PresentDbHelper(dslv);
				dslv.presentTable = new TableAccessor(dslv.dbHelper,
						"present_items");
			}
			System.out.println("///////////////>>deleteName =" + name2);
			dslv.presentTable.delete("name=?",
					new String[] { name2 });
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
