/*
 * Adapter for the "more apps" list that InstalledAppLoader builds. Each more_app_item row shows an
 * icon, a name, a download count, a 1-based rank and an operate button. The apps and context
 * fields are package-visible so DownloadClickListener can read the tapped entry and launch or
 * download through the context. Rows are recycled via the MoreAppViewHolder kept in the view tag.
 * Every bind rewrites all fields and gives the button a new listener bound to the current
 * position.
 */
package cn.cymevik.minixy.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.set.model.AppInfo;

import java.util.List;

public class AppProvider extends BaseAdapter {

    List apps;
    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * The list is stored by reference, so getView and DownloadClickListener both read the same
     * list.
     */
    public AppProvider(Context context, List items) {
        super();
        this.apps = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoreAppViewHolder viewHolder;
        View newConvertView = null;
        if (convertView == null) {
            newConvertView = inflater.inflate(R.layout.more_app_item, null);
            // Rows are fixed at 140 pixels high, full parent width.
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 140);
            newConvertView.setLayoutParams(p);
            viewHolder = new MoreAppViewHolder(this);

            viewHolder.icon = (ImageView) newConvertView.findViewById(R.id.moreApp_iv_logo);
            viewHolder.name = (TextView) newConvertView.findViewById(R.id.moreApp_txt_name);
            viewHolder.downloadNum = (TextView) newConvertView.findViewById(R.id.moreApp_txt_downloadNum);
            viewHolder.position = (TextView) newConvertView.findViewById(R.id.moreApp_txt_position);
            viewHolder.operate = (Button) newConvertView.findViewById(R.id.moreApp_btn_operate);

            newConvertView.setTag(viewHolder);
        } else {
            newConvertView = convertView;
            viewHolder = (MoreAppViewHolder) newConvertView.getTag();
        }

        imageLoader.displayImage(((AppInfo) apps.get(position)).getIconUrl(), viewHolder.icon);
        String name = ((AppInfo) apps.get(position)).getName();
        // Same five-character rule as the plain app list: an eight-character name shows as its
        // first five characters plus "...".
        if (name.length() > 5) {
            name = name.subSequence(0, 5) + "...";
            viewHolder.name.setText(name);
        } else {
            viewHolder.name.setText(((AppInfo) apps.get(position)).getName());
        }

        // The count is stored as a string and shown with the suffix "次下载" (downloads); a null
        // count appears as "null次下载".
        viewHolder.downloadNum.setText(((AppInfo) apps.get(position)).getDownloadCount() + "次下载");
        // The rank is 1-based: position 0 shows "1".
        viewHolder.position.setText((position + 1) + "");

        // The label depends on the installed flag that InstalledAppLoader set: "打开" (open) or "下载"
        // (download).
        if (((AppInfo) apps.get(position)).isInstalled()) {
            viewHolder.operate.setText("打开");
        } else {
            viewHolder.operate.setText("下载");
        }

        // A new listener is attached on every bind, so a recycled button acts on the entry it now
        // shows, not the one it was first created for.
        viewHolder.operate.setOnClickListener(new DownloadClickListener(this, position));

        return newConvertView;
    }
}
