/*
 * Pages a ViewPager through a list of ImageViews built by the caller. instantiateItem attaches the
 * view at a position to the container and returns that same view as the page key, and
 * isViewFromObject then matches pages by identity. destroyItem detaches the view again. The page
 * count comes from the constructor rather than from the list, so it must not exceed iList.size().
 */
package com.Qualatix.weartogether.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Qualatix.weartogether.R;

import java.util.List;

/**
 * ProductDetailsFullScreen页的Viewpager适配器
 */
public class MyViewpagerADProductDetailFullAdapter extends PagerAdapter {
	/**
	 * Full-screen picture pager. Tapping any page closes the viewer, which is the only way out
	 * because the screen swallows the back key.
	 */
	private int pageCount; // 页数
	private List<ImageView> iList;
	private Activity activity;

	public MyViewpagerADProductDetailFullAdapter(int pageCount,
			List<ImageView> iList, Activity activity) {
		this.pageCount = pageCount;
		this.iList = iList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(iList.get(position));
		// The listener is set again on every instantiation. finish comes first and the transition
		// override second, so the exit uses the shrink animations.
		iList.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
				activity.overridePendingTransition(R.anim.shrink_fade_in, R.anim.shrink_fade_out);
			}
		});
		return iList.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
