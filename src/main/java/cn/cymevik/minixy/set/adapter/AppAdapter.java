/*
 * Binds a list of AppInfo entries to app_item rows, each showing an icon loaded from the entry's
 * URL, a name, a description and a download label. A row is inflated only the first time; later
 * binds reuse it through the AppViewHolder stored in its tag, so findViewById runs once per row.
 * The adapter keeps the caller's list itself (the constructor stores the reference), so changes
 * the caller makes show up on the next getCount or getView.
 */
package cn.cymevik.minixy.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.set.model.AppInfo;

import java.util.List;

public class AppAdapter extends BaseAdapter {

    private List apps;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * The app list is stored as given.
     */
    public AppAdapter(Context context, List apps) {
        super();
        this.apps = apps;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
    }

    /**
     * The element is cast to AppInfo; an index outside 0..size-1 throws from List.get.
     */
    public AppInfo getApp(int index) {
        return (AppInfo) this.apps.get(index);
    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;
        View newConvertView = null;
        // The holder comes either from a new inflation below or from the tag set at the end of
        // that branch on an earlier call.
        if (convertView == null) {
            newConvertView = inflater.inflate(R.layout.app_item, null);

            // Rows are 120 pixels high and as wide as the parent. AbsListView.LayoutParams is used
            // because the row is placed in a list view.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 120);
            newConvertView.setLayoutParams(params);

            viewHolder = new AppViewHolder(this);
            viewHolder.icon = (ImageView) newConvertView.findViewById(R.id.app_img_icon);

            viewHolder.name = (TextView) newConvertView.findViewById(R.id.app_tv_name);
            viewHolder.description = (TextView) newConvertView.findViewById(R.id.app_tv_des);
            viewHolder.download = (TextView) newConvertView.findViewById(R.id.app_tv_download);

            newConvertView.setTag(viewHolder);

        } else {
            newConvertView = convertView;
            viewHolder = (AppViewHolder) newConvertView.getTag();
        }

        imageLoader.displayImage(((AppInfo) apps.get(position)).getIconUrl(), viewHolder.icon);
        String name = ((AppInfo) apps.get(position)).getName();
        // Names longer than five characters are cut to their first five plus "...". For example,
        // "ABCDEFG" becomes "ABCDE...", while a five-character name is shown in full.
        if (name.length() > 5) {
            name = name.subSequence(0, 5) + "...";
            viewHolder.name.setText(name);
        } else {
            viewHolder.name.setText(((AppInfo) apps.get(position)).getName());
        }

        viewHolder.description.setText(((AppInfo) apps.get(position)).getDescription());
        // Installed apps show "打开" (open) and others "免费下载" (free download). The label is set on
        // every bind because a recycled row still carries the previous entry's text.
        if (((AppInfo) apps.get(position)).isInstalled()) {
            viewHolder.download.setText("打开");
        } else {
            viewHolder.download.setText("免费下载");
        }

        return newConvertView;
    }
}
