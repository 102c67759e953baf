/*
 * Shows a list of rental orders and lets the user pay for, cancel or delete each one from its row.
 * getView fills a row's fields and attaches click handlers that send requests through the engine,
 * passing this adapter as the callback; onSuccess then picks the handler by request ID. Row
 * positions and order identifiers are kept in fields between a request and its reply, so each
 * reply acts on whatever was stored last. A successful cancel rewrites the order's state and a
 * successful delete removes the order, and both then rebind the whole list.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.BuyOrUpgradeVipActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.ReceivingAddressActivity;
import com.Qualatix.weartogether.SesameCertificationActivity;
import com.Qualatix.weartogether.UncompletePayment;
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

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapter implements OnRequestCallBack{
	/**
	 * Holds the same list object the caller passed to the constructor or to refresh, so a delete's
	 * removal also changes the caller's list.
	 */
	private List<HavPayOrder.Data> list=new ArrayList<HavPayOrder.Data>();
	/**
	 * These are reassigned on every getView call, so they hold the views of the row bound most
	 * recently; the cancel reply hides those, and the rebind that follows sets each row's own again.
	 */
	private TextView tv_paymentPending, tv_cancellationOrderPending;
	private Context context;
	/**
	 * One engine instance sends every request from this adapter, and the request ID passed with
	 * each call is the value onSuccess switches on.
	 */
	private WeartogetherEngine engine=new WeartogetherEngineImp();
	/**
	 * Request IDs 1 to 4 are the case labels in onSuccess, so each must stay a distinct constant;
	 * two equal values would not compile as switch cases.
	 */
	private final static int requestNoPayOrder=1;
	private final static int requestOrderChangeAction=2;
	private final int requestCancelOrder=3;          //取消订单
	private final static int requestUserOrderCanDelete=4;     //删除订单
	/**
	 * Filled from the pay-check reply and read later by the free-rental confirm button, so a newer
	 * reply that arrives before the user confirms replaces the values that button sends.
	 */
	private String onLine_pay_money;
	private String order_sn;          //订单编号
	private String order_id;
	/**
	 * Row indexes saved when a cancel or delete is confirmed and read when its reply comes back;
	 * each field holds only the most recently confirmed index.
	 */
	private int refreshPosition,deletePosition;;
	
	/**
	 * The list is kept by reference and must not be null, because getCount calls size on it.
	 */
	public MyOrderAdapter(List<HavPayOrder.Data> list,Context context){
		this.list=list;
		this.context=context;
	}
		
	//添加数据,刷新数据源
	public void refresh(List<HavPayOrder.Data> datas) {
		list=datas;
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
		// The row position doubles as the ID, so IDs shift down by one for every row below a
		// deleted order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Android may hand back a row that showed another order, so anything set only in some
		// cases must be reset for each position.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.myorder_item, null);
		}
		TextView 
			 tv_order_state=ViewHolder.get(convertView, R.id.tv_order_state),     
			 tv_order_sn=ViewHolder.get(convertView, R.id.tv_order_sn),               //订单编号
			 tv_goods_rent_name=ViewHolder.get(convertView, R.id.tv_goods_rent_name), //商品名称
			 tv_goods_rent_property=ViewHolder.get(convertView, R.id.tv_goods_rent_property),//商品介绍
			 tv_goods_rent_time=ViewHolder.get(convertView, R.id.tv_goods_rent_time),   //租赁时间
			 tv_order_real_pay_money=ViewHolder.get(convertView, R.id.tv_order_real_pay_money);//订单实付
		tv_paymentPending=ViewHolder.get(convertView, R.id.tv_paymentPending);
		tv_cancellationOrderPending=ViewHolder.get(convertView, R.id.tv_cancellationOrderPending);
		TextView tv_deleteOrderPending=ViewHolder.get(convertView, R.id.tv_deleteOrderPending);
		TextView tv_goods_size=ViewHolder.get(convertView, R.id.tv_goods_size);
		tv_goods_size.setText(list.get(position).goods_size);
		
		tv_paymentPending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the server whether this row's order can be paid and how much is owed; the
				// reply is handled under requestNoPayOrder in onSuccess.
				engine.requestNoPayOrder(requestNoPayOrder, MyOrderAdapter.this,
					SPEngine.getSPEngine().getUserInfo().getUser_id(),
					list.get(position).order_id, "0", "0");			
			}
		});
				
		/**
		 * 订单详情-取消订单
		 */
		tv_cancellationOrderPending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定取消订单？");
				builder.setTitle("");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Saved before the request so the cancel reply knows which row to mark;
						// the order number, goods ID and ext_id sent come from the same row.
						refreshPosition = position;
							engine.requestCancelOrder(requestCancelOrder,
								MyOrderAdapter.this, 
								SPEngine.getSPEngine().getUserInfo().getUser_id(), 
								list.get(position).order_sn, 
								list.get(position).goods_unique_id,
								list.get(position).ext_id);	
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		/**
		 * 订单详情-删除订单
		 */
		tv_deleteOrderPending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定删除订单？");
				builder.setTitle("");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Saved so that a success reply removes this index; the reply removes
						// whichever row sits at that index when it arrives.
						deletePosition = position;
						engine.requestUserOrderCanDelete(requestUserOrderCanDelete,
								MyOrderAdapter.this, 
								SPEngine.getSPEngine().getUserInfo().getUser_id(),
								list.get(position).order_id);
					    dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// Order state codes 0–12 map to labels. Code 2 is also set locally after a successful
		// cancel, and hides the pay and cancel buttons that every other state shows.
		tv_paymentPending.setVisibility(View.VISIBLE);
		tv_cancellationOrderPending.setVisibility(View.VISIBLE);
		// A reused row from a cancelled order still has both buttons GONE until the two lines
		// above restore them; codes outside 0 to 12 match no case and leave the label text the
		// reused row already had.
		switch(list.get(position).order_state){
			case 0:
				tv_order_state.setText("等待支付");
				break;
			case 1:
				tv_order_state.setText("等待配送");
				break;
			case 2:
				tv_order_state.setText("取消订单");
				tv_paymentPending.setVisibility(View.GONE);
				tv_cancellationOrderPending.setVisibility(View.GONE);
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
			case 7:
				tv_order_state.setText("归还");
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
		
		// The image options are rebuilt on every bind; RGB_565 decodes at two bytes per pixel
		// instead of four, and the CENTER_INSIDE scale type is set only after displayImage has
		// been called.
		ImageView iv_goods_rent_pic=ViewHolder.get(convertView, R.id.iv_goods_rent_pic);
		/**---------------------------------------动态加载图片--------------------------------------*/
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.img_default)   // 设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.img_default)      // 设置图片加载/解码过程中错误时候显示的图片
			.showImageForEmptyUri(R.drawable.img_default) // 设置图片Uri为空或是错误的时候显示的图片
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(); 
		// 加载一张图片设置options参数
		ImageLoader.getInstance().displayImage(list.get(position).goods_rent_pic, iv_goods_rent_pic, options);
		/**---------------------------------------动态加载图片--------------------------------------*/
		iv_goods_rent_pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		//商品名称
		tv_goods_rent_name.setText(list.get(position).goods_rent_name);
		//商品介绍
		tv_goods_rent_property.setText(list.get(position).goods_rent_property);
		//租赁时间
		tv_goods_rent_time.setText(list.get(position).goods_rent_time+"天");
		//订单实付
		tv_order_real_pay_money.setText("¥"+list.get(position).order_total_money);
		return convertView;
	}

	@Override
	public void onSuccess(int reqID, String result) {
		// Each reply is matched by the ID its request carried; every branch parses a JSON object
		// whose integer code is 2000 on success, and a parse error is only printed, with no
		// message to the user.
		switch (reqID) {
			case requestOrderChangeAction:
				try {
					JSONObject obj = new JSONObject(result);
					int code = obj.getInt("code");
					// Only success gives feedback here; other codes show nothing and the list is
					// not rebound.
					if(code == 2000){
						MyToast.makeText(context, "租赁成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			/**
			 * 待确认-用户订单支付状态选择弹框
			 */
			case requestNoPayOrder:
				try {
					JSONObject obj = new JSONObject(result);
					Log.e("TAG",result);
					int code = obj.getInt("code");
					// On 2000 the data object supplies the amount, order number and ID; each other
					// listed code shows a message, and 4005, 4004 and 4003 also open the screen
					// that deals with that case.
					if(code==2000){
						JSONObject jsonObj = obj.getJSONObject("data");
						onLine_pay_money = jsonObj.getString("user_need_pay_money");
						order_sn = jsonObj.getString("order_sn");
						order_id = jsonObj.getString("order_id");
						// The amount is compared as text, so only the exact string 0.00 leads to
						// the free-rental dialog; a value of 0 or 12.50 opens the payment screen
						// instead.
						if(onLine_pay_money.equals("0.00")){
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							builder.setMessage("您为尊贵会员，将享受免费租赁特权！");
							builder.setTitle("");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									// Reads the order_id and order_sn fields at the moment the
									// button is pressed, not when the dialog was built.
									engine.requestOrderChangeAction(requestOrderChangeAction, 
											MyOrderAdapter.this, 
											SPEngine.getSPEngine().getUserInfo().getUser_id(),
											order_id, 
											order_sn);
								dialog.dismiss();
								}
							});
						
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
									dialog.dismiss();
								}
							});
							builder.create().show();
						}else{
							// The payment screen receives the order ID and the amount still owed
							// as string extras.
							Intent intent=new Intent(context,UncompletePayment.class);
							intent.putExtra("order_id", order_id);//当前订单ID
							intent.putExtra("onLine_pay_money", onLine_pay_money);//当前订单需支付金额
							context.startActivity(intent);
						}
					}else if(code==4005){//没有实名制
						MyToast.makeText(context, "您还没有实名认证噢~", Toast.LENGTH_SHORT).show();
						context.startActivity( new Intent(context, SesameCertificationActivity.class));
					}
					else if(code==4004){//没设置默认地址
						MyToast.makeText(context, "请设置默认收货地址", Toast.LENGTH_SHORT).show();
						context.startActivity( new Intent(context, ReceivingAddressActivity.class));
					}else if(code==4001){
						MyToast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
					}else if(code==4002){
						MyToast.makeText(context, "商品属性有误", Toast.LENGTH_SHORT).show();
					}else if(code==4003){
						MyToast.makeText(context, "无租赁权限", Toast.LENGTH_SHORT).show();
						context.startActivity(new Intent(context,BuyOrUpgradeVipActivity.class));
					}else if(code==4006){
						MyToast.makeText(context, "购买失败，请联系客服", Toast.LENGTH_SHORT).show();
					}else if(code == 202){
						MyToast.makeText(context, "库存不够", Toast.LENGTH_SHORT).show();
					}else if(code == 201){
						MyToast.makeText(context, "您还有未完成的订单噢~", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("TAG", e.toString());
				}
				break;	
			case requestCancelOrder:
				try {
					JSONObject obj = new JSONObject(result);
					int code = obj.getInt("code");
					// On 2000 the row's state becomes 2, and notifyDataSetChanged rebinds it
					// through case 2 of the getView switch; any other code shows a failure toast.
					if(code == 2000){
						MyToast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
						list.get(refreshPosition).setOrder_state(2);
						tv_paymentPending.setVisibility(View.GONE);
						tv_cancellationOrderPending.setVisibility(View.GONE);
						notifyDataSetChanged();
					}else{
						MyToast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case requestUserOrderCanDelete:
				try {
					JSONObject obj = new JSONObject(result);
					int code = obj.getInt("code");
					if(code == 2000){
						// Removes by int index from the shared list; for example, deleting
						// position 3 of 5 moves the old position 4 to 3 before the rebind.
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
		}
	}

	/**
	 * Network failures are ignored: no toast appears, and the saved positions and order fields
	 * stay as they were.
	 */
	@Override
	public void onFailure(int reqID, String error) {
		
	}
}
