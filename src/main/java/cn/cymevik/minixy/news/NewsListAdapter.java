/*
 * Adapter that builds the news rows for the list's content layout and caches each built view by
 * position in the list's viewCache. For list type 1, position 0 is a Top_News banner, and item
 * rows are shifted by one against newsList and commentCounts. Row counts come from displayCount,
 * which load-more clicks raise, or from totalCount when the list is short.
 */
package cn.cymevik.minixy.news;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.NewsViewHolder;

class NewsListAdapter extends BaseAdapter {
	final NewsListView list;

	NewsListAdapter(NewsListView list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		int count;
		// With ten or fewer entries, displayCount is overwritten with totalCount and type 1 adds a
		// banner row, so 7 entries give 8 rows. Above ten, the count is displayCount alone.
		if (list.totalCount > 10) {
			count = list.displayCount;
		} else {
			list.displayCount = list.totalCount;
			if (list.listType == 1)
				count = list.displayCount + 1;
			else
				count = list.displayCount;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are looked up in viewCache by position; convertView is never used.
		View view = (View) list.viewCache.get(position);
		if (position == 0 && list.listType == 1) {
			if (view == null) {
				// a banner that a refresh replaces stops moving on by itself
				if (list.flashView != null)
					((Top_News) list.flashView).isAutoPlay = false;
				// A banner is created only when position 0 has no cached view, which happens first
				// after a refresh resets the cache.
				list.flashView = list.getFlashView();
				list.flashView.setId(position);
				list.viewCache.put(position, list.flashView);
				view = list.flashView;
			}
		} else {
			NewsViewHolder holder;
			if (view == null) {
				holder = new NewsViewHolder();
				view = list.activity.getLayoutInflater().inflate(
						R.layout.layout_news_top_item, null);

				/* find view with id */

				holder.titleText = (TextView) view
						.findViewById(R.id.tv_date_news_top_item);
				// Holder names do not match the ids: titleText holds the date view and receives
				// the pub date, and timeText holds the title view and receives the title.
				holder.timeText = (TextView) view
						.findViewById(R.id.tv_title_news_top_item);
				holder.sourceText = (TextView) view
						.findViewById(R.id.tv_description_news_top_item);
				holder.countText = (TextView) view
						.findViewById(R.id.comments);
				holder.logoImage = (ImageView) view
						.findViewById(R.id.tv_news_img_item);
				Log.i("imageViewHeight_showinBody",
						String.valueOf(holder.logoImage.getHeight()));
				// The placeholder image stays until the image loader replaces it.
				holder.logoImage.setImageResource(R.drawable.bg_item_big);

				view.setTag(holder);
			} else {
				holder = (NewsViewHolder) view.getTag();
			}
			ChannelItem newsInfo;
			// 加载数据
			if (list.listType == 1) {
				newsInfo = (ChannelItem) list.newsList.get(position - 1);
			} else {
				newsInfo = (ChannelItem) list.newsList.get(position);
			}
			String logoUrl = newsInfo.getImage();
			// A real image URL is loaded into the row, a value of two double-quote characters
			// hides the image view, and null keeps the placeholder.
			if (logoUrl != null && !logoUrl.equals("\"\"")) {
				list.imageLoader.displayImage(logoUrl, holder.logoImage);
			} else if (logoUrl != null && logoUrl.equals("\"\""))
				holder.logoImage.setVisibility(View.GONE);
			holder.titleText.setText(newsInfo.getPubDate());
			holder.timeText.setText(newsInfo.getTitle());
			holder.sourceText
					.setText(newsInfo.getDescription());
			// Counts fetched from the server, when present, take precedence over the count stored
			// in the item; both use the same shifted index as newsList.
			if (list.commentCounts != null) {
				if (list.listType == 1) {
					holder.countText
							.setText(list.commentCounts.get(position - 1) + list.commentLabel);
				} else {
					holder.countText
							.setText(list.commentCounts.get(position) + list.commentLabel);
				}
			} else {
				holder.countText.setText(newsInfo.getComments() + list.commentLabel);
			}
			// The id carries the position, which ItemClickListener reads to find the entry.
			view.setId(position);
			list.viewCache.put(position, view);
		}
		return view;
	}
};
