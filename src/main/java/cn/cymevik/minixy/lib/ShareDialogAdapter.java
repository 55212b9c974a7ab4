/*
 * The rows of the share dialogs, for AlertDialog.Builder.setAdapter. Mode 2 (a picture) offers
 * [save picture, share]; mode 1 (an article) offers a heading row, which does nothing when picked,
 * and share. The heading shows extra when one is given.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ShareDialogAdapter extends BaseAdapter {
	private final Context context;
	private final String[] labels;

	public ShareDialogAdapter(Context context, int mode, String extra) {
		this.context = context;
		if (mode == 2) {
			labels = new String[] { "保存图片", "分享" };
		} else {
			labels = new String[] { extra != null ? extra : "分享到", "分享给好友" };
		}
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(labels[position]);
		return convertView;
	}
}
