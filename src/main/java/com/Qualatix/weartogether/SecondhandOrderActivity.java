/*
 * Confirms a secondhand order. The item's fields arrive as string extras from the detail screen
 * and are shown. The total is the integer part of the sell price, plus the appraisal and refurbish
 * fees when their SlipButtons are on. The user's default address is requested in onCreate and
 * again in every onResume, so it is fetched twice on first show and refreshed after returning from
 * ReceivingAddressActivity. Buying sends every item field, the address and the total to
 * SelectPaymentWaySecondhandActivity.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.SlipButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondhandOrderActivity extends ToolbarActivity implements
		View.OnClickListener {

	private Button btn_secondhandBuy;
	private LinearLayout ll_goSetAddressSH;
	private RelativeLayout rl_setAddressSH;
	private TextView tv_addresseeSH, tv_phoneNumSH, tv_detailedAddressSH;
	private TextView tv_contact, tv_goods_name, tv_goods_info,
			tv_goods_use_state, tv_goods_origin_price, tv_goods_sell_price,
			tv_goods_sell_price2, tv_goods_auth_price,
			tv_goods_renovate_price;
	private TextView tv_total;
	private ImageView iv_goods_thumb;
	/**
	 * All read with getStringExtra in onCreate. The price strings must contain ".", because each
	 * use cuts at indexOf("."); with no dot, substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String contact, goods_thumb, goods_name, goods_info, goods_use_state,
			goods_origin_price, goods_sell_price, goods_auth_price,
			goods_renovate_price, goods_id, goods_auth, goods_renovate;
	private SlipButton sb_appraisal, sb_refurbished;
	private String order_address, order_address_detail;

	/**
	 * Whole-unit fees that are 0 while their switch is off; showTotal adds them to the sell price.
	 */
	private int appraisal, refurbished;//鉴定费,翻新的价格

	private WeartogetherEngine engine = new WeartogetherEngineImp();

	/**
	 * The onSuccess switch dispatches on these two ids.
	 */
	private final int requestUserDefaultAddress = 2;
	private final int requestUserUsedGoodsOrder = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhandorder_activity);
		mToolBar.setDefaultToolbar("返回", "订单确认", null);
		setFinishLeftClick();

		Intent intent = getIntent();
		contact = intent.getStringExtra("contact");
		goods_thumb = intent.getStringExtra("goods_thumb");
		goods_name = intent.getStringExtra("goods_name");
		goods_info = intent.getStringExtra("goods_info");
		goods_use_state = intent.getStringExtra("goods_use_state");
		goods_origin_price = intent.getStringExtra("goods_origin_price");
		goods_sell_price = intent.getStringExtra("goods_sell_price");
		goods_auth_price = intent.getStringExtra("goods_auth_price");
		goods_renovate_price = intent.getStringExtra("goods_renovate_price");
		goods_id = intent.getStringExtra("goods_id");
		goods_auth = intent.getStringExtra("goods_auth");
		goods_renovate = intent.getStringExtra("goods_renovate");
		init();
		// The user id comes from the stored user info in SPEngine.
		engine.requestUserDefaultAddress(requestUserDefaultAddress,
				SecondhandOrderActivity.this, SPEngine.getSPEngine()
						.getUserInfo().getUser_id());
	}

	private void init() {
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_info = (TextView) findViewById(R.id.tv_goods_info);
		tv_goods_use_state = (TextView) findViewById(R.id.tv_goods_use_state);
		tv_goods_origin_price = (TextView) findViewById(R.id.tv_goods_origin_price);
		tv_goods_sell_price = (TextView) findViewById(R.id.tv_goods_sell_price);
		tv_goods_sell_price2 = (TextView) findViewById(R.id.tv_goods_sell_price2);
		tv_goods_auth_price = (TextView) findViewById(R.id.tv_goods_auth_price);
		tv_goods_renovate_price = (TextView) findViewById(R.id.tv_goods_renovate_price);
		tv_total = (TextView) findViewById(R.id.tv_total);
		iv_goods_thumb = (ImageView) findViewById(R.id.iv_goods_thumb);
		sb_appraisal = (SlipButton) findViewById(R.id.sb_appraisal);
		sb_refurbished = (SlipButton) findViewById(R.id.sb_refurbished);
		rl_setAddressSH = (RelativeLayout) findViewById(R.id.rl_setAddressSH);
		ll_goSetAddressSH = (LinearLayout) findViewById(R.id.ll_goSetAddressSH);
		tv_addresseeSH = (TextView) findViewById(R.id.tv_addresseeSH);
		tv_phoneNumSH = (TextView) findViewById(R.id.tv_phoneNumSH);
		tv_detailedAddressSH = (TextView) findViewById(R.id.tv_detailedAddressSH);
		btn_secondhandBuy = (Button) findViewById(R.id.btn_secondhandBuy);

		btn_secondhandBuy.setOnClickListener(this);
		ll_goSetAddressSH.setOnClickListener(this);

		// Both switches start off, which matches appraisal and refurbished starting at 0.
		sb_appraisal.setCheck(false);
		sb_refurbished.setCheck(false);

		setListener();
		tv_contact.setText(contact);// 卖家的联系方式
		tv_goods_name.setText(goods_name); // 商品名称
		tv_goods_info.setText(goods_info); // 商品简介
		// The first character of the percentage, e.g. "90" gives "9成新"; "100" is special-cased as
		// 全新.
		String use_state = goods_use_state.substring(0, 1);
		if (goods_use_state.equals("100")) { // 判断是否为全新
			tv_goods_use_state.setText("新旧:全新");
		} else {
			tv_goods_use_state.setText("新旧:" + use_state + "成新");
		}
		// 设置原价中划线
		tv_goods_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Cuts at the first dot without rounding, e.g. "299.50" shows "¥299".
		tv_goods_origin_price.setText("¥"
				+ goods_origin_price.substring(0,
						goods_origin_price.indexOf(".")));
		tv_goods_sell_price2.setText(goods_sell_price.substring(0,
				goods_sell_price.indexOf(".")));
		tv_goods_sell_price.setText("¥"
				+ goods_sell_price.substring(0, goods_sell_price.indexOf(".")));
		tv_goods_auth_price.setText(goods_auth_price.substring(0,
				goods_auth_price.indexOf(".")));
		tv_goods_renovate_price.setText(goods_renovate_price.substring(0,
				goods_renovate_price.indexOf(".")));

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_default) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.img_default) // 设置图片加载或解码过程中发生错误显示的图片
				.showImageForEmptyUri(R.drawable.img_default)// 设置图片Uri为空或是错误的时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(goods_thumb, iv_goods_thumb,
				options);
		iv_goods_thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		showTotal();
	}

	// 合计：售价加鉴定费和翻新费
	private void showTotal() {
		// Example: a sell price of "128.00" with appraisal "20.00" on and refurbishing off gives
		// 128 + 20 + 0 = 148, shown as "¥148". A non-numeric integer part throws
		// NumberFormatException.
		int total = Integer.valueOf(goods_sell_price.substring(0,
				goods_sell_price.indexOf(".")))
				+ appraisal + refurbished;
		tv_total.setText("¥" + String.valueOf(total));
	}

	public void setListener() {
		// Each toggle sets its fee from the integer part of the matching price, or back to 0, and
		// then recomputes the shown total.
		sb_appraisal.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					appraisal = Integer.valueOf(goods_auth_price.substring(0,
							goods_auth_price.indexOf(".")));
				} else {
					appraisal = 0;
				}
				showTotal();
			}
		});

		sb_refurbished.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					refurbished = Integer.valueOf(goods_renovate_price
							.substring(0, goods_renovate_price.indexOf(".")));
				} else {
					refurbished = 0;
				}
				showTotal();
			}
		});
	}

	@Override
	public void onFailure(int reqId, String error) {
		super.onFailure(reqId, error);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		JSONObject jsonObject;
		switch (reqId) {
		// The reply is parsed for "code" but nothing is done with the value.
		case requestUserUsedGoodsOrder:
			try {
				jsonObject = new JSONObject(result);
				jsonObject.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case requestUserDefaultAddress:
			try {

				jsonObject = new JSONObject(result);
				// Any other code leaves both address areas as they were.
				if (jsonObject.getInt("code") == 2000) {
					// Only the first address in "data" is used. An empty array throws
					// JSONException and drops into the no-address branch below.
					jsonObject = jsonObject.getJSONArray("data")
							.getJSONObject(0);
					tv_addresseeSH.setText(jsonObject.getString("user_name"));
					tv_phoneNumSH.setText(jsonObject.getString("user_phone"));
					tv_detailedAddressSH.setText(jsonObject
							.getString("province")
							+ jsonObject.getString("city")
							+ jsonObject.getString("region")
							+ jsonObject.getString("detail_address"));
					// ll_goSetAddressSH holds the filled-in address and stays clickable to change
					// it; rl_setAddressSH is the add-address prompt.
					ll_goSetAddressSH.setVisibility(View.VISIBLE);
					rl_setAddressSH.setVisibility(View.GONE);
					// Stored separately from the detail line because the payment screen takes the
					// region and the street detail as two extras.
					order_address = jsonObject.getString("province")
							+ jsonObject.getString("city")
							+ jsonObject.getString("region");
					order_address_detail = jsonObject
							.getString("detail_address");
				}
			} catch (JSONException e) {
				// 没有地址的时候显示+添加地址
				e.printStackTrace();
				// order_address and order_address_detail are not reset here, so they keep any
				// value from an earlier successful load, or stay null.
				ll_goSetAddressSH.setVisibility(View.GONE);
				rl_setAddressSH.setVisibility(View.VISIBLE);
				rl_setAddressSH.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(SecondhandOrderActivity.this,
								ReceivingAddressActivity.class));
					}
				});
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate as well, so the first show sends two address requests. Coming back
		// from the address screen reloads the default.
		super.onResume();
		engine.requestUserDefaultAddress(requestUserDefaultAddress,
				SecondhandOrderActivity.this, SPEngine.getSPEngine()
						.getUserInfo().getUser_id());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_secondhandBuy: // 结算购买
			// Uses the same sum as showTotal, so the amount sent always matches the one on screen.
			int total = Integer.valueOf(goods_sell_price.substring(0,
					goods_sell_price.indexOf("."))) + appraisal + refurbished;
			Intent select_payment_way_secondhand = new Intent(this,
					SelectPaymentWaySecondhandActivity.class);
			// Null if no address has loaded; the intent carries the null unchanged.
			select_payment_way_secondhand.putExtra("order_address",
					order_address);// 地址
			select_payment_way_secondhand.putExtra("order_address_detail",
					order_address_detail);// 详细地址
			select_payment_way_secondhand.putExtra("goods_id", goods_id);// 商品id
			select_payment_way_secondhand.putExtra("goods_name", goods_name);// 名字
			select_payment_way_secondhand.putExtra("goods_thumb", goods_thumb);// 图片
			select_payment_way_secondhand.putExtra("goods_origin_price",
					goods_origin_price);// 原价
			select_payment_way_secondhand.putExtra("goods_sell_price",
					goods_sell_price); // 售价
			select_payment_way_secondhand.putExtra("goods_auth", goods_auth);// 是否鉴定：0（不需要鉴定）1（需要鉴定）
			select_payment_way_secondhand.putExtra("goods_renovate",
					goods_renovate);// 是否翻新：0（不需要翻新）1（需要翻新）
			// total goes as text, as the payment screen reads it; the other prices are the
			// original strings.
			select_payment_way_secondhand.putExtra("total", String.valueOf(total));// 价格
			select_payment_way_secondhand.putExtra("goods_use_state",
					goods_use_state);// 新旧程度，100为全新
			select_payment_way_secondhand.putExtra("goods_auth_price",
					goods_auth_price);// 鉴定费
			select_payment_way_secondhand.putExtra("goods_renovate_price",
					goods_renovate_price);// 翻新费
			startActivity(select_payment_way_secondhand);
			break;
		// Opens the address list so the user can change the delivery address; onResume then
		// reloads the default.
		case R.id.ll_goSetAddressSH:// 添加地址
			startActivity(new Intent(this, ReceivingAddressActivity.class));
			break;
		}

	}
}
