/*
 * Shows the comments for an article in a WebView. onCreate reads tid, commentUrl, timeStamp and
 * sign from the launching intent's extras. It switches the ViewSwitcher to an added progress page,
 * configures the WebView and starts CommentLoadThread, and hands the submit button to
 * CommentSendListener. The activity is its WebView's touch listener: a rightward horizontal swipe
 * closes it with a slide-out animation.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.ScrollListenerWebView;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

public class CommentActivity extends Activity implements View.OnTouchListener {
	boolean replyMode = false;
	int tid;
	String commentUrl;
	int timeStamp;
	String sign;
	String newsPid;
	EditText commentEdit;
	private Button submitButton;
	ScrollListenerWebView commentView;
	private WebSettings settings;
	ViewSwitcher viewSwitcher;
	ProgressBar progressBar;
	private float touchDownX;
	private float touchDownY;
	private float deltaX;
	private float deltaY;
	final Activity self = this;
	
	private void configureWebView() {
	    // Screens at least 720 pixels wide get textSizes[1], narrower ones get textSizes[2].
	    if (AppUtils.getScreenWidth(this) >= 720) {
	      settings.setTextSize(AppConfig.textSizes[1]);
	    } else {
	      settings.setTextSize(AppConfig.textSizes[2]);
	    }

	    // 启动JS执行
	    settings.setJavaScriptEnabled(true);
	    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

	    // 设置自定义的WebChromeClient
	    commentView.setWebChromeClient(new CommentChromeClient(this));
	    settings.setDefaultTextEncodingName("UTF-8");
	  }

	private void finishWithAnimation() {
		setResult(RESULT_OK);
		finish();
		// overridePendingTransition must directly follow finish() for the exit animation to
		// replace the default one.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("===========================跳转===============");
		replyMode = false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_comment);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras() is dereferenced without a check, so the activity must be launched with these
		// extras. Missing int keys read as 0 and missing strings as null.
		tid = bundle.getInt("tid");
		commentUrl = bundle.getString("commentUrl");
		timeStamp = bundle.getInt("timeStamp");
		sign = bundle.getString("sign");
		commentView = (ScrollListenerWebView) findViewById(R.id.commentView);
		settings = commentView.getSettings();
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher2);
		// The inflated progress page is added as the switcher's last child; the showNext() call
		// further down moves the display onto the next child while the comments load.
		viewSwitcher.addView(getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		progressBar = (ProgressBar) viewSwitcher.findViewById(R.id.progressBar);
		// 评论待发文本
		commentEdit = (EditText)findViewById(R.id.comment_edit);
		// 评论发表按钮
		submitButton = (Button)findViewById(R.id.submit);

		submitButton.setOnClickListener(new CommentSendListener(this));
		// 滑动手势处理
		commentView.setOnTouchListener(this);
	    viewSwitcher.showNext();
	      configureWebView();
	      new CommentLoadThread(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 设置字体大小
		menu.add(R.string.wordSize);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AppUtils.showTextSizeDialog(settings, AppConfig.textSizes, this);
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		analytics.core.agent.StatAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		analytics.core.agent.StatAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer index, so events are compared by action only.
		switch (event.getAction() & MotionEvent.ACTION_MASK) { // 多点触摸
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = event.getX() - touchDownX;
			deltaY = event.getY() - touchDownY;
		case MotionEvent.ACTION_UP:
			deltaY = Math.abs(deltaY);
			// Closes when the finger is more than 150 pixels right of where it went down while
			// moving less than 80 pixels vertically, e.g. dx 200 with dy 30 closes. Returning
			// false leaves the event for the WebView to scroll.
			if (deltaX > 150 && deltaY < 80) {
				finishWithAnimation();
			}
			break;
		}
		return false;
	}

}
