/*
 * Fetches the data for Image_DetailActivity on a background thread and writes it straight into the
 * activity's fields. With a JSON address in params[0] it reads the url array and the title, and
 * looks up params[1] to pick the starting image; without one it fetches activity.pageUrl and reads
 * the title and the img array. The comment count goes to the activity handler as message 5, or
 * message 4 when there is no article id. onPostExecute then shows a failure toast, or creates the
 * ImageLoader and attaches the adapter, which reads those fields.
 */
package cn.cymevik.minixy.atlas;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.HttpFetcher;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailLoadTask extends AsyncTask<String, Void, Void> {

	final Image_DetailActivity activity;
	/**
	 * Index of the image to show first; it stays 0 when params[1] is missing or does not match any
	 * entry in the URL array.
	 */
	private int selectedPosition = 0;

	DetailLoadTask(Image_DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		JSONObject json = null;
		String pageStr = null;
		try {
			if (AppConfig.online) {

				if (params[0] != null) {
					HttpFetcher fetcher = new HttpFetcher(params[0]);
					json = new JSONObject(fetcher.getContent());
					activity.imageUrls = new JSONArray(json.optString("url", null));
					activity.imageCount = activity.imageUrls.length();
					activity.title = URLDecoder.decode(json.getString("title"), "utf-8");
					activity.detailAdapter = new ImageDetailAdapter(activity);

					// params[1] is the URL-encoded address of the image to open on; decoding it
					// lets it match the plain strings in the array.
					if (params[1] != null) {
						String currentImg = URLDecoder.decode(params[1], "utf-8");
						System.out.println("/////////当前图片：" + currentImg + "//////////////");
						System.out.println("///////////imgArray = " + activity.imageUrls + "////////////////");
						if (currentImg != null) {
							for (int i = 0; i < activity.imageCount; i++) {
								if (currentImg.equals(activity.imageUrls.get(i))) {
									selectedPosition = i;
									break;
								}
							}
						}
					}
				} else {

					System.out.println("//////////pageUrl= " + activity.pageUrl + "///////////////");

					activity.fetcher = new HttpFetcher(activity.pageUrl);
					pageStr = activity.fetcher.getContent();
					json = new JSONObject(pageStr);
					activity.articleId = AppUtils.getVersionFromName(activity.pageUrl, true);

				}

				// show comment count of current page
				activity.commentButton = ((Button) activity.findViewById(R.id.image_comments));
				activity.commentButton.setOnClickListener(activity.clickListener);
				if (activity.articleId != null) {
					Message msg = activity.handler.obtainMessage(5, activity.fetchCommentCount());
					activity.handler.sendMessage(msg);
				} else {
					activity.handler.sendEmptyMessage(4);
				}
				// pageStr is only set on the pageUrl branch, so the params[0] branch ends here
				// after the comment-count message, with the title, adapter and image URLs already
				// filled.
				if (pageStr == null) {
					return null;
				}
				activity.title = URLDecoder.decode(json.getString("title"), "utf-8");
				activity.detailAdapter = new ImageDetailAdapter(activity);
				activity.imageUrls = json.getJSONArray("img");
				if (activity.imageUrls.length() != 0) {
					activity.imageCount = activity.imageUrls.length();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// If either field is unset, nothing usable was parsed, and that includes runs where a JSON
		// or encoding error was caught and logged.
		if (activity.imageUrls == null || activity.imageCount == 0) {
			Toast.makeText(activity, "获取网络图片信息失败！", Toast.LENGTH_LONG).show();
			activity.progressDialog.cancel();
		} else {
			activity.imageLoader = new ImageLoader();
			activity.gallery.setAdapter(activity.detailAdapter);
			// Position 0 is the gallery's default, so the selection is only set for a later image.
			if (selectedPosition != 0) {
				activity.gallery.setSelection(selectedPosition);
			}
		}
	}

}
