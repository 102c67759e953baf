/*
 * Shows product pictures as ViewPager pages and opens a full-screen viewer when any page is
 * tapped. Each page is the image view at its position in iList, so pageCount must not exceed that
 * list's size. The tapped position is only logged; the viewer always receives every picture's
 * pic_origin URL in list order.
 */
package com.Qualatix.weartogether.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Qualatix.weartogether.ProductDetailsFullScreenActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.GoodsPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductDetails页的Viewpager适配器
 */
public class MyViewpagerADProductDetailAdapter extends PagerAdapter{
	private List<GoodsPicture.Data> datas;
	private int pageCount; // 页数
	private List<ImageView> iList;
	private Activity activity;
	public MyViewpagerADProductDetailAdapter(int pageCount,
			List<ImageView> iList,Activity activity,List<GoodsPicture.Data> datas) {
		this.datas=datas;
		this.pageCount = pageCount;
		this.iList = iList;
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return pageCount;
	}
	
	@Override
	public Object instantiateItem(View container,final int position) {
		((ViewGroup) container).addView(iList.get(position));
		// Unlike instantiateItem in the banner adapter, there is no check for an empty list, so a
		// page position with no image view throws.
		iList.get(position).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int page=position+1;
				Log.v("TAG", "你点击了第"+page+"页");
				ArrayList<String> list=new ArrayList<String>();
				// The URL list is rebuilt on every tap from datas as it is at that moment; for
				// example, three pictures give a three-entry list.
				for(int i=0;i<datas.size();i++){
					list.add(datas.get(i).pic_origin);
				}
				Intent intent=new Intent(activity,ProductDetailsFullScreenActivity.class);
				intent.putStringArrayListExtra("datas", list);
				activity.startActivity(intent);
				// Called right after startActivity so the shrink-fade pair replaces the default
				// transition.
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

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {

	}

}
