/*
 * Binds a list of second-hand commodity items to grid cells and turns taps into server requests
 * with immediate local updates. getView fills each recycled cell from the item at its position:
 * new and hot badges, thumbnail, price cut to its integer part, collect count, sold-out overlay
 * and the labels of a long-press menu. Collect and menu clicks call the engine with this adapter
 * as the callback, change the item's fields in the shared list at once and rebind through setData
 * or notifyDataSetChanged, without waiting for the reply. onSuccess then only shows a toast for
 * collect replies, chosen by the response code. Three fields shared by every cell remember whose
 * menu is open, so a new long press closes it first.
 */
package com.Qualatix.weartogether.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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

/**
 * 类描述：二手商品列表的适配器
 */
@SuppressLint("NewApi")
public class GridViewAdapterSecondhand extends BaseAdapter implements
		OnRequestCallBack {
	/**
	 * Used to inflate cells, start the details screen, load the menu animation and show toasts.
	 */
	Context context;
	private WeartogetherEngine engine = new WeartogetherEngineImp();

	public GridViewAdapterSecondhand(Context context) {
		super();
		this.context = context;
	}

	private List<CommoditiesList.Data> data;
	private List<CommoditiesList.Data> refreshDta;
	/**
	 * Request ids passed as the first engine argument and switched on in onSuccess; as final ints
	 * with constant initializers they are constant variables, which lets them serve as case
	 * labels.
	 */
	private final int requestUserActionCollectGoodsOrShop = 1;
	private final int requestGoodsHiddenFunc = 2;

	/**
	 * Stores the caller's list reference itself, so later in-place edits to items through data or
	 * refreshDta change the caller's list too, then asks the grid to rebind.
	 */
	public void setData(List<CommoditiesList.Data> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reads data directly, so setData must have been called before the grid asks for a count.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Cells are recycled, so each field below is set again on every call rather than only when
		// a cell is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item_secondhand, null);
		}
		final ImageView imageView = ViewHolder.get(convertView,
				R.id.imageView_gvSH);
		final TextView tv_goods_sell_price = ViewHolder.get(convertView,
				R.id.tv_goods_sell_priceSH);
		final TextView tv_goods_name = ViewHolder.get(convertView,
				R.id.tv_goods_name_gvSH);
		final ImageView iv_collection = ViewHolder.get(convertView,
				R.id.iv_collection_gvSH);
		final RelativeLayout rl_soldOut = ViewHolder.get(convertView,
				R.id.rl_soldOutSH);
		final LinearLayout ll_goodsLists = ViewHolder.get(convertView,
				R.id.ll_goodsListsSH);
		final LinearLayout ll_menu = ViewHolder.get(convertView,
				R.id.ll_menuGoodsListsSH);// 打标 取消 等功能的菜单
		final TextView rl_sign = ViewHolder
				.get(convertView, R.id.rl_signSH);// 打标
		final TextView rl_WaitingForPrice = ViewHolder.get(
				convertView, R.id.rl_WaitingForPriceSH);// 等降价
		final TextView rl_GoodLooking = ViewHolder.get(
				convertView, R.id.rl_GoodLookingSH);// 优雅
		final TextView rl_disgraceful = ViewHolder.get(
				convertView, R.id.rl_disgracefulSH);// 不雅
		final TextView rl_cancel = ViewHolder.get(convertView,
				R.id.rl_cancelSH);
		final LinearLayout ll_isGoodLook = ViewHolder.get(convertView,
				R.id.ll_isGoodLookSH);// 优雅 不优雅
		final FrameLayout layout = ViewHolder.get(convertView,
				R.id.fl_genGoodsListsSH);
		final LinearLayout ll_lineSign = ViewHolder.get(
				convertView, R.id.ll_lineSignSH);// 已标记的标识
		TextView tv_goodsCollectNum = ViewHolder.get(convertView,
				R.id.tv_goodsCollectNum);// 收藏的数量

		final RelativeLayout rl_newProduct = ViewHolder.get(
				convertView, R.id.rl_newProductDP);// 新品
		final RelativeLayout rl_hotProduct = ViewHolder.get(
				convertView, R.id.rl_hotProductDP); // 热销

		// 新品热销代码控制
		if (data.get(position).goods_is_xp == 1) {
			// goods_is_xp 1 shows the new badge and 0 hides it.
			rl_newProduct.setVisibility(View.VISIBLE);
		} else if (data.get(position).goods_is_xp == 0) {
			rl_newProduct.setVisibility(View.GONE);
		} else if (data.get(position).goods_is_xp == 1
				&& data.get(position).goods_is_rq == 1) {
			rl_newProduct.setVisibility(View.VISIBLE);
			rl_hotProduct.setVisibility(View.GONE);
		}

		// The hot badge is shown only when rq is 1 and xp is 0, and hidden when rq is 0; an item
		// with both flags at 1 gets no change to the hot badge here.
		if (data.get(position).goods_is_rq == 1
				&& data.get(position).goods_is_xp == 0) {
			rl_hotProduct.setVisibility(View.VISIBLE);
		} else if (data.get(position).goods_is_rq == 0) {
			rl_hotProduct.setVisibility(View.GONE);
		}

		// 查看商品详情
		ll_goodsLists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The collect sign travels as a string, e.g. 1 becomes "1", alongside the item's
				// unique id.
				Intent intent = new Intent(context,
						ProductDetailsActivity.class);
				intent.putExtra("goods_unique_id",
						data.get(position).goods_unique_id);
				intent.putExtra("goods_collect_sign",
						String.valueOf(data.get(position).goods_collect_sign));
				context.startActivity(intent);
			}
		});

		// 收藏
		if (data.get(position).goods_collect_sign == 0) {
			// The collect toggle is wired only for a logged-in user whose user type is non-zero;
			// otherwise the icon and listener keep whatever the recycled cell last had.
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0
					&& SPEngine.getSPEngine().getIsLogin()) {
				iv_collection.setBackgroundResource(R.drawable.icon_zan);
				iv_collection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Collecting and uncollecting send the identical request with action 0;
						// which one the server did is read back from the reply code in onSuccess.
						engine.requestUserActionCollectGoodsOrShop(
								requestUserActionCollectGoodsOrShop,
								GridViewAdapterSecondhand.this, SPEngine
										.getSPEngine().getUserInfo()
										.getUser_id(), 0, data.get(position).goods_unique_id);
						iv_collection.setBackgroundResource(R.drawable.icon_zan_press);
						// Count and sign change before any reply, and notifyDataSetChanged rebinds
						// the cell so the opposite branch's listener is attached for the next tap.
						data.get(position).goods_collect_num += 1;
						data.get(position).goods_collect_sign = 1;
						notifyDataSetChanged();
					}
				});
			}

		} else if (data.get(position).goods_collect_sign == 1) {
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0
					&& SPEngine.getSPEngine().getIsLogin()) {
				iv_collection.setBackgroundResource(R.drawable.icon_zan_press);
				iv_collection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						engine.requestUserActionCollectGoodsOrShop(
								requestUserActionCollectGoodsOrShop,
								GridViewAdapterSecondhand.this, SPEngine
										.getSPEngine().getUserInfo()
										.getUser_id(), 0, data.get(position).goods_unique_id);
						iv_collection.setBackgroundResource(R.drawable.icon_zan);
						data.get(position).goods_collect_num -= 1;
						data.get(position).goods_collect_sign = 0;
						notifyDataSetChanged();
					}
				});
			}

		}

		// 加载图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
		// Images are cached in memory and on disk, fall back to the default drawable on failure or
		// an empty URI, and decode as RGB_565, two bytes per pixel instead of four.
		ImageLoader.getInstance().displayImage(
				data.get(position).goods_thumb, imageView, options);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 从中间（不会有拉伸的效果）
		// 售价只显示整数部分
		String sellPrice = data.get(position).goods_sell_price;
		// The price is cut at the first dot, not rounded: "129.50" gives index 3 and shows "零售价
		// ¥129", "99.99" shows 99, and "80" with no dot is shown whole.
		int pointIndex = sellPrice.indexOf(".");
		tv_goods_sell_price.setText(new StringBuilder("零售价 ¥").append(
				pointIndex >= 0 ? sellPrice.substring(0, pointIndex) : sellPrice));// 售价
		tv_goods_name.setText(data.get(position).goods_name);// 商品的名称
		tv_goodsCollectNum.setText(String.valueOf(data.get(position).goods_collect_num));
		// Of these four calls the last one wins, leaving a single line ending in an ellipsis.
		tv_goods_name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		tv_goods_name.setSingleLine(true);
		tv_goods_name.setEllipsize(null);
		tv_goods_name.setEllipsize(TextUtils.TruncateAt.END);
		// A rent number of 0 shows the sold-out overlay and puts the long press on it without the
		// login check that the other branch applies; in stock, the long press goes on the whole
		// cell.
		if (data.get(position).goods_rent_number == 0) {
			rl_soldOut.setVisibility(View.VISIBLE);
			// 长按事件
			rl_soldOut.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					// A menu left open in another cell is found again by its stored position under
					// parent and its view id, and hidden, so at most one menu is open at a time.
					if (isLongPress) {
						// 关闭上一个菜单
						View viewFound = parent.getChildAt(posLongPress)
								.findViewById(idLongPress);
						viewFound.setVisibility(View.GONE);
					}
					ll_menu.setVisibility(View.VISIBLE);
					// 记录位置
					isLongPress = true;
					posLongPress = position;
					idLongPress = ll_menu.getId();
					// 翻转菜单
					Animation animation = AnimationUtils.loadAnimation(context,
							R.anim.flip_vertical_in);
					ll_menu.startAnimation(animation);

					// Returning true consumes the long press, so the cell's click listener does
					// not also open the details screen.
					return true;
				}
			});
		} else {
			rl_soldOut.setVisibility(View.GONE);
			// 长按事件
			ll_goodsLists.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0
							&& SPEngine.getSPEngine().getIsLogin()) {
						// Same close-previous-then-open steps as the sold-out branch, but only for
						// a logged-in user with a non-zero user type; the press is consumed either
						// way.
						if (isLongPress) {
							// 关闭上一个菜单
							View viewFound = parent.getChildAt(posLongPress)
									.findViewById(idLongPress);
							viewFound.setVisibility(View.GONE);
						}
						ll_menu.setVisibility(View.VISIBLE);
						// 记录位置
						isLongPress = true;
						posLongPress = position;
						idLongPress = ll_menu.getId();
						// 翻转菜单
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.flip_vertical_in);
						ll_menu.startAnimation(animation);

					}
					return true;
				}
			});
		}
		ll_menu.setClickable(true);// 设置点击时菜单不消失

		// 标记：0为未标记，1为标记
		switch (data.get(position).sign) {
		// Sign 0 hides the marked strip and offers "标记"; sign 1 shows the strip and offers "取消标记".
		// Both apply only to a logged-in user with a non-zero user type.
		case 0:
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0
					&& SPEngine.getSPEngine().getIsLogin()) {
				ll_lineSign.setVisibility(View.GONE);
				rl_sign.setText("标记");
			}
			break;
		case 1:
			if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0
					&& SPEngine.getSPEngine().getIsLogin()) {
				ll_lineSign.setVisibility(View.VISIBLE);
				rl_sign.setText("取消标记");
			}
			break;
		}
		rl_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends 1 to mark and 0 to unmark, passing the current style and discount values
				// and the price waited for along unchanged.
				if (data.get(position).sign == 0) {
					ll_lineSign.setVisibility(View.VISIBLE);
					engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
							GridViewAdapterSecondhand.this, SPEngine
									.getSPEngine().getUserInfo().getUser_id(),
							data.get(position).goods_unique_id, 1,
							data.get(position).style_nice,
							data.get(position).style_bad,
							data.get(position).is_discount, data.get(position).is_discount == 1
									? data.get(position).goods_rent_price : "0");
					ll_menu.setVisibility(View.GONE);
					// refreshDta points at the same list as data, so setSign changes the item in
					// place; setData then just renotifies so the label and strip match the new
					// sign.
					refreshDta = data;
					refreshDta.get(position).setSign(1);
					setData(refreshDta);
				} else if (data.get(position).sign == 1) {
					engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
							GridViewAdapterSecondhand.this, SPEngine
									.getSPEngine().getUserInfo().getUser_id(),
							data.get(position).goods_unique_id, 0,
							data.get(position).style_nice,
							data.get(position).style_bad,
							data.get(position).is_discount, data.get(position).is_discount == 1
									? data.get(position).goods_rent_price : "0");
					ll_lineSign.setVisibility(View.GONE);
					ll_menu.setVisibility(View.GONE);
					refreshDta = data;
					refreshDta.get(position).setSign(0);
					setData(refreshDta);
				}
			}
		});// 打标签

		// is_discount picks the label: 0 offers waiting for a lower price, 1 offers cancelling it.
		if (data.get(position).is_discount == 0) {
			rl_WaitingForPrice.setText("等降价");
		} else if (data.get(position).is_discount == 1){
			rl_WaitingForPrice.setText("取消等降价");
		}	
		rl_WaitingForPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.get(position).is_discount == 0) {
					// Setting the wait-for-discount flag sends 1 with the rent price as the last
					// argument; clearing it sends 0 and "0". Both resend the mark unchanged.
					engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
							GridViewAdapterSecondhand.this, SPEngine
									.getSPEngine().getUserInfo().getUser_id(),
							data.get(position).goods_unique_id, data.get(position).sign,
							data.get(position).style_nice,
							data.get(position).style_bad, 1,
							data.get(position).goods_rent_price);
					// The menu closes and the flag flips locally before the reply; onSuccess does
					// not undo it if the server refuses.
					ll_menu.setVisibility(View.GONE);
					refreshDta = data;
					refreshDta.get(position).setIs_discount(1);
					setData(refreshDta);
					
				} else if (data.get(position).is_discount == 1) {
					engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
							GridViewAdapterSecondhand.this, SPEngine
									.getSPEngine().getUserInfo().getUser_id(),
							data.get(position).goods_unique_id, data.get(position).sign,
							data.get(position).style_nice,
							data.get(position).style_bad, 0, String.valueOf(0));
					ll_menu.setVisibility(View.GONE);
					refreshDta = data;
					refreshDta.get(position).setIs_discount(0);
					setData(refreshDta);
				}
			}
		});// 等降价
		
		// 商品是优雅还是不优雅：1为优雅，2为不优雅
		if (data.get(position).style_bad != 0
				|| data.get(position).style_nice != 0) {
			// Any non-zero style value means the item has been rated (1 elegant, 2 not), so the
			// choice row is hidden; only 0 in both fields shows it.
			ll_isGoodLook.setVisibility(View.GONE);
		} else {
			ll_isGoodLook.setVisibility(View.VISIBLE);
		}

		rl_GoodLooking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Elegant writes 1 into both style fields and not elegant writes 2, resending the
				// mark and the price waited for; once either field is non-zero the choice row stays
				// hidden.
				engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
						GridViewAdapterSecondhand.this, SPEngine
								.getSPEngine().getUserInfo().getUser_id(),
						data.get(position).goods_unique_id, data.get(position).sign, 1,
						1, data.get(position).is_discount, data.get(position).is_discount == 1
								? data.get(position).goods_rent_price : "0");
				ll_menu.setVisibility(View.GONE);
				refreshDta = data;
				// Both style fields get the same value, so later checks on either one see the
				// rating.
				refreshDta.get(position).style_bad = 1;
				refreshDta.get(position).style_nice = 1;
				setData(refreshDta);
			}
		});// 优雅
		rl_disgraceful.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
						GridViewAdapterSecondhand.this, SPEngine
								.getSPEngine().getUserInfo().getUser_id(),
						data.get(position).goods_unique_id, data.get(position).sign, 2,
						2, data.get(position).is_discount, data.get(position).is_discount == 1
								? data.get(position).goods_rent_price : "0");
				ll_menu.setVisibility(View.GONE);
				refreshDta = data;
				// Value 2 in both fields hides the choice row through the non-zero check above.
				refreshDta.get(position).style_bad = 2;
				refreshDta.get(position).style_nice = 2;
				setData(refreshDta);
			}
		});// 不雅
		rl_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only closes the menu; the stored open-menu position and id stay as they were.
				ll_menu.setVisibility(View.GONE);
			}
		});
		// 已评为优雅时隐藏优雅/不雅选项
		if (data.get(position).style_nice == 1
				|| data.get(position).style_bad == 1) {
			ll_isGoodLook.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 存储长按菜单View的位置和ID
	private Boolean isLongPress = false;
	/**
	 * posLongPress is the child index passed to parent.getChildAt and idLongPress the menu's view
	 * id; with isLongPress they outlive getView calls and are shared by every cell's long-press
	 * listener.
	 */
	private int posLongPress = 0;
	private int idLongPress = 0;

	@Override
	public void onFailure(int reqId, String error) {

	}

	@Override
	public void onSuccess(int reqId, String result) {
		// Dispatches on the request id given to the engine, 1 for collect and 2 for the menu
		// actions.
		switch (reqId) {
		case requestUserActionCollectGoodsOrShop:
			try {
				JSONObject object = new JSONObject(result);
				int code = object.getInt("code");
				// Code 2000 means the item was collected and 20000 that it was uncollected; any
				// other code shows nothing and leaves the locally changed count and sign as they
				// are.
				if (code == 2000) {
					// 添加成功
					MyToast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				} else if (code == 20000) {
					// 取消成功
					MyToast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A reply that is not JSON or lacks an integer "code" is only printed; no toast
				// appears and the local change stays.
				e.printStackTrace();
			}

			break;
		case requestGoodsHiddenFunc:
			try {
				JSONObject object = new JSONObject(result);
				int code = object.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		}
	}

}
