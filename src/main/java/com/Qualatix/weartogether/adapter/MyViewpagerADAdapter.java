/*
 * Shows banner images as ViewPager pages and sends each tap to a screen chosen by the banner's
 * type. The image views and banner records arrive as parallel lists indexed by page position, so
 * pageCount must not exceed either list's size. Types 0, 2, 3 and 4 start an activity directly.
 * Type 1 first requests topic details, and onSuccess opens the collocation screen from the reply.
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

import com.Qualatix.weartogether.CollocationActivity;
import com.Qualatix.weartogether.InvitationActivity;
import com.Qualatix.weartogether.ImageAndTextActivity;
import com.Qualatix.weartogether.ProductCollectionActivity;
import com.Qualatix.weartogether.ProductDetailsActivity;
import com.Qualatix.weartogether.bean.HeadBanner;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.SPEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyViewpagerADAdapter extends PagerAdapter implements OnRequestCallBack{
	/**
	 * Reported to the ViewPager as the page count, separately from the sizes of the two lists.
	 */
	private int pageCount; // 页数
	private List<ImageView> iList;
	private Activity activity;
	private WeartogetherEngine engine=new WeartogetherEngineImp();
	private final static int requestGetTopicDesc=8;
	private List<HeadBanner.Data> lists=new ArrayList<HeadBanner.Data>();
	public MyViewpagerADAdapter(int pageCount, List<ImageView> iList,Activity activity,List<HeadBanner.Data> lists) {
		this.pageCount = pageCount;
		this.iList = iList;
		this.activity=activity;
		this.lists=lists;
	}
	@Override
	public int getCount() {
		return pageCount;
	}
	
	@Override
	public Object instantiateItem(View container,final int position) {
		Object o=null;
		// With no image views nothing is added and null is returned, which isViewFromObject never
		// matches to any page view.
		if (iList.size()!=0) {
			((ViewGroup) container).addView(iList.get(position));		
			// The listener is attached each time the page is created, and the captured position
			// makes a tap read the banner at the same index as the image.
			iList.get(position).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int page=position+1;
					Log.v("TAG", "你点击了第"+page+"页");
					// Banner types outside 0 to 4 match no branch, so the tap only logs the page
					// number.
					if(lists.get(position).banner_type==0){//商品详情
						Intent intent=new Intent(activity,ProductDetailsActivity.class);
						intent.putExtra("goods_unique_id", lists.get(position).goods_unique_id);
						activity.startActivity(intent);
					}
					else if(lists.get(position).banner_type==1){//搭配
						// The banner's goods_unique_id is sent as the topic key, and the screen
						// change waits for the reply.
						engine.requestGetTopicDesc(requestGetTopicDesc, MyViewpagerADAdapter.this, lists.get(position).goods_unique_id);				
					}
					else if(lists.get(position).banner_type==2){//会员介绍
						Intent intent=new Intent(activity,ImageAndTextActivity.class);
						intent.putExtra("specialThumbContent", lists.get(position).banner_url);
						intent.putExtra("special_title", lists.get(position).banner_name);
						activity.startActivity(intent);
					}
					else if(lists.get(position).banner_type==3){
						Intent intent=new Intent(activity,ProductCollectionActivity.class);
						intent.putExtra("type", "7");
						activity.startActivity(intent);
					}else if(lists.get(position).banner_type==4){//新客邀请
						Intent intent=new Intent(activity,InvitationActivity.class);
						activity.startActivity(intent);	
					}
				}
			});
			o=iList.get(position);
		}
		return o;
	}
	/**
	 * Removes the view that instantiateItem added; the casts require the container to be a
	 * ViewPager and the object to be a View.
	 */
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
	@Override
	public void onSuccess(int reqID, String result) {
		switch (reqID) {
		case requestGetTopicDesc:
			try {
				JSONObject jsonObject=new JSONObject(result);
				int code =jsonObject.getInt("code");
				// Only the first entry of the data array is read; an empty array makes
				// getJSONObject throw a JSONException, which is printed, and no screen opens.
				if(code==2000){
					JSONArray jsonArray=jsonObject.getJSONArray("data");
					JSONObject objects=jsonArray.getJSONObject(0);
					String specialThumbContent=objects.getString("specialThumbContent");
					String special_guid=objects.getString("special_guid");
					String special_thumb=objects.getString("special_thumb");
					Intent intent=new Intent(activity,CollocationActivity.class);
					intent.putExtra("specialThumbContent", specialThumbContent);
					intent.putExtra("special_guid", special_guid);
					intent.putExtra("special_thumb", special_thumb);
					// special_guid is sent twice, under its own key and again as collocationGuid.
					intent.putExtra("collocationGuid", special_guid);
					// The user-info flag is set to 1 before startActivity runs.
					SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(1);
					activity.startActivity(intent);
				}
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
	}
	/**
	 * Failures are ignored, so a type 1 tap whose request fails shows nothing.
	 */
	@Override
	public void onFailure(int reqID, String error) {		
	}
}
