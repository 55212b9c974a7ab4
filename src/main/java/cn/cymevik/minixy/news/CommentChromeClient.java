/*
 * Bridges page events from a comment WebView into CommentActivity. A JavaScript alert whose text
 * is all digits stores that text as newsPid, switches the activity into reply mode and raises the
 * soft keyboard; any other alert is shown as a long toast. Load progress drives the activity's
 * progress bar, and at completion the activity's view switcher flips back to its previous child.
 */
package cn.cymevik.minixy.news;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CommentChromeClient extends WebChromeClient {
		final CommentActivity activity;

		CommentChromeClient(CommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			Pattern p = Pattern.compile("[0-9]+");
			Matcher m = p.matcher(message);
			// matches() needs the whole message to be digits, so "123" enters reply mode but "12a"
			// falls through to the toast.
			if (m.matches()) {
				/* Browser is sending the information of what 'pid' to use. */
				activity.newsPid = message;
				activity.replyMode = true;
				Log.i("NewsPid--------", activity.newsPid);
				// 自动弹出软键盘

				activity.commentEdit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				System.out.println("////////////message = " + m.group()
						+ "/////////////////");
				// Cancelling the result and returning true stops the WebView from showing its own
				// alert dialog, in both branches.
				result.cancel();

				return true;
			} else {
				System.out.println("///////////message alert=" + message);
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				result.cancel();
				return true;
			}

		}

		@Override
		public void onProgressChanged(WebView view, int progress) {

			if (progress >= 100) {
				activity.viewSwitcher.showPrevious();
				System.out.println("/////////////加载完成，显示评论内容///////////");
			}
			activity.progressBar.setProgress(progress * 1000);
		}
	}
