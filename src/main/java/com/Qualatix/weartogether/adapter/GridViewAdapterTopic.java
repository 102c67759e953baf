/*
 * Binds a list of goods to grid cells that show a thumbnail, a shortened retail price, the name,
 * and a collect count with a toggle icon. setData must be called before the grid asks for a count,
 * because the list starts null. Tapping the icon sends a collect request through the engine, with
 * this adapter as the callback. It then flips the item's sign and count locally and calls
 * notifyDataSetChanged, so getView redraws the cell with the opposite icon and listener. onSuccess
 * later only shows a toast chosen by the response code.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class GridViewAdapterTopic extends BaseAdapter implements
		OnRequestCallBack {

	Context context;
	private List<CommoditiesList.Data> data;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * Request id given to the engine and matched in onSuccess. It is a final field with a constant
	 * initializer, which lets it serve as a case label there.
	 */
	private final int requestUserActionCollectGoodsOrShop = 1;

	private int i = 0;

	public GridViewAdapterTopic(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference, so the clicks in getView change the caller's item objects
	 * in place.
	 */
	public void setData(List<CommoditiesList.Data> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled cell is offered, so a new one is inflated;
		// otherwise the old cell is reused and its views are refilled below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item2, null);
		}
		ImageView imageView_gv = ViewHolder.get(convertView,
				R.id.imageView_gv);
		TextView tv_goods_sell_price = ViewHolder.get(convertView,
				R.id.tv_goods_sellPrice);
		TextView tv_goods_name = ViewHolder
				.get(convertView, R.id.tv_goods_nameGv);
		final ImageView iv_collectiongGv = ViewHolder.get(convertView,
				R.id.iv_collectiongGv);
		TextView tv_goods_collectNum = ViewHolder.get(convertView,
				R.id.tv_goods_collectNum);

		// 收藏
		if (data.get(position).goods_collect_sign == 0) {
			// Sign 0 means not collected. The icon and listener are set only for a logged-in user
			// whose type is not 0.
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0) {
				if (SPEngine.getSPEngine().getIsLogin()) {
					iv_collectiongGv
							.setBackgroundResource(R.drawable.icon_zan);
					iv_collectiongGv
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									
									// Both branches send the same call, with type 0 and the goods
									// id. The response code, not the arguments, decides which
									// toast onSuccess shows. The local change below happens
									// without waiting for the reply: a count of 5 becomes 6 and
									// the sign becomes 1.
									engine.requestUserActionCollectGoodsOrShop(
											requestUserActionCollectGoodsOrShop,
											GridViewAdapterTopic.this, SPEngine
													.getSPEngine()
													.getUserInfo()
													.getUser_id(), 0,
											data.get(position).goods_unique_id);

									iv_collectiongGv
											.setBackgroundResource(R.drawable.icon_zan_press);
									data.get(position).goods_collect_num++;
									data.get(position).goods_collect_sign = 1;
									// Redraws so getView takes the sign-1 branch for this position
									// and installs the listener that undoes the collect.
									notifyDataSetChanged();

								}
							});
				}
			}
		} else if ((data.get(position).goods_collect_sign == 1)) {
			// Sign 1 means already collected; the same user-type and login checks apply.
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0) {
				if (SPEngine.getSPEngine().getIsLogin()) {
					iv_collectiongGv
							.setBackgroundResource(R.drawable.icon_zan_press);
					iv_collectiongGv
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									engine.requestUserActionCollectGoodsOrShop(
											requestUserActionCollectGoodsOrShop,
											GridViewAdapterTopic.this, SPEngine
													.getSPEngine()
													.getUserInfo()
													.getUser_id(), 0,
											data.get(position).goods_unique_id);
									iv_collectiongGv
											.setBackgroundResource(R.drawable.icon_zan);
									// Undoes the collect: a count of 6 drops back to 5 and the
									// sign returns to 0, so the next redraw shows icon_zan again.
									data.get(position).goods_collect_num--;
									data.get(position).goods_collect_sign = 0;

									notifyDataSetChanged();
								}
							});
				}
			}
		}

		// The options are rebuilt on every getView call. RGB_565 uses two bytes per pixel instead
		// of four, halving the memory each decoded thumbnail takes.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_default) // 设置图片在加载期间显示的图片
				.showImageOnFail(R.drawable.img_default) // 设置图片加载/解码出错时显示的图片
				.showImageForEmptyUri(R.drawable.img_default) // 设置图片Uri为空或是错误的时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(data.get(position).goods_thumb,
				imageView_gv, options);
		imageView_gv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// Shows only the part before the first '.', e.g. "129.00" becomes "129". A price with no
		// '.' is shown whole.
		int dotIndex = data.get(position).goods_sell_price.indexOf(".");
		tv_goods_sell_price
				.setText("零售价"
						+ "¥"
						+ (dotIndex >= 0 ? data.get(position).goods_sell_price.substring(0,
								dotIndex) : data.get(position).goods_sell_price));
		tv_goods_name.setText(data.get(position).goods_name);
		tv_goods_collectNum
				.setText(String.valueOf(data.get(position).goods_collect_num));

		return convertView;
	}

	/**
	 * Failures are ignored, so the locally flipped sign and count stay as they are.
	 */
	@Override
	public void onFailure(int reqId, String error) {

	}

	@Override
	public void onSuccess(int reqId, String result) {

		switch (reqId) {
		case requestUserActionCollectGoodsOrShop:

			// 请求加入删除
			JSONObject regObj;
			try {
				regObj = new JSONObject(result);

				int code = regObj.getInt("code");

				// Code 2000 gets a collect-success toast and 20000 a cancel toast; any other code
				// shows nothing.
				if (code == 2000) {
					MyToast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				} else if (code == 20000) {
					MyToast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
	}
}
