/*
 * Send-button handler that takes the typed text, clears the input and posts it through a script
 * call in the comment WebView, either as a reply to one comment or as a comment on the article.
 */
package cn.cymevik.minixy.news;

import android.view.View;

class CommentSendListener implements View.OnClickListener
{
	final CommentActivity activity;
	
	CommentSendListener(CommentActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		String commentContent = activity.commentEdit.getText().toString();
		activity.commentEdit.setText("");
		System.out.println("'''''''''''''''''message=" + commentContent);
		// In reply mode the target id comes from newsPid, which must parse as an int or parseInt
		// throws; resetting the flag makes the next send a plain article comment.
		if (activity.replyMode)
		{
			int replyId = Integer.parseInt(activity.newsPid);
			activity.commentView.loadUrl("javascript:yzz_comment_reply(" + replyId + "," + activity.tid + ",'" + escapeJs(commentContent) + "'," + activity.timeStamp + ",'" + activity.sign + "')");
			activity.replyMode = false;
		}
		else
			activity.commentView.loadUrl("javascript:yzz_comment_arc_reply(" + activity.tid + ",'" + escapeJs(commentContent) + "'," + activity.timeStamp + ",'" + activity.sign + "')");
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String text)
	{
		// Backslashes are doubled first so the backslashes added before quotes and line breaks are
		// not doubled again.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
}
