/*
 * Each load-more grows the visible row count by 10 and asks the inner layout's add-view handler
 * (message 5) to add rows. Example with total 25 and pageSize 10: the first click gives 20 < 25,
 * so rows are added. The second click gives 30 ≥ 25 on page 1, so pageSize clamps to 25, rows are
 * added, the footer hides, a toast shows, and page becomes 2. A third click gives 35, takes the
 * last branch, and restores pageSize to 25.
 */
package cn.cymevik.minixy.special;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;

class LoadMoreClickListener implements View.OnClickListener {
    final SpecialListView listView;

    LoadMoreClickListener(SpecialListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.lastCount = listView.pageSize;
        listView.pageSize += 10;
        if (listView.pageSize >= listView.total && listView.page == 1) {
            listView.pageSize = SpecialListView.newsList.size();
            Message msg = listView.layout.getAddViewHandler().obtainMessage(5, listView.layout);
            // dispatchMessage runs the handler at once on this thread rather than queueing the
            // message.
            listView.layout.getAddViewHandler().dispatchMessage(msg);
            listView.loadMoreView.setVisibility(View.GONE);
            Toast.makeText(listView.activity, R.string.noNewsAdd, Toast.LENGTH_LONG).show();
            listView.page++;
        } else if (listView.pageSize < listView.total) {
            Message msg = listView.layout.getAddViewHandler().obtainMessage(5, listView.layout);
            listView.layout.getAddViewHandler().dispatchMessage(msg);
        } else {
            // Undoes the +10 when nothing is added, so pageSize stays equal to the rows actually
            // shown.
            listView.pageSize = listView.lastCount;
        }
    }
}
