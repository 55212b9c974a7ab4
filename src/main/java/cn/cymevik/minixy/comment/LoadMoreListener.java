/*
 * Shows ten more rows of a CommentScrollView per click by raising loadedCount and sending message
 * 5 to the inner layout's add-view handler. With totalCount 25 and 10 loaded, one click reaches 20
 * and adds rows. The next click reaches 30, so on the first page loadedCount becomes items.size(),
 * the load-more row is hidden and pageIndex moves to 2.
 */
package cn.cymevik.minixy.comment;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;

class LoadMoreListener
    implements android.view.View.OnClickListener
{
	final CommentScrollView scrollView;

    LoadMoreListener(CommentScrollView scrollView)
    {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view)
    {
        scrollView.previousCount = scrollView.loadedCount;
        scrollView.loadedCount = scrollView.loadedCount + 10;
        if(scrollView.loadedCount >= scrollView.totalCount && scrollView.pageIndex == 1)
        {
            scrollView.loadedCount = scrollView.items.size();
            Message message = scrollView.innerLayout.getAddViewHandler().obtainMessage(5, scrollView.innerLayout);
            // dispatchMessage runs the handler at once on the click thread instead of queuing the
            // message, so rows are added before the load-more row is hidden.
            scrollView.innerLayout.getAddViewHandler().dispatchMessage(message);
            // View.GONE removes the row from layout.
            scrollView.loadMoreView.setVisibility(View.GONE);
            Toast.makeText(scrollView.activity, R.string.noNewsAdd, Toast.LENGTH_LONG).show();
            scrollView.pageIndex = scrollView.pageIndex + 1;
            return;
        }
        if(scrollView.loadedCount < scrollView.totalCount)
        {
            Message message = scrollView.innerLayout.getAddViewHandler().obtainMessage(5, scrollView.innerLayout);
            scrollView.innerLayout.getAddViewHandler().dispatchMessage(message);
            return;
        } else
        {
            // Past totalCount after the first page, the increment is undone from previousCount and
            // nothing is added.
            scrollView.loadedCount = scrollView.previousCount;
            return;
        }
    }
}
