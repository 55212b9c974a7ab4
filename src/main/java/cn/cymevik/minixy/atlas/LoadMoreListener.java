/*
 * Shows up to 10 more rows per tap by sending what 5, with the inner layout, to that layout's
 * add-view handler.
 */
package cn.cymevik.minixy.atlas;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;

class LoadMoreListener implements View.OnClickListener {
    final AtlasListView listView;

    LoadMoreListener(AtlasListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        listView.lastShownCount = listView.shownCount;
        listView.shownCount += 10;

        // With 25 items: 10 becomes 20 and rows are added; the next tap's 30 is clamped to 25, the
        // last rows are added, the footer is hidden and page becomes 2; later taps fall to the
        // else and put shownCount back.
        if (listView.shownCount >= listView.totalCount
            && listView.page == 1) {
            listView.shownCount = AtlasListView.newsList.size();

            Message msg =
                    listView.innerLayout.getAddViewHandler().obtainMessage(5, listView.innerLayout);
            // dispatchMessage handles the message at once on this thread instead of queueing it.
            listView.innerLayout.getAddViewHandler().dispatchMessage(msg);

            listView.loadMoreView.setVisibility(View.GONE);
            Toast.makeText(listView.activityGroup, R.string.noNewsAdd, Toast.LENGTH_LONG).show();
            listView.page += 1;

        } else if (listView.shownCount < listView.totalCount) {
            Message msg =
                    listView.innerLayout.getAddViewHandler().obtainMessage(5, listView.innerLayout);
            listView.innerLayout.getAddViewHandler().dispatchMessage(msg);
        } else {
            // 已无更多可显示，恢复原显示数量
            listView.shownCount = listView.lastShownCount;
        }

    }

}
