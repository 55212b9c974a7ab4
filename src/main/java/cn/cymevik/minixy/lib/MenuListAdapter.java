/*
 * Lists every news category for the subscription screen from the flat [name, isSelected, name,
 * isSelected, ...] list that TableAccessor.query returns: one checked row per pair, checked when
 * subscribed. A row click opens SeeSubscriptionActivity with the category's name, its url from
 * menu_items and its isSelected text.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.subscription.SeeSubscriptionActivity;

import java.util.List;

public class MenuListAdapter extends BaseAdapter implements View.OnClickListener {
	private List items;
	private Context context;

	public MenuListAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_checked, parent, false);
			convertView.setOnClickListener(this);
		}
		CheckedTextView nameView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		nameView.setText((String) items.get(position * 2));
		nameView.setChecked("true".equals(items.get(position * 2 + 1)));
		convertView.setTag(Integer.valueOf(position));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		String name = (String) items.get(position * 2);
		TableAccessor menuTable = new TableAccessor(new MenuDbHelper(context), "menu_items");
		List urls = menuTable.query(new String[] { "url" }, "name=?", new String[] { name }, context);
		Intent intent = new Intent(context, SeeSubscriptionActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("url", (String) urls.get(0));
		intent.putExtra("isSelected", (String) items.get(position * 2 + 1));
		context.startActivity(intent);
	}
}
