/*
 * Serves a fixed list of page views to a ViewPager. Each page is added to the pager when
 * instantiated and removed when destroyed. The view itself is returned as the key object, so
 * isViewFromObject only needs an identity check.
 */
package sytalia.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/** 
 * @ClassName: PagerViewAdapter
 * @Description: 界面适配器
 */
public class PagerViewAdapter extends PagerAdapter {
	private List<View> pages;
	
	public PagerViewAdapter(List<View> pages){
		this.pages=pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
		
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
}
