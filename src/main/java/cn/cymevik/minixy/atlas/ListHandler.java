/*
 * Applies list results to AtlasListView: what -1 toasts a load failure, 1 sets up the first load
 * and 2 applies a manual refresh. Both loads store the list in the static newsList, reset
 * totalCount, set the footer's visibility via hideView and save the refresh time under the layout
 * id.
 */
package cn.cymevik.minixy.atlas;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;

class ListHandler extends Handler {
    final AtlasListView listView;

    ListHandler(AtlasListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                Toast.makeText(listView.activityGroup, R.string.load_fiel_prompt, Toast.LENGTH_LONG).show();
                break;
            case 1:
                AtlasListView.newsList = (List) msg.obj;
                this.listView.totalCount = AtlasListView.newsList.size();
                // hideView's result decides below whether the load-more footer is appended.
                listView.allLoaded = AppUtils.hideView(this.listView.totalCount, listView.loadMoreView);
                System.out.println("=============拿到接口list信息了============");

                listView.adapter = new NewsAdapter(listView);
                listView.imageLoader = new ImageLoader();
                // Tells the news handler to cancel the progress dialog.
                listView.newsHandler.sendEmptyMessage(2);
                this.listView.innerLayout.setAdapter(this.listView.adapter);

                if (!listView.allLoaded)
                    this.listView.innerLayout.addView(listView.loadMoreView);
                AppUtils.saveRefreshTime(this.listView.newsTypeId, listView.activityGroup);

                break;
            case 2:
                // Old rows are removed only if a non-empty list was shown; child 0 is kept and the
                // shownCount rows after it go.
                if (AtlasListView.newsList != null && !AtlasListView.newsList.toString().equals("[]"))
                    listView.innerLayout.removeViews(1, listView.shownCount);
                AtlasListView.newsList = (List) msg.obj;
                this.listView.totalCount = AtlasListView.newsList.size();
                AppUtils.hideView(listView.totalCount, listView.loadMoreView);
                // Reuses the adapter built by case 1, so a refresh needs a first load before it.
                this.listView.innerLayout.setAdapter(this.listView.adapter);
                AppUtils.saveRefreshTime(this.listView.newsTypeId, listView.activityGroup);
                System.out.println("=============手动刷新============");
                break;
        }
    }
}
