/*
 * Binds the user's orders to list rows, each with a status text chosen from order_state, the order
 * number, a picture loaded through Universal Image Loader, the name, property, rental days and
 * total price. A row's cancel and confirm-receipt buttons each ask for confirmation in a
 * CustomDialog before sending a request. The adapter is its own OnRequestCallBack: the tapped
 * position is saved in cancelPosition or deletePosition so the reply can update that entry. A
 * successful cancel sets the entry's state to 2 and a successful confirmation removes it, and both
 * then rebind the list. Each action keeps only one pending position, so a second confirmed tap
 * before the reply overwrites it.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.OrderDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.Qualatix.weartogether.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderAdapter extends BaseAdapter implements OnRequestCallBack{

	/**
	 * The constructor replaces this empty list with the caller's list object, so removals made
	 * here also change the caller's list.
	 */
	private List<HavPayOrder.Data> list = new ArrayList<HavPayOrder.Data>();
	private Context context;
	private String onLine_pay_money;
	private String order_id;
	private WeartogetherEngine engine;
	private String order_sn;
	/**
	 * Of these ids, only requestOrderReceiveConfirm and requestHoursOrderAction are handled in
	 * onSuccess.
	 */
	private final int requestCancelOrder = 1;
	private static final int requestNoPayOrder = 2;
	private static final int requestOrderChangeAction = 3;
	private static final int requestUserOrderCanDelete = 4;
	private static final int requestOrderReceiveConfirm = 5;
	private static final int requestHoursOrderAction = 6;
	/**
	 * Set only when the cancel dialog is confirmed, and read by the cancel reply.
	 */
	private int cancelPosition;
	private int refreshPosition;
	/**
	 * Index that a successful confirm-receipt reply removes from the list.
	 */
	private int deletePosition;
	/**
	 * Holds the second-row layout of whichever row getView bound last. The cancel reply hides that
	 * view; the rebind that follows sets each row's own again.
	 */
	private RelativeLayout rl_diErhang;
	
	public AllOrderAdapter(List<HavPayOrder.Data> list, Context context) {
		this.list = list;
		this.context = context;
		engine = new WeartogetherEngineImp();
		
	}
	
	/**
	 * Swaps in the given list object and rebinds every visible row.
	 */
	public void refresh(List<HavPayOrder.Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when an entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.allorder_itme,null);
		}
		
		TextView tv_order_state = ViewHolder.get(convertView, R.id.tv_order_state);
		TextView tv_order_sn = ViewHolder.get(convertView, R.id.tv_order_sn);
		
		ImageView iv_goods_rent_pic = ViewHolder.get(convertView, R.id.iv_goods_rent_pic);
		TextView tv_goods_rent_name = ViewHolder.get(convertView, R.id.tv_goods_rent_name);
		TextView tv_goods_rent_property = ViewHolder.get(convertView, R.id.tv_goods_rent_property);
		TextView tv_goods_rent_time = ViewHolder.get(convertView, R.id.tv_goods_rent_time);
		TextView tv_order_real_pay_money = ViewHolder.get(convertView, R.id.tv_order_real_pay_money);
		
		LinearLayout ll_goOrderDetail = ViewHolder.get(convertView, R.id.ll_goOrderDetail);
		
		Button tv_confirmReceipt = ViewHolder.get(convertView, R.id.tv_confirmReceipt);
		
		TextView tv_good_size = ViewHolder.get(convertView, R.id.tv_good_size);
		
		RelativeLayout rl_diYihang = ViewHolder.get(convertView, R.id.rl_diYihang);
		rl_diErhang = ViewHolder.get(convertView, R.id.rl_diErhang);
		
		Button tv_cancelHoursOrderAction = ViewHolder.get(convertView, R.id.tv_cancelHoursOrderAction);
		
		tv_good_size.setText(list.get(position).goods_size);
		
		// Listeners are set again on every bind, so a recycled view always acts on the position it
		// now shows.
		ll_goOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("order_id", list.get(position).order_id);
				intent.putExtra("page", "3");
				context.startActivity(intent);
			}
			
		});
		
		tv_cancelHoursOrderAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定取消订单？");
				builder.setTitle("");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The position is recorded only on confirmation, so dismissing the dialog
						// leaves any earlier pending cancel untouched.
						cancelPosition = position;
						engine.requestHoursOrderAction(requestHoursOrderAction, AllOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_id);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		tv_confirmReceipt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("请您收到货后再点击“确定”，否则可能会钱货两空！提前确认收货不影响使用周期。");
				builder.setTitle("");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deletePosition = position;
						// The reply is routed to onSuccess under requestOrderReceiveConfirm, which
						// removes deletePosition on success.
						engine.requestOrderReceiveConfirm(requestOrderReceiveConfirm, AllOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_id);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		// Rows are recycled, so both action rows are hidden before the state's case shows its own.
		// States without a case here keep the text the reused view last had.
		rl_diYihang.setVisibility(View.GONE);
		rl_diErhang.setVisibility(View.GONE);
		// State 1 shows the cancel row only when cancelState is "1" (it must not be null here),
		// and state 3 shows the confirm-receipt row. States 5, 7 and anything above 10 fall to
		// default, leaving both rows hidden.
		switch (list.get(position).order_state) {
		case 0:
			tv_order_state.setText("等待支付");
			
			break;
		case 1:
			tv_order_state.setText("等待配送");
			rl_diYihang.setVisibility(View.GONE);
			if (list.get(position).cancelState.equals("1")) {
				rl_diErhang.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			tv_order_state.setText("取消订单");
			
			break;
		case 3:
			tv_order_state.setText("配送中");
			rl_diYihang.setVisibility(View.VISIBLE);
			rl_diErhang.setVisibility(View.GONE);
			break;
		case 4:
			tv_order_state.setText("使用中");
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

		default:
			break;
		}
		

		tv_order_sn.setText(list.get(position).order_sn);
		
		// Options are built on each bind: images are cached in memory and on disk, img_default is
		// shown while loading, on failure or for an empty URI, and RGB_565 halves the bytes per
		// pixel compared with ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.img_default)
		.showImageOnFail(R.drawable.img_default)
		.showImageForEmptyUri(R.drawable.img_default)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(list.get(position).goods_rent_pic, iv_goods_rent_pic, options);
		iv_goods_rent_pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		tv_goods_rent_name.setText(list.get(position).goods_rent_name);
		tv_goods_rent_property.setText(list.get(position).goods_rent_property);
		// A rental time of 30 is shown as "30天".
		tv_goods_rent_time.setText(list.get(position).goods_rent_time+"天");
		// Prefixes the yuan sign to the server's string, e.g. "99.00" becomes "¥99.00".
		tv_order_real_pay_money.setText("¥"+list.get(position).order_total_money);
		return convertView;
	}

	@Override
	public void onFailure(int reqId, String error) {
		
	}

	@Override
	public void onSuccess(int reqId, String result) {
		
		switch (reqId) {
		case requestOrderReceiveConfirm:
			try {
				JSONObject j = new JSONObject(result);
				int code = j.getInt("code");
				if (code == 2000) {
					MyToast.makeText(context, "确认收货更新成功", Toast.LENGTH_SHORT).show();
					// For example, confirming the row at index 2 of 5 leaves 4 entries, and the
					// rows after it move up by one. If the list changed before the reply arrived,
					// the saved index points at whatever entry is there now.
					list.remove(deletePosition);
					notifyDataSetChanged();
				} else if (code == 2001){
					MyToast.makeText(context, "该订单不存在", Toast.LENGTH_SHORT).show();
				} else {
					MyToast.makeText(context, "确认收货更新失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestHoursOrderAction:
			try {
				JSONObject j = new JSONObject(result);
				int code = j.getInt("code");
				if (code == 2000) {
					MyToast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
					// State 2 makes the next bind show the cancelled-order text and no action row.
					list.get(cancelPosition).setOrder_state(2);
					rl_diErhang.setVisibility(View.GONE);
					notifyDataSetChanged();
				} else {
					// Any code other than 2000 leaves the order's state and rows unchanged.
					MyToast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
