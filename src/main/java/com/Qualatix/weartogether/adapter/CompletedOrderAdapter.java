/*
 * Feeds a list view with rows for rental orders held as HavPayOrder.Data, one row per list
 * element. The list given to the constructor, or later to refresh, is read directly by getCount,
 * getItem and getView, so it must not be null. For each row, getView fills text views from the
 * element at that position, maps the numeric order state to a Chinese label, and loads the goods
 * picture through Universal Image Loader. It also makes a tap on the row open OrderDetailsActivity
 * for that order.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.OrderDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class CompletedOrderAdapter extends BaseAdapter implements OnRequestCallBack{

	private List<HavPayOrder.Data> list = new ArrayList<HavPayOrder.Data>(); 
	private Context context;
	public CompletedOrderAdapter(List<HavPayOrder.Data> datas,Context context){
	
		// The caller's list is kept by reference, not copied, so later edits to it show up only
		// after notifyDataSetChanged.
		this.list = datas;
		this.context = context;
	}
	public void refresh(List<HavPayOrder.Data> list)
	{
		// Swapping the reference and then calling notifyDataSetChanged makes the list view ask
		// getCount and getView again; setting the field alone would leave rows stale.
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		// A null list passed to the constructor or to refresh throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as the id, so an id names a slot, not an order, and changes
		// meaning after refresh.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows arrive as convertView still holding the listener and texts of their last
		// position, which is why they are set again on each call.
		if(convertView == null)
		{
			// Inflating with a null parent means the layout's root layout parameters are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.completedorder_fragment, null);
		}
		TextView tv_order_state = ViewHolder.get(convertView, R.id.tv_order_state);
		TextView tv_order_sn = ViewHolder.get(convertView, R.id.tv_order_sn);
		ImageView iv_goods_rent_pic = ViewHolder.get(convertView, R.id.iv_goods_rent_pic);
		TextView tv_goods_rent_name = ViewHolder.get(convertView, R.id.tv_goods_rent_name);
		TextView tv_goods_rent_property = ViewHolder.get(convertView, R.id.tv_goods_rent_property);
		TextView tv_goods_rent_time = ViewHolder.get(convertView, R.id.tv_goods_rent_time);
		TextView  tv_order_real_pay_money = ViewHolder.get(convertView, R.id.tv_order_real_pay_money);//实际支付金额
		LinearLayout ll_havpayOrder = ViewHolder.get(convertView, R.id.ll_havpayOrder);
		
		TextView  tv_good_size = ViewHolder.get(convertView, R.id.tv_good_size);//尺码
		
		
		tv_good_size.setText(list.get(position).goods_size);
		// A new listener is attached on each call, capturing this call's position, so a reused row
		// opens the order it currently shows.
		ll_havpayOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context,OrderDetailsActivity.class);
				intent.putExtra("order_id", list.get(position).order_id);
				intent.putExtra("page", "1");
				context.startActivity(intent);
			}
		});
		
		int order_state = list.get(position).order_state;
		// Each listed code sets a fixed label; for example, state 4 shows 使用中 and state 10 shows
		// 交易完成.
		switch (order_state) {
		case 0:
			tv_order_state.setText("等待支付");
			break;
		case 1:
			tv_order_state.setText("等待配送");
			break;
		case 2:
			tv_order_state.setText("取消订单");
			break;
		case 3:
			tv_order_state.setText("配送中");
			break;
		case 4:
			tv_order_state.setText("使用中");
			break;
		case 5:
			tv_order_state.setText("买断");
			break;
		case 6:
			tv_order_state.setText("等待归还");
			break;
  		case 8:
			tv_order_state.setText("归还配送中");
			break;
		
		case 9:
			tv_order_state.setText("商品验收中");
			break;
		case 10:
			tv_order_state.setText("交易完成");
			break;
		case 11:
			tv_order_state.setText("已归库存");
			break;
		case 12:
			tv_order_state.setText("交易关闭");
			break;
		}
		tv_order_sn.setText(list.get(position).order_sn);
		
		ImageLoader imageLoader = ImageLoader.getInstance(); 
		// Options are rebuilt on every call: memory and disk caching, img_default while loading,
		// on failure and for an empty URI, EXACTLY_STRETCHED scaling to the view size, and RGB_565
		// decoding at two bytes per pixel instead of four.
		DisplayImageOptions options= new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageOnLoading(R.drawable.img_default)
        .showImageOnFail(R.drawable.img_default)
        .showImageForEmptyUri(R.drawable.img_default)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();   //设置图片的解码类型
         // displayImage returns at once and sets the bitmap later; the scale type set next decides
         // how it sits in the view.
         imageLoader.displayImage(list.get(position).goods_rent_pic, iv_goods_rent_pic, options);
         iv_goods_rent_pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		tv_goods_rent_name.setText(list.get(position).goods_rent_name);
		tv_goods_rent_property.setText(list.get(position).goods_rent_property);
		// A rent time of 30 shows as "30天"; the amount below gets a leading "¥", so 99.5 shows as
		// "¥99.5".
		tv_goods_rent_time.setText(list.get(position).goods_rent_time+"天");
		tv_order_real_pay_money.setText("¥"+list.get(position).order_total_money);
		
		
		return convertView;
	}
	@Override
	public void onSuccess(int reqId, String result) {
		
		
	}
	@Override
	public void onFailure(int reqId, String error) {
		
		
	}



}
