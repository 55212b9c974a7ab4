/*
 * Builds rows for SpecialListView from the static newsList. getCount returns pageSize (clamped to
 * total for short lists), so the layout shows only the first pageSize entries. Row views are
 * cached by position in viewCache and given their position as id, which NewsItemClickListener uses
 * to find the item. getItem and getItemId return no data; callers work with positions.
 */
package cn.cymevik.minixy.special;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.NewsViewHolder;

class NewsAdapter extends BaseAdapter {
    final SpecialListView listView;

    NewsAdapter(SpecialListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // This has a side effect: with 7 items, pageSize is set to 7 and 7 rows show.
        // LoadMoreClickListener's arithmetic then starts from 7.
        if (!(SpecialListView.newsList == null) && listView.total < 10) {
            listView.pageSize = listView.total;
            return listView.pageSize;
        }
        return listView.pageSize;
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
        NewsViewHolder holder;
        // A cached view is reused whatever convertView is, so each position keeps its own view.
        View view = (View) listView.viewCache.get(position);
        if (view == null) {
            holder = new NewsViewHolder();
            view = listView.activity.getLayoutInflater().inflate(R.layout.layout_news_top_item, null);
            // The fields are bound to the ids as given. The setText calls below put the publish
            // date in titleText and the title in timeText.
            holder.titleText = (TextView) view.findViewById(R.id.tv_date_news_top_item);
            holder.timeText = (TextView) view.findViewById(R.id.tv_title_news_top_item);
            holder.sourceText = (TextView) view.findViewById(R.id.tv_description_news_top_item);
            holder.countText = (TextView) view.findViewById(R.id.comments);
            holder.logoImage = (ImageView) view.findViewById(R.id.tv_news_img_item);
            holder.logoImage.setImageResource(R.drawable.bg_item_big);
            view.setTag(holder);
        } else {
            holder = (NewsViewHolder) view.getTag();
        }
        ChannelItem item = (ChannelItem) SpecialListView.newsList.get(position);

        String logoImageURL = item.getImage();
        // A real image link is loaded. A link of two quote characters hides the image. A null link
        // keeps the placeholder set when the row was built.
        if (logoImageURL != null && !logoImageURL.equals("\"\"")) {
            listView.imageLoader.displayImage(logoImageURL, holder.logoImage);
        } else if (logoImageURL != null && logoImageURL.equals("\"\"")) {
            // an empty image link hides the picture
            holder.logoImage.setVisibility(View.GONE);
        }
        holder.titleText.setText(item.getPubDate());
        holder.timeText.setText(item.getTitle());
        holder.sourceText.setText(item.getDescription());
        // The comment count is followed by the "跟帖" label.
        holder.countText.setText(item.getComments() + listView.commentLabel);
        System.out.println("========newsBodygetView()=======");
        listView.viewCache.put(position, view);
        // The id is the position, which NewsItemClickListener reads to find the tapped item.
        view.setId(position);
        return view;
    }
}
