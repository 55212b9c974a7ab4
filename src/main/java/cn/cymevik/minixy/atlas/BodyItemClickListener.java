/*
 * Handles taps on the gallery list of ImagesBodyActivity: it records a view event, then opens
 * Image_DetailActivity with the tapped GalleryItem's link, or shows a toast when the activity's
 * image list is null.
 */
package cn.cymevik.minixy.atlas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.cymevik.minixy.rss.GalleryItem;
import analytics.core.agent.StatAgent;

class BodyItemClickListener implements AdapterView.OnItemClickListener {

	final ImagesBodyActivity activity ;
	
	BodyItemClickListener(ImagesBodyActivity activity){
		this.activity = activity;
	}
	// 调用该方法，获取单击的item项，传入详细页面
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		//统计:查看
		StatAgent.setTag(activity, "LookPic_id", "图片查看");

		Intent intent = new Intent(activity, Image_DetailActivity.class);
		Bundle bundle = new Bundle();
		if (activity.images != null) {
			bundle.putString("content_url", ((GalleryItem) activity.images.get(position)).getLink());
			intent.putExtras(bundle);
			// The tapped position doubles as the request code, so the result that comes back can
			// be matched to the item that was opened.
			activity.startActivityForResult(intent, position);
		} else {
			Toast.makeText(activity, "获取图片链接失败！", Toast.LENGTH_LONG).show();
		}

	}

}
