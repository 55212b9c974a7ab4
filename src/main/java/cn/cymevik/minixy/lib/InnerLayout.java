/*
 * The vertical column inside a YzzScrollView. Child 0 is the pull-down header; the adapter's rows
 * follow it, and a list may append its load-more footer after them. setAdapter shows the first
 * getCount() rows; what 5 on the add-view handler adds the rows getCount() has grown by since, in
 * front of the footer; what 6 reports a failed load. Each row gets the row click listener and its
 * position as id.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.util.AppUtils;

public class InnerLayout extends LinearLayout implements Handler.Callback, Runnable {
	private BaseAdapter adapter;
	/** Rows shown so far, at child indexes 1 to shownCount. */
	private int shownCount;
	private View.OnClickListener itemClickListener;
	private Handler addViewHandler = new Handler(Looper.getMainLooper(), this);

	public InnerLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * The rows are built in a posted run, so they come after any removal the list posted before,
	 * and go in after child 0 even when the list added its footer first.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		post(this);
	}

	@Override
	public void run() {
		shownCount = 0;
		showRows();
	}

	public Handler getAddViewHandler() {
		return addViewHandler;
	}

	public void setLinearLayoutOnclickLinstener(View.OnClickListener listener) {
		itemClickListener = listener;
		for (int i = 1; i <= shownCount && i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	final void showRows() {
		int count = adapter.getCount();
		for (int position = shownCount; position < count; position++) {
			View row = adapter.getView(position, null, this);
			row.setId(position);
			if (itemClickListener != null) {
				row.setOnClickListener(itemClickListener);
			}
			addView(row, 1 + position);
		}
		if (count > shownCount) {
			shownCount = count;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			((InnerLayout) msg.obj).showRows();
			return true;
		case 6:
			if (AppUtils.progressDialog != null) {
				AppUtils.progressDialog.dismiss();
			}
			Toast.makeText(getContext(), R.string.load_fiel_prompt, Toast.LENGTH_LONG).show();
			return true;
		default:
			return false;
		}
	}
}
