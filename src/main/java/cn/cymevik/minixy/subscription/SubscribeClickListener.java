/*
 * Handles the detail screen's two buttons: back finishes with a refresh, and the action button
 * writes the item's new selected state to the menu table and tells the subscription handler to add
 * or remove the name. After each write it flips isSubscribed and the button text, so presses
 * alternate between subscribing and unsubscribing.
 */
package cn.cymevik.minixy.subscription;

import android.content.ContentValues;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.lib.MessageCenter;

class SubscribeClickListener implements View.OnClickListener {
	final SeeSubscriptionActivity activity;

	SubscribeClickListener(SeeSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sub_add_back) {
			activity.finishWithRefresh();
		} else {
			if (activity.menuDbHelper == null) {
					activity.menuDbHelper = new MenuDbHelper(activity);
				activity.menuTable = new TableAccessor(activity.menuDbHelper,
						"menu_items");
			}
			ContentValues values = new ContentValues();
			// isSubscribed is the value to store, e.g. true writes "true", sends message 1 to
			// insert the name, then becomes false.
			values.put("isSelected",
					String.valueOf(activity.isSubscribed));
			activity.menuTable.update(values, "name=?",
					new String[] { activity.newsName });
			SubscriptionHandler handler = MessageCenter.getSubscriptionHandler();
			if (activity.isSubscribed) {
				handler.sendMessage(handler.obtainMessage(1, activity.newsName));
				activity.isSubscribed = false;
				activity.actionButton.setText(R.string.sub_delete);
			} else {
				handler.sendMessage(handler.obtainMessage(3, activity.newsName));
				activity.actionButton.setText(R.string.sub_add);
				activity.isSubscribed = true;
			}
		}
	}
}
