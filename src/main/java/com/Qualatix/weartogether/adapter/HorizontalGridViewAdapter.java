/*
 * Fills a horizontal grid with goods pictures and names. Tapping a cell opens
 * ProductDetailsActivity for that goods, passing its goods_unique_id as an extra. refresh swaps in
 * a new list and redraws.
 */
package com.Qualatix.weartogether.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.ProductDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.HeadConditionGoods;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HorizontalGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<HeadConditionGoods.Data> listNews = new ArrayList<HeadConditionGoods.Data>();

	public HorizontalGridViewAdapter(Activity mContext,
			List<HeadConditionGoods.Data> innerlistNews) {
		context = mContext;
		// The caller's list replaces the empty list created with the field; both the constructor
		// and refresh keep the reference rather than copying it.
		listNews = innerlistNews;
	}

	public void refresh(List<HeadConditionGoods.Data> innerlistNews) {
		listNews = innerlistNews;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listNews.size();
	}

	@Override
	public Object getItem(int position) {
		return listNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is offered; a reused cell gets its image,
		// name and listener replaced below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.horizontalgridview_item, null);
		}
		ImageView coupon_ad_iv1 = ViewHolder.get(convertView,
				R.id.coupon_ad_iv1);
		TextView tv_ad_name1 = ViewHolder.get(convertView, R.id.tv_ad_name1);
		RelativeLayout rl_productDisplay1 = ViewHolder.get(convertView,
				R.id.rl_productDisplay1);
		// Images are cached in memory and on disk. RGB_565 takes half the bytes per pixel of
		// ARGB_8888, keeping many thumbnails cheaper to hold.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageOnLoading(R.drawable.img_classification_default) // 设置图片在加载期间显示的图片
		.showImageOnFail(R.drawable.img_classification_default) // 设置图片加载/解码出错时显示的图片
		.showImageForEmptyUri(R.drawable.img_classification_default) // 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(listNews.get(position).getGoods_picture(),
				coupon_ad_iv1, options);
        tv_ad_name1.setText(listNews.get(position).getGoods_name());
        // A new listener is attached on every call, so a recycled cell opens the goods at its
        // current position, not the one it first showed.
        rl_productDisplay1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ProductDetailsActivity.class);
				intent.putExtra("goods_unique_id", listNews.get(position).goods_unique_id);
				// The constructor takes an Activity, so this start runs from an activity context
				// and needs no new-task flag.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
