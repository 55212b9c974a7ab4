package cn.cymevik.minixy.news;

import android.view.View;

class CommentSendListener implements View.OnClickListener
{
	final CommentActivity activity;
	
	CommentSendListener(CommentActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(View v)
	{
		String commentContent = activity.inputEdit.getText().toString();
		activity.inputEdit.setText("");
		System.out.println("'''''''''''''''''message=" + commentContent);
		if (activity.replyMode)
		{
			int replyId = Integer.parseInt(activity.replyToId);
			activity.webView.loadUrl("javascript:yzz_comment_reply(" + replyId + "," + activity.newsId + ",'" + escapeJs(commentContent) + "'," + activity.commentPage + ",'" + activity.commentType + "')");
			activity.replyMode = false;
		}
		else
			activity.webView.loadUrl("javascript:yzz_comment_arc_reply(" + activity.newsId + ",'" + escapeJs(commentContent) + "'," + activity.commentPage + ",'" + activity.commentType + "')");
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String text)
	{
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
}
