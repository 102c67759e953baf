/*
 * Binds a list of HavPayOrder.Data rows to order list items and turns each row's buttons into
 * server requests through WeartogetherEngine, with this adapter passed as the OnRequestCallBack.
 * getView chooses which action rows are visible from each order's order_state and attaches click
 * listeners that capture the row position; most listeners first ask for confirmation in a
 * CustomDialog. Before sending, a listener copies the row's order fields or its position into
 * instance fields. onSuccess, dispatched by request id, reads those fields back to open the next
 * screen, chain a follow-up request or update the list in place. Because these fields are shared
 * by all rows, each response uses the values stored by the latest click of its kind.
 */
package com.Qualatix.weartogether.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.BuyOrUpgradeVipActivity;
import com.Qualatix.weartogether.BuyoutOrRenewActivity;
import com.Qualatix.weartogether.OrderDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.ReceivingAddressActivity;
import com.Qualatix.weartogether.ReturnActivity;
import com.Qualatix.weartogether.SesameCertificationActivity;
import com.Qualatix.weartogether.UncompletePayment;
import com.Qualatix.weartogether.bean.HavPayOrder;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.Utils;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.Qualatix.weartogether.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both list adapter and network callback, so every engine call passes
 * HavPayOrderAdapter.this and each reply returns through onSuccess keyed by its request id.
 */
public class HavPayOrderAdapter extends BaseAdapter implements
		OnRequestCallBack {
	
	/**
	 * Request ids handed to the engine and echoed back to onSuccess. Each value must be distinct
	 * because the switch there uses them as case labels. Case labels must be compile-time
	 * constants, which these static final ints are, and so are the two final instance fields
	 * initialised with literals below.
	 */
	private static final int requestOrderChangeAction = 7;
	private static final int requestUserOrderCanDelete = 8;
	private static final int requestDoDealTradeAgain = 3;
	private static final int requestNoPayOrder = 6;
	private static final int requestOrderDealGoodsAgain = 4;
	private static final int requestOrderReceiveConfirm = 5;
	private static final int requestDoPayAction = 2;
	private static final int requestHoursOrderAction = 10;
	private final int requestBuyCompeletOrder = 1;
	private final int requestCancelOrder = 9;
	/**
	 * Backing rows. The constructor and refresh replace the reference, and the delete and cancel
	 * responses mutate it in place.
	 */
	private List<HavPayOrder.Data> list = new ArrayList<>();
	private Context context;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * Order fields captured by the renew and buyout clicks and by the requestNoPayOrder response;
	 * onSuccess later reads them to fill intent extras or the follow-up request.
	 */
	private String order_sn;
	private String goodsName;
	private String goodsPic;
	/**
	 * Filled from the data object of the buyout response before BuyoutOrRenewActivity is opened.
	 */
	private String user_pay_state;
	private String shop_id;
	private String pay_money;
	private float user_promise;
	private String user_need_pay_money;
	private String goods_rent_property;
	private String order_id;
	/**
	 * Assigned on every getView call, so they hold the views of the row bound most recently, not
	 * of any particular order.
	 */
	private Button tv_paymentAll;
	private Button tv_cancellationOrderAll;
	private String onLine_pay_money;
	/**
	 * Row positions saved when a cancel, hourly cancel or delete is confirmed; the matching
	 * response reads them back to update or remove that entry.
	 */
	private int refreshPosition;
	private int cancelPosition;
	private int deletePosition;
	private RelativeLayout rl_disanhang;

	/**
	 * Keeps the given list reference without copying it, so removals made in onSuccess also change
	 * the caller's list.
	 */
	public HavPayOrderAdapter(List<HavPayOrder.Data> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	/**
	 * Swaps in a new list and redraws; positions already stored in refreshPosition, cancelPosition
	 * or deletePosition are then applied to the new list.
	 */
	public void refresh(List<HavPayOrder.Data> lists) {
		this.list = lists;
		this.notifyDataSetChanged();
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
		// Positions double as ids, so an id moves to another order once a row above it is removed.
		return position;
	}


	/**
	 * Inflates or reuses the row view, installs its listeners, shows the action rows for the
	 * order's state, then fills texts and loads the goods image.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the colours the previous binding set on them; the action rows are
		// hidden before the state's switch below shows its own.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent means the item root gets no layout params from the list
			// during inflation.
			convertView = inflater.inflate(R.layout.havpayorder_item,
					null);
		}
		TextView tv_order_state = ViewHolder.get(convertView,
				R.id.tv_order_state);
		TextView tv_order_sn = ViewHolder.get(convertView, R.id.tv_order_sn);
		ImageView iv_goods_rent_pic = ViewHolder.get(convertView,
				R.id.iv_goods_rent_pic);
		TextView tv_goods_rent_name = ViewHolder.get(convertView,
				R.id.tv_goods_rent_name);
		TextView tv_goods_rent_property = ViewHolder.get(convertView,
				R.id.tv_goods_rent_property);
		TextView tv_goods_rent_time = ViewHolder.get(convertView,
				R.id.tv_goods_rent_time);
		TextView tv_order_real_pay_money = ViewHolder.get(convertView,
				R.id.tv_order_real_pay_money);
		Button tv_buy_compelet_order = ViewHolder.get(convertView,
				R.id.tv_buy_compelet_order);
		Button tv_renew = ViewHolder.get(convertView, R.id.tv_renew);
		Button tv_return = ViewHolder.get(convertView, R.id.tv_return);
		LinearLayout ll_havpayOrder = ViewHolder.get(convertView, R.id.ll_havpayOrder);
		Button tv_confirmReceipt = ViewHolder.get(convertView, R.id.tv_confirmReceipt);
		tv_paymentAll = ViewHolder.get(convertView, R.id.tv_paymentAll);
		tv_cancellationOrderAll = ViewHolder.get(convertView, R.id.tv_cancellationOrderAll);
		Button tv_deleteOrderAll = ViewHolder.get(convertView, R.id.tv_deleteOrderAll);
		RelativeLayout rl_diyihang = ViewHolder.get(convertView, R.id.rl_diyihang);
		RelativeLayout rl_dierhang = ViewHolder.get(convertView, R.id.rl_dierhang);
		TextView tv_goods_size = ViewHolder.get(convertView, R.id.tv_goods_size);
		rl_disanhang = ViewHolder.get(convertView, R.id.rl_disanhang);
		Button tv_cancelHoursOrderAction = ViewHolder.get(convertView, R.id.tv_cancelHoursOrderAction);
		tv_goods_size.setText(list.get(position).goods_size);
		// Listeners are recreated on every bind and capture the final position, so a recycled view
		// acts on the order it currently shows.
		ll_havpayOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("order_id", list.get(position).order_id);
				intent.putExtra("page", "1");
				context.startActivity(intent);
			}
		});
		tv_renew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The renew response has no position to read, so the fields it needs, order_sn and
				// order_id, are stored here first.
				order_sn = list.get(position).order_sn;
	    		goodsName = list.get(position).goods_rent_name;
	    		goodsPic = list.get(position).goods_rent_pic;
	    		order_id = list.get(position).order_id;
				// The reply arrives as request id 3 and decides between a confirmation that chains
				// requestOrderDealGoodsAgain and opening BuyOrUpgradeVipActivity.
				engine.requestDoDealTradeAgain(requestDoDealTradeAgain, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_sn, list.get(position).order_id);
				
			}
		});
		tv_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The transition call below casts context to Activity, so the adapter must be
				// built with an Activity context or that cast throws ClassCastException.
				Intent intent = new Intent(context, ReturnActivity.class);
				intent.putExtra("order_id", list.get(position).order_id);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		tv_buy_compelet_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Utils.isFastClick gates the buyout request; the fields are stored and the
				// request sent only when it returns false.
				if(!Utils.isFastClick()){
					order_sn = list.get(position).order_sn;
					goodsName = list.get(position).goods_rent_name;
					goodsPic = list.get(position).goods_rent_pic;
					order_id = list.get(position).order_id;
					goods_rent_property = list.get(position).goods_rent_property;
					// The reply opens BuyoutOrRenewActivity using the fields stored just above
					// together with money values from the response.
					engine.requestBuyCompleteOrder(requestBuyCompeletOrder, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_sn);
				}
			}
		});
		tv_confirmReceipt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The receipt confirmation is sent only from the positive button; both buttons
				// dismiss the dialog.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("请您收到货后再点击“确定”，否则可能会钱货两空！提前确认收货不影响使用周期。");
				builder.setTitle("");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								engine.requestOrderReceiveConfirm(requestOrderReceiveConfirm, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_id);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
			}
		});
		tv_paymentAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sent without confirmation. The response chooses between a free-rental
				// confirmation, the payment screen, or a redirect when the server reports a
				// missing prerequisite.
				engine.requestNoPayOrder(requestNoPayOrder, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_id, "0", "0");
			}
		});
		tv_cancellationOrderAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定取消订单？");
				builder.setTitle("");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// Saving the position first lets the response set that order to
								// state 2, which redraws the row with only the delete button.
								refreshPosition = position;
								engine.requestCancelOrder(requestCancelOrder, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_sn, list.get(position).goods_unique_id, list.get(position).ext_id);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
			}
		});
		tv_cancelHoursOrderAction.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定取消订单？");
				builder.setTitle("");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// Saved separately from refreshPosition, so a pending hourly
								// cancel and a pending normal cancel each keep their own row.
								cancelPosition = position;
								engine.requestHoursOrderAction(requestHoursOrderAction, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_id);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
			}
		});
		tv_deleteOrderAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定删除订单？");
				builder.setTitle("");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// Saved so the delete response knows which entry to remove from
								// list.
								deletePosition = position;
								engine.requestUserOrderCanDelete(requestUserOrderCanDelete, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), list.get(position).order_id);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
			}
		});
		// order_state chooses the action row. 0 shows pay, cancel and delete; 2 shows only delete;
		// 3, 4 and 6 use the first row. Other values only set a label, and show no action row.
		rl_diyihang.setVisibility(View.GONE);
		rl_dierhang.setVisibility(View.GONE);
		rl_disanhang.setVisibility(View.GONE);
		switch (list.get(position).order_state) {
		case 0:// "等待支付"
			tv_order_state.setText("等待支付");
			rl_diyihang.setVisibility(View.GONE);
			rl_dierhang.setVisibility(View.VISIBLE);
			rl_disanhang.setVisibility(View.GONE);
			tv_paymentAll.setVisibility(View.VISIBLE);
			tv_cancellationOrderAll.setVisibility(View.VISIBLE);
			tv_deleteOrderAll.setVisibility(View.VISIBLE);
			break;
		case 1:// "等待配送"
			tv_order_state.setText("等待配送");
			// Only the exact string "1" reveals rl_disanhang; any other value leaves it hidden by
			// the reset above the switch.
			if(list.get(position).cancelState.equals("1")){
				rl_disanhang.setVisibility(View.VISIBLE);
				}
			break;
		case 3:// "配送中"
			tv_order_state.setText("配送中");
			rl_diyihang.setVisibility(View.VISIBLE);
			rl_dierhang.setVisibility(View.GONE);
			rl_disanhang.setVisibility(View.GONE);
			// In state 3 only tv_confirmReceipt is visible in rl_diyihang; these colour changes
			// apply to buttons hidden just below.
			tv_buy_compelet_order.setBackgroundResource(R.drawable.btn_order_gray);
			tv_buy_compelet_order.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			tv_renew.setBackgroundResource(R.drawable.btn_order_red);
			tv_renew.setTextColor(Color.rgb(0xff, 0x70, 0x70));
			tv_buy_compelet_order.setVisibility(View.GONE);
			tv_renew.setVisibility(View.GONE);
			tv_return.setVisibility(View.GONE);
			tv_confirmReceipt.setVisibility(View.VISIBLE);
			break;
		case 4: // 使用中
			// is_rent 0 shows buyout, renew and return; any other value hides only the buyout
			// button. Both branches set the same label and colours.
			if(list.get(position).is_rent == 0){
				tv_order_state.setText("使用中");
				rl_diyihang.setVisibility(View.VISIBLE);
				rl_dierhang.setVisibility(View.GONE);
				rl_disanhang.setVisibility(View.GONE);
				tv_buy_compelet_order.setVisibility(View.VISIBLE);
				tv_renew.setVisibility(View.VISIBLE);
				tv_return.setVisibility(View.VISIBLE);
				tv_confirmReceipt.setVisibility(View.GONE);
				tv_buy_compelet_order.setBackgroundResource(R.drawable.btn_order_red);
				tv_buy_compelet_order.setTextColor(Color.rgb(0xff, 0x70, 0x70));
				tv_renew.setBackgroundResource(R.drawable.btn_order_gray);
				tv_renew.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			}else{
				tv_order_state.setText("使用中");
				rl_diyihang.setVisibility(View.VISIBLE);
				rl_dierhang.setVisibility(View.GONE);
				rl_disanhang.setVisibility(View.GONE);
				tv_buy_compelet_order.setVisibility(View.GONE);
				tv_renew.setVisibility(View.VISIBLE);
				tv_return.setVisibility(View.VISIBLE);
				tv_confirmReceipt.setVisibility(View.GONE);
				tv_buy_compelet_order.setBackgroundResource(R.drawable.btn_order_red);
				tv_buy_compelet_order.setTextColor(Color.rgb(0xff, 0x70, 0x70));
				tv_renew.setBackgroundResource(R.drawable.btn_order_gray);
				tv_renew.setTextColor(Color.rgb(0x66, 0x66, 0x66));
				
			}
			
			break;
		case 8: // 归还配送中
			tv_order_state.setText("归还配送中");
			break;
		case 6: // 等待归还
			// Same split on is_rent as state 4, differing only in the label text.
			if(list.get(position).is_rent == 0){
				rl_diyihang.setVisibility(View.VISIBLE);
				rl_dierhang.setVisibility(View.GONE);
				rl_disanhang.setVisibility(View.GONE);
				tv_buy_compelet_order.setVisibility(View.VISIBLE);
				tv_renew.setVisibility(View.VISIBLE);
				tv_return.setVisibility(View.VISIBLE);
				tv_confirmReceipt.setVisibility(View.GONE);
				tv_order_state.setText("等待归还");
				tv_buy_compelet_order.setBackgroundResource(R.drawable.btn_order_red);
				tv_buy_compelet_order.setTextColor(Color.rgb(0xff, 0x70, 0x70));
				tv_renew.setBackgroundResource(R.drawable.btn_order_gray);
				tv_renew.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			}else{
				rl_diyihang.setVisibility(View.VISIBLE);
				rl_dierhang.setVisibility(View.GONE);
				rl_disanhang.setVisibility(View.GONE);
				tv_buy_compelet_order.setVisibility(View.GONE);
				tv_renew.setVisibility(View.VISIBLE);
				tv_return.setVisibility(View.VISIBLE);
				tv_confirmReceipt.setVisibility(View.GONE);
				tv_order_state.setText("等待归还");
				tv_buy_compelet_order.setBackgroundResource(R.drawable.btn_order_red);
				tv_buy_compelet_order.setTextColor(Color.rgb(0xff, 0x70, 0x70));
				tv_renew.setBackgroundResource(R.drawable.btn_order_gray);
				tv_renew.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			}
			
			break;
		case 10: // 交易完成
			tv_order_state.setText("交易完成");
			break;
		case 9: // 商品验收中
			tv_order_state.setText("商品验收中");
			break;
		case 11: // 已归库存
			tv_order_state.setText("已归库存");
			break;
		case 12: // 交易关闭
			tv_order_state.setText("交易关闭");
			break;
		case 5: // 买断
			tv_order_state.setText("买断");
			break;
		// The two cancel responses also write state 2 into the row, so a cancelled order redraws
		// through this case with only tv_deleteOrderAll visible.
		case 2: // 取消订单
			tv_order_state.setText("取消订单");
			rl_diyihang.setVisibility(View.GONE);
			rl_dierhang.setVisibility(View.VISIBLE);
			rl_disanhang.setVisibility(View.GONE);
			tv_paymentAll.setVisibility(View.GONE);
			tv_cancellationOrderAll.setVisibility(View.GONE);
			tv_deleteOrderAll.setVisibility(View.VISIBLE);
			break;
		default:
			
			break;
		}
		tv_order_sn.setText(list.get(position).order_sn);
		// Options are rebuilt on each bind. Memory and disk caching avoid reloading the same URL,
		// img_default covers loading, failure and an empty URI, and RGB_565 uses two bytes per
		// pixel with no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_default)
				.showImageOnFail(
						R.drawable.img_default)
				.showImageForEmptyUri(
						R.drawable.img_default)
				.imageScaleType(
						ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance()
				.displayImage(
						list.get(position).goods_rent_pic,
						iv_goods_rent_pic,
						options);
		// CENTER_INSIDE makes the ImageView fit the whole loaded bitmap within its bounds without
		// cropping.
		iv_goods_rent_pic
				.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		tv_goods_rent_name.setText(list.get(position).goods_rent_name);
		tv_goods_rent_property.setText(list.get(position).goods_rent_property);
		// Example: goods_rent_time 30 shows as "30天", and order_total_money 99.00 shows as
		// "¥99.00".
		tv_goods_rent_time.setText(list.get(position).goods_rent_time+"天");
		tv_order_real_pay_money.setText("¥" + list.get(position).order_total_money);
		return convertView;
	}

	@Override
	public void onSuccess(int requestId, String data) {
		switch (requestId) {
		case requestBuyCompeletOrder:
			try {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("code");
				if(code == 2000){
					JSONObject object = jsonObject.getJSONObject("data");
					pay_money = object.getString("user_can_use_money");
					user_pay_state = object.getString("user_pay_state");
					shop_id = object.getString("shop_id");
					user_need_pay_money = object.getString("user_need_pay_money");
					// user_promise is parsed to float and converted back to a string for the
					// extra, so a reply of "50" reaches the intent as "50.0".
					user_promise = Float.valueOf(
							object.getString("user_promise"));
					Intent intent = new Intent(context,
							BuyoutOrRenewActivity.class);
					intent.putExtra("order_sn", order_sn);
					intent.putExtra("goodsName", goodsName);
					intent.putExtra("goodsPic", goodsPic);
					intent.putExtra("order_id", order_id);
					intent.putExtra("user_promise", String.valueOf(user_promise));
					intent.putExtra("user_need_pay_money", user_need_pay_money);
					intent.putExtra("goods_rent_property", goods_rent_property);
					intent.putExtra("type", "买断");
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			break;
		case requestDoPayAction:
			try {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("code");
				if(code == 2000){
					MyToast.makeText(context, "买断成功", Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestDoDealTradeAgain:
			try {
				JSONObject jsonObject = new JSONObject(data);
				Log.v("TAG", "requestDoDealTradeAgain"+data);
				int code = jsonObject.getInt("code");
				if(code == 2000){
					JSONObject object = jsonObject.getJSONObject("data");
					String youNiBuyMember = object.getString("youNiBuyMember");
					// "0" shows a dialog saying the renewal consumes one membership privilege;
					// confirming sends requestOrderDealGoodsAgain with the order_sn and order_id
					// stored at the renew click. Any other value opens BuyOrUpgradeVipActivity.
					if(youNiBuyMember.equals("0")){
						CustomDialog.Builder builder = new CustomDialog.Builder(context);
						builder.setMessage("续租将消耗一次会员特权");
						builder.setTitle("");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										engine.requestOrderDealGoodsAgain(requestOrderDealGoodsAgain, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_sn, order_id);
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}else{
						context.startActivity(new Intent(context, BuyOrUpgradeVipActivity.class));
					}
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestOrderDealGoodsAgain:
			try {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("code");
				// Success and failure of the renewal are both reported by toast; the list is not
				// changed.
				if(code == 2000){
					MyToast.makeText(context, "续租成功", Toast.LENGTH_SHORT).show();
				}else{
					MyToast.makeText(context, "续租失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestOrderReceiveConfirm:
			try {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("code");
				// Code 2001 is reported as a missing order, and any other non-2000 code as a
				// failed update; the row's state is left as it was.
				if(code == 2000){
					MyToast.makeText(context, "确认收货更新成功", Toast.LENGTH_SHORT).show();
				}else if(code == 2001){
					MyToast.makeText(context, "该订单不存在", Toast.LENGTH_SHORT).show();
				}else{
					MyToast.makeText(context, "确认收货更新失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case requestNoPayOrder:
			try {
				JSONObject jsonObject = new JSONObject(data);
				Log.e("TAG", data);
				int code = jsonObject.getInt("code");
				if(code == 2000){
					JSONObject object = jsonObject.getJSONObject("data");
					onLine_pay_money = object.getString("user_need_pay_money");
					// These values from the response overwrite order_sn and order_id stored by
					// earlier clicks, and the confirmation below sends them.
					order_sn = object.getString("order_sn");
					order_id = object.getString("order_id");
					// The amount is compared as text, so only the exact string "0.00" takes the
					// free path; "0" or "0.0" would open UncompletePayment with that amount.
					if(onLine_pay_money.equals("0.00")){
						CustomDialog.Builder builder = new CustomDialog.Builder(context);
						builder.setMessage("您将消耗一次会员特权，免费租赁该商品！");
						builder.setTitle("");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										engine.requestOrderChangeAction(requestOrderChangeAction, HavPayOrderAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id, order_sn);
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}else{
						Intent intent = new Intent(context, UncompletePayment.class);
						intent.putExtra("order_id", order_id);
						intent.putExtra("onLine_pay_money", onLine_pay_money);
						context.startActivity(intent);
					}
				}else if(code == 4005){
					MyToast.makeText(context, "您还没有实名认证喔~", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, SesameCertificationActivity.class));
				}else if(code == 4004){
					MyToast.makeText(context, "请设置默认收货地址", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, ReceivingAddressActivity.class));
				}else if(code == 4001){
					MyToast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
				}else if(code == 4002){
					MyToast.makeText(context, "商品属性有误", Toast.LENGTH_SHORT).show();
				}else if(code == 4003){
					MyToast.makeText(context, "无租赁权限", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, BuyOrUpgradeVipActivity.class));
				}else if(code == 4006){
					MyToast.makeText(context, "购买失败，请联系客服", Toast.LENGTH_SHORT).show();
				}else if(code == 202){
					MyToast.makeText(context, "库存不够", Toast.LENGTH_SHORT).show();
				}else if(code == 201){
					MyToast.makeText(context, "您还有未完成的订单喔~", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("TAG", e.toString());
			}
			
			break;
		case requestOrderChangeAction:
			try {
				JSONObject jsonObject = new JSONObject(data);
				
				int code = jsonObject.getInt("code");
				// Success shows a toast only; the row keeps its state until the list is refreshed
				// from outside.
				if(code == 2000){
					MyToast.makeText(context, "租赁成功", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case requestUserOrderCanDelete:
			try {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("code");
				if(code == 2000){
					// Removes the entry at the stored position and redraws, so a five-order list
					// becomes four and later rows shift up by one.
					list.remove(deletePosition);
					notifyDataSetChanged();
					MyToast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				}else if(code == 2005){
					MyToast.makeText(context, "订单状态异常", Toast.LENGTH_SHORT).show();
				}else if(code == 2001){
					MyToast.makeText(context, "该订单不存在", Toast.LENGTH_SHORT).show();
				}else{
					MyToast.makeText(context, "订单删除失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case requestCancelOrder:
			try {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("code");
				if(code == 2000){
					MyToast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
					// The order is marked state 2 locally instead of being reloaded.
					// notifyDataSetChanged rebinds visible rows, and getView then sets their
					// button visibility from each row's state.
					list.get(refreshPosition).setOrder_state(2);
					tv_paymentAll.setVisibility(View.GONE);
					tv_cancellationOrderAll.setVisibility(View.GONE);
					notifyDataSetChanged();
				}else{
					MyToast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case requestHoursOrderAction:
			try {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("code");
				if(code == 2000){
					MyToast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
					// Same local update as the normal cancel, using cancelPosition; the rebind
					// keeps rl_disanhang hidden for this row because state 2 never shows it.
					list.get(cancelPosition).setOrder_state(2);
					rl_disanhang.setVisibility(View.GONE);
					notifyDataSetChanged();
				}else{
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

	/**
	 * Left empty, so a failed request shows nothing and leaves the list and the stored positions
	 * unchanged.
	 */
	@Override
	public void onFailure(int requestId, String errMsg) {

	}
}
