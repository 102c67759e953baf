/*
 * Fills a grid of goods cards from a list of CommoditiesList.Data, showing each item's thumbnail,
 * whole-number price, name, hot badge, sold-out overlay and like icon. setData has to be called
 * before the grid asks for its count, because the list starts out null. Tapping a card opens
 * ProductDetailsActivity with the item's id and collect flag. For a logged-in user whose type is
 * not 0, tapping the icon sends a collect request with this adapter as the callback, flips the
 * item's flag locally and redraws the grid. onSuccess then picks a toast from the code in the
 * reply.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.ProductDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridViewAdapterMyCollection extends BaseAdapter implements
		OnRequestCallBack {
	Context context;
	private int type;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private List<CommoditiesList.Data> data;// 需要调用的数据
	/**
	 * Request id passed with the collect request and matched again in onSuccess. It must stay a
	 * constant so that it can serve as a switch case label.
	 */
	private final int requestUserActionCollectGoodsOrShop = 1;// 收藏商品

	public GridViewAdapterMyCollection(Context context, int type) {
		this.context = context;
		this.type = type;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so flag changes made by the icon
	 * listeners land on the caller's items.
	 */
	public void setData(List<CommoditiesList.Data> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private int index = 0;
	private Boolean isLongPress = false;

	private int posLongPress = 0;

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when the list changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused instead of inflated, which is why every widget below is set
		// again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item, null);
		}
		final ImageView imageView = ViewHolder.get(convertView,
				R.id.imageView_gv);
		final TextView mTvSalesPrice = ViewHolder.get(convertView,
				R.id.tv_goods_sell_price);
		final TextView mTvNameOfCommodity = ViewHolder.get(convertView,
				R.id.tv_goods_name_gv);
		final ImageView mImCollectionNum = ViewHolder.get(convertView,
				R.id.iv_collection_gv);
		final TextView mTvTheQuantityLeased = ViewHolder.get(convertView,
				R.id.tv_goods_collect_num);
		final RelativeLayout rl_SoldOut = ViewHolder.get(convertView,
				R.id.rl_soldOut);
		final RelativeLayout rl_hotProduct = ViewHolder.get(convertView,
				R.id.rl_hotProduct);// 热门商品
		final LinearLayout ll_goodsLists = ViewHolder.get(convertView,
				R.id.ll_goodsLists);
		// Only the values 0 and 1 of goods_is_rq and goods_collect_sign change the badge and the
		// icon.
		if(data.get(position).goods_is_rq == 0){
			rl_hotProduct.setVisibility(View.GONE);	
		}
		else if(data.get(position).goods_is_rq == 1){
			rl_hotProduct.setVisibility(View.VISIBLE);
		}
		if(data.get(position).goods_collect_sign == 0){
			mImCollectionNum.setBackgroundResource(R.drawable.icon_zan);
			
			
		}
		else if(data.get(position).goods_collect_sign == 1){
			mImCollectionNum.setBackgroundResource(R.drawable.icon_zan_press);
			
		}
		// A goods_rent_number of 0 shows the sold-out overlay, and any other value hides it.
		if (data.get(position).goods_rent_number == 0) {// 被租的数量
			rl_SoldOut.setVisibility(View.VISIBLE);
		} else {
			rl_SoldOut.setVisibility(View.GONE);
		}
		// The listener reads data at click time through the captured position, so it sends
		// whatever item holds that slot when the click happens.
		ll_goodsLists.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ProductDetailsActivity.class);
				intent.putExtra("goods_unique_id",
						data.get(position).goods_unique_id);
				intent.putExtra("goods_collect_sign",
						String.valueOf(data.get(position).goods_collect_sign));
				context.startActivity(intent);
			}
		});
		// The icon listener is attached only when the user is logged in and the user type is not
		// 0.
		if(data.get(position).goods_collect_sign == 0){
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0
					&& SPEngine.getSPEngine().getIsLogin()) {

				mImCollectionNum.setBackgroundResource(R.drawable.icon_zan);
				mImCollectionNum.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Collecting and uncollecting send the same request with action 0. The
						// server reply's code, not the call, tells onSuccess which toast to show.
						engine.requestUserActionCollectGoodsOrShop(
								requestUserActionCollectGoodsOrShop,
								GridViewAdapterMyCollection.this, SPEngine
										.getSPEngine().getUserInfo()
										.getUser_id(), 0,
								data.get(position).goods_unique_id);
						mImCollectionNum
								.setBackgroundResource(R.drawable.icon_zan_press);
						// The flag is flipped before any reply arrives. Redrawing then runs
						// getView again, which attaches the listener for the opposite action.
						data.get(position).goods_collect_sign = 1;
						GridViewAdapterMyCollection.this
								.notifyDataSetChanged();
					}
				});

				
			}
		}
		else if(data.get(position).goods_collect_sign == 1){
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0
					&& SPEngine.getSPEngine().getIsLogin()) {
		mImCollectionNum.setBackgroundResource(R.drawable.icon_zan_press);
		mImCollectionNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				engine.requestUserActionCollectGoodsOrShop(
						requestUserActionCollectGoodsOrShop,
						GridViewAdapterMyCollection.this, SPEngine
								.getSPEngine().getUserInfo()
								.getUser_id(), 0,
						data.get(position).goods_unique_id);
				mImCollectionNum
						.setBackgroundResource(R.drawable.icon_zan);
				// Mirror of the collect branch: the item is marked uncollected right away, without
				// waiting for the server.
				data.get(position).goods_collect_sign = 0;
				GridViewAdapterMyCollection.this
						.notifyDataSetChanged();
				
			}
		});
		
			}
		}
		// A new options object is built on each call. It caches images in memory and on disk, uses
		// the default image while loading, on failure or for an empty URI, and decodes to RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoader.getInstance().displayImage(data.get(position).goods_thumb,
				imageView, options);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Shows the text before the first dot, so "128.00" becomes "零售价¥128". A price with no dot
		// is shown whole.
		int dotIndex = data.get(position).goods_sell_price.indexOf(".");
		mTvSalesPrice.setText("零售价"
				+ "¥"+(dotIndex >= 0 ? data.get(position).goods_sell_price.substring(0,
						dotIndex) : data.get(position).goods_sell_price));
		mTvNameOfCommodity.setText(data.get(position).goods_name);
		// Only the last ellipsize call has effect, so the name shows on one line with an ellipsis
		// at its end.
		mTvNameOfCommodity.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mTvNameOfCommodity.setSingleLine(true);
		mTvNameOfCommodity.setEllipsize(null);
		mTvNameOfCommodity.setEllipsize(TextUtils.TruncateAt.END);
	return convertView;
	}

	@Override
	public void onSuccess(int reqId, String result) {
		switch (reqId) {
		case requestUserActionCollectGoodsOrShop:
			try {
				JSONObject jo = new JSONObject(result);
				int code = jo.getInt("code");
				// A code of 2000 shows the collected toast and 20000 shows the uncollected toast.
				// Any other code shows nothing, and a reply that is not valid JSON only prints a
				// stack trace.
				if (code == 2000) {
					MyToast.makeText(context, "收藏成功", Toast.LENGTH_SHORT)
							.show();
				} else if (code == 20000) {
					MyToast.makeText(context, "取消收藏", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onFailure(int reqId, String error) {

	}
}
