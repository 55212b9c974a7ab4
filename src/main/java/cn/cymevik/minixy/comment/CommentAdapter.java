/*
 * Binds CommentScrollView.items to row views, reading the view's totalCount, loadedCount, readCounts
 * and label directly instead of keeping copies. Each row keeps a NewsViewHolder as its tag, so
 * inflating and view lookup happen only for new rows. getItem and getItemId return fixed
 * placeholders, so rows are only read through getView.
 */
package cn.cymevik.minixy.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.NewsViewHolder;

class CommentAdapter extends BaseAdapter
{
	final CommentScrollView	commentView;

	CommentAdapter(CommentScrollView commentView) {
		super();
		this.commentView = commentView;
	}

	public int getCount() {
		// 不足10条时全部显示
		if (commentView.totalCount < 10) {
			commentView.loadedCount = commentView.totalCount;
		}
		return commentView.loadedCount;
	}

	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if (convertView == null) {
			holder = new NewsViewHolder();
			convertView = commentView.activity.getLayoutInflater().inflate(R.layout.layout_news_top_item, null);
			// Holder names do not match the views: titleText holds the date view and timeText the
			// title view, and the setText calls below keep that pairing.
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_date_news_top_item);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_title_news_top_item);
			holder.sourceText = (TextView) convertView.findViewById(R.id.tv_description_news_top_item);
			holder.countText = (TextView) convertView.findViewById(R.id.comments);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.tv_news_img_item);
			holder.logoImage.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		ChannelItem item = (ChannelItem) commentView.items.get(position);
		holder.titleText.setText(item.getPubDate());
		holder.timeText.setText(item.getTitle());
		holder.sourceText.setText(item.getDescription());
		// readCounts is looked up by row position and cast to String; if offline or the map
		// is null, the item's comments string is used. label is appended in both cases.
		if (AppConfig.online && commentView.readCounts != null) {
			holder.countText.setText((String) commentView.readCounts.get(position) + commentView.label);
		} else {
			holder.countText.setText(item.getComments() + commentView.label);
		}
		System.out.println("========newsBodygetView()=======");
		// The row id becomes its position, so a click handler can recover the list index from
		// view.getId().
		convertView.setId(position);
		return convertView;
	}
}
