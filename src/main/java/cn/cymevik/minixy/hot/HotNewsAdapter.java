/*
 * Binds HotNewsView.newsList to row views, reading totalCount, displayedCount, readCounts and
 * commentLabel from the view instead of copies. Rows keep a NewsViewHolder as their tag, so inflating
 * and view lookup happen only for new rows. getItem and getItemId return placeholders, so data is
 * only read in getView.
 */
package cn.cymevik.minixy.hot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.NewsViewHolder;

class HotNewsAdapter extends BaseAdapter
{
	final HotNewsView	newsView;

	HotNewsAdapter(HotNewsView newsView) {
		super();
		this.newsView = newsView;
	}

	public int getCount() {
		// 不足10条时全部显示
		if (newsView.totalCount < 10) {
			newsView.displayedCount = newsView.totalCount;
		}
		return newsView.displayedCount;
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
			convertView = newsView.activity.getLayoutInflater().inflate(R.layout.layout_news_top_item, null);
			// The holder names are swapped relative to the views: titleText holds the date view
			// and timeText the title view, and the setText calls below follow that.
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
		ChannelItem item = (ChannelItem) newsView.newsList.get(position);
		holder.titleText.setText(item.getPubDate());
		holder.timeText.setText(item.getTitle());
		holder.sourceText.setText(item.getDescription());
		// readCounts is looked up by position and cast to String; offline or with no map, the
		// item's own comments text is used. commentLabel is appended either way.
		if (AppConfig.online && newsView.readCounts != null) {
			holder.countText.setText((String) newsView.readCounts.get(position) + newsView.commentLabel);
		} else {
			holder.countText.setText(item.getComments() + newsView.commentLabel);
		}
		System.out.println("========newsBodygetView()=======");
		// The row id becomes its position; HotItemClickListener reads it back with getId() to
		// index newsList.
		convertView.setId(position);
		return convertView;
	}
}
