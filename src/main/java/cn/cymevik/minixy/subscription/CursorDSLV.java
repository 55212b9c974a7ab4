/*
 * Lets the user arrange subscriptions in two lists: a menu list of every menu item with its
 * selected state, and a drag-sort list of subscribed names for reordering. Its package-visible
 * fields are state shared with the click listener, the button thread and the message handler.
 * populateCursor and readItemTexts need editAdapter, which the first edit-button click creates.
 */
package cn.cymevik.minixy.subscription;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.PresentDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.lib.MenuListAdapter;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.dragsort.DragSortListView;
import cn.cymevik.minixy.dragsort.SortCursorAdapter;
import cn.cymevik.minixy.news.TabNewsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CursorDSLV extends FragmentActivity {
	PresentDbHelper dbHelper;
	MenuDbHelper menuDbHelper;
	TableAccessor presentTable;
	TableAccessor menuTable;

	private MatrixCursor cursor;
	private int itemCount;
	SortCursorAdapter editAdapter;

	/**
	 * Same list object as TabNewsActivity.titles after onCreate, so readItemTexts changes that
	 * list too.
	 */
	List subscribedNames;
	/**
	 * Maps each row position as a string, such as "0", to the name shown there; handler case 2
	 * uses it to find a removed row's name.
	 */
	Map itemTextMap = new HashMap();

	DragSortListView sortListView;
	ListView menuListView;
	BaseAdapter menuAdapter;

	/**
	 * Cleared by the first edit-button click, which builds the drag-sort adapter.
	 */
	boolean adapterPending = true;
	Button addTabButton;
	Button editButton;
	ImageButton backButton;
	/**
	 * Static, so it survives this activity; handler cases 0 to 3 set it and the back button reads
	 * it.
	 */
	public static boolean hasChanged = false;

	View.OnClickListener buttonListener = new CursorDSLVClickListener(this);

	/**
	 * populate the cursor for initialization from the subscribedNames list
	 */
	final void populateCursor() {
		// the cursor backs the drag-sort adapter
		cursor = new MatrixCursor(new String[] { "_id", "name" });

		// Row ids are positions, e.g. names [A, B] give rows (0, A) and (1, B).
		itemCount = subscribedNames.size();
		for (int i = 0; i < itemCount; i++) {
			cursor.newRow().add(Integer.valueOf(i)).add(subscribedNames.get(i));
			itemTextMap.put("" + i, subscribedNames.get(i));
		}
		editAdapter.changeCursor(cursor);

	}

	/**
	 * reads the item texts from the edit adapter's views in their current
	 * order
	 */
	final Map readItemTexts() {
		subscribedNames.clear();
		itemTextMap.clear();
		int count = editAdapter.getCount();
		String itemText = null;
		for (int i = 0; i < count; i++) {
			// Builds the view for row i in the adapter's current order and takes its text as the
			// name.
			View itemView = editAdapter.getView(i, null, null);
			TextView textView = (TextView) itemView.findViewById(R.id.text);
			itemText = (String) textView.getText();
			subscribedNames.add(itemText);
			itemTextMap.put("" + i, itemText);
			System.out.println("////////////////itemText= " + itemText
					+ "//////////////////////");

		}
		return itemTextMap;
	}

	/**
	 * get the menu items and their selected state from the built-in database
	 */
	final List loadMenuItems() {
		// Opens the menu table only once; the handler sets up the same fields lazily too.
		if (menuDbHelper == null) {
			 menuDbHelper = new MenuDbHelper(this);
			 menuTable = new TableAccessor(menuDbHelper, "menu_items");
		}
		List list = menuTable.query(
				new String[] { "name",
						"isSelected" }, null, null, this);
		System.out.println("....>>list =" + list.toString());
		return list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cursor_main);
		MessageCenter.setSubscriptionHandler(new SubscriptionHandler(this));
		
		new ButtonInitThread(this).start();

		// read subscribedNames which TabNewsActivity has set.
		subscribedNames = TabNewsActivity.titles;
		menuListView = (ListView) findViewById(R.id.list_menu);

		menuAdapter = new MenuListAdapter(loadMenuItems(), this);
		menuListView.setAdapter(menuAdapter);
	}

	@Override
	protected void onDestroy() {
		System.out
				.println("/////////////CursorDSLV destroy/////isHasChange="
						+ hasChanged
						+ "/////////");

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("/////////////CursorDSLV onPause//////////////");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
