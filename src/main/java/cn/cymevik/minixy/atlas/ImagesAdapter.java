/*
 * Feeds the image-set list of ImagesBodyActivity: the row count comes from imageCount, and each
 * row shows one GalleryItem's picture, image count and title. Rows are kept in the activity's
 * viewCache by position and reused from there, and pictures are fetched through the activity's
 * imageLoader.
 */
package cn.cymevik.minixy.atlas;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.GalleryItem;

class ImagesAdapter extends BaseAdapter {
    final ImagesBodyActivity activity;

    ImagesAdapter(ImagesBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.imageCount;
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
        // The convertView argument is ignored; reuse comes only from the cache, so a position
        // keeps its own row.
        View itemView = (View) this.activity.viewCache.get(position);
        ImageViewHolder viewHolder;
        if (itemView == null) {
            itemView = this.activity.getLayoutInflater().inflate(R.layout.layout_image_items, null);
            viewHolder = new ImageViewHolder();
            viewHolder.titleText = (TextView) itemView.findViewById(R.id.img_title);
            viewHolder.image = (ImageView) itemView.findViewById(R.id.imageItem);
            viewHolder.imageNumText = (TextView) itemView.findViewById(R.id.image_num);
            // Placeholder background until the loader fills the image.
            viewHolder.image.setBackgroundResource(R.drawable.bgdefault);
            itemView.setTag(viewHolder);
            System.out.println("'''''''''''''''''已得到holder''''''''''''''''''''" + viewHolder);
        } else {
            viewHolder = (ImageViewHolder) itemView.getTag();
        }
        Log.i("getViewPosition", String.valueOf(position));
        // images must hold at least imageCount entries, or get throws for the higher positions.
        String imageURL = ((GalleryItem) activity.images.get(position)).getImg();
        // A null URL, or the literal string of two quote characters, loads nothing.
        if (imageURL != null && !imageURL.equals("\"\"")) {
            Log.i("imageURL", imageURL);
            activity.imageLoader.displayImage(imageURL, viewHolder.image);
        }
        System.out.println("------------------bitmap------------");
        // Count plus a units label, so 12 shows as 12张.
        viewHolder.imageNumText.setText(((GalleryItem) activity.images.get(position)).getNum() + "张");
        viewHolder.titleText.setText(((GalleryItem) activity.images.get(position)).getTitle());
        activity.viewCache.put(position, itemView);
        return itemView;
    }
}
