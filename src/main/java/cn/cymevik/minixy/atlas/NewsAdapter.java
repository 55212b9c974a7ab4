/*
 * Builds AtlasListView's rows from the static newsList: each shows one ChannelItem's date, title,
 * description, comment count and optional picture. Rows are cached in viewCache by position, and
 * each row's id is set to its position so ItemClickListener can find the item.
 */
package cn.cymevik.minixy.atlas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.NewsViewHolder;

class NewsAdapter extends BaseAdapter {
    final AtlasListView listView;

    NewsAdapter(AtlasListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        int count;
        // getCount also clamps shownCount, so a 7-item list reports 7 rows and load-more later
        // starts from 7.
        if (AtlasListView.newsList != null && listView.totalCount < 10) {
            listView.shownCount = listView.totalCount;
            count = this.listView.shownCount;
        } else
            count = this.listView.shownCount;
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
        // The passed-in convertView is replaced by the cached row for this position.
        convertView = (View) listView.viewCache.get(position);
        NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = this.listView.activityGroup.getLayoutInflater().inflate(R.layout.layout_news_top_item, null);

            // titleText is bound to the date view and gets the pub date; timeText gets the title.
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_date_news_top_item);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_title_news_top_item);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_description_news_top_item);
            holder.countText = (TextView) convertView.findViewById(R.id.comments);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.tv_news_img_item);
            holder.logoImage.setImageResource(R.drawable.bg_item_big);
            convertView.setTag(holder);

        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        ChannelItem item = (ChannelItem) AtlasListView.newsList.get(position);
        String imageURL = item.getImage();
        // A URL loads through imageLoader, a literal pair of quotes hides the picture, and null
        // leaves the default image.
        if (imageURL != null && !imageURL.equals("\"\"")) {
            this.listView.imageLoader.displayImage(imageURL, holder.logoImage);
        } else if ("\"\"".equals(imageURL)) {
            holder.logoImage.setVisibility(View.GONE);
        }

        holder.titleText.setText(item.getPubDate());
        holder.timeText.setText(item.getTitle());
        holder.sourceText.setText(item.getDescription());
        holder.countText.setText(item.getComments() + listView.replyLabel);

        System.out.println("========newsBodygetView()=======");
        listView.viewCache.put(position, convertView);
        // ItemClickListener reads this id as the index into newsList.
        convertView.setId(position);
        return convertView;
    }
}
