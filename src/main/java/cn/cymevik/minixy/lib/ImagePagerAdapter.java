/*
 * Pages over a list of ready-made Views, where each item is itself the page added to or removed
 * from the ViewPager by position. Returning POSITION_NONE makes the pager drop and rebuild every
 * page on notifyDataSetChanged, which is how a list swapped in by setItems takes effect.
 */
package cn.cymevik.minixy.lib;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	
	/**
	 * Every element is cast to View, so a non-View element throws ClassCastException.
	 */
	List items;

	public ImagePagerAdapter(List newList) {
		super();
		this.items = newList;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		System.out.println("///////inint view ////////" + position);
		((ViewPager) container).addView((View) this.items.get(position));

		// The page key is the view itself, so isViewFromObject can compare by identity.
		return this.items.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The old page itself goes, whatever list setItems has put in its place.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
