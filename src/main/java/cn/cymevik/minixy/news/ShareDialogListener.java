/*
 * Acts on a share dialog choice: row 0 does nothing, and any other row builds a text from the
 * fetched title, with its HTML rendered as text, and the page URL, then shares it through
 * AppUtils.showShare.
 */
package cn.cymevik.minixy.news;

import android.content.DialogInterface;
import android.text.Html;

import cn.cymevik.minixy.util.AppUtils;

class ShareDialogListener implements DialogInterface.OnClickListener {
	final ShareClickListener listener;

	ShareDialogListener(ShareClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		switch (position) {
		case 0:
			break;
		default:
			String content = "示例资讯新闻："
					+ "《"
					+ Html.fromHtml(NewsDetailActivity.fetcher.fetchTitle())
					+ "》_详情请看："
					+ listener.activity.pageUrl;
			// Line breaks are stripped so the shared text is a single line.
			content = content.replace("\n", "");
			AppUtils.showShare(false, null, content, null,
					listener.activity);
			break;
		}
	}
}
