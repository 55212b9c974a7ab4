/*
 * Detail screen for one menu item: it shows the item's name, adds a news view for its url and
 * offers a button that subscribes or unsubscribes. Name, url and selected state come from the
 * launching intent. isSubscribed holds the value the button writes next, not the current state,
 * and SubscribeClickListener flips it along with the button text on each press. Leaving by back
 * key or back button sends message 4 to the subscription handler so the menu list reloads.
 */
package cn.cymevik.minixy.subscription;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.util.AppUtils;

public class SeeSubscriptionActivity extends ActivityGroup {
	private TextView titleView;
	private ImageButton backButton;
	Button actionButton; // addOrDelete
	private Intent intent;
	private View.OnClickListener clickListener = new SubscribeClickListener(
			this);
	private String selectedState;
	MenuDbHelper menuDbHelper;
	TableAccessor menuTable;
	String newsName;
	String newsUrl;
	boolean isSubscribed;
	/**
	 * Created while the activity is built, so posted tasks run on that thread.
	 */
	Handler handler = new Handler();
	Runnable addViewTask = new NewsViewAdder(this);
	LinearLayout container;

	final void finishWithRefresh() {
		MessageCenter.getSubscriptionHandler().sendEmptyMessage(4);
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		setResult(RESULT_CANCELED);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key press, not the release, finishes, so one back press sends one refresh
		// message.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
			finishWithRefresh();
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_sub_layout);

		AppUtils.showLoading(this, false);
		container = (LinearLayout) findViewById(R.id.sub_see);

		backButton = (ImageButton) findViewById(R.id.sub_add_back);
		actionButton = (Button) findViewById(R.id.addOrDelete);
		backButton.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
		// get the name and url from the intent
		intent = getIntent();
		newsUrl = intent.getStringExtra("url");
		newsName = intent.getStringExtra("name");

		// get the selectedState from this.intent
		selectedState = intent.getStringExtra("isSelected");

		// kick off a new thread
		new HandlerPostThread(this).start();

		// A "true" state means the item is already subscribed, so the button offers delete and
		// isSubscribed is false, meaning a press writes "false".
		if (selectedState.equals("true")) {
			isSubscribed = false;
			actionButton.setText(R.string.sub_delete);

		} else {
			isSubscribed = true;
			actionButton.setText(R.string.sub_add);
		}

		titleView = (TextView) findViewById(R.id.sub_title);
		titleView.setText(newsName);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
