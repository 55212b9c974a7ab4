/*
 * A GridView whose setEmptyView calls are redirected to the owning MyGridView. setEmptyViewSuper
 * lets that owner reach GridView's own empty-view handling without being sent back to itself.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

class GridViewProxy extends GridView implements EmptyViewHost {

	final MyGridView owner;

	public GridViewProxy(MyGridView owner, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public void setEmptyViewSuper(View view) {
		super.setEmptyView(view);
	}

	/**
	 * Widens the protected getContextMenuInfo to public so code outside the view can read it.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
	
	@Override
	public void setEmptyView(View view) {
		owner.setEmptyView(view);
	}

}
