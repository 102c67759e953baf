/*
 * A bottom sheet for choosing how to pay for a secondhand item. onCreate copies the order's fields
 * from the launching Intent into string fields and slides the sheet in. Either payment row later
 * sends those same fields in one order request tagged requestUserUsedGoodsOrder, and onSuccess
 * closes the sheet on code 2000. The back key and the dismiss row instead slide the sheet out, and
 * the activity finishes only when that animation ends.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：二手衣物支付方式选择界面
 */
public class SelectPaymentWaySecondhandActivity extends BaseActivity implements View.OnClickListener, OnRequestCallBack {

	private RelativeLayout rl_all_pay, rl_alipay, rl_wxpay;
	private LinearLayout layout;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	
	/**
	 * Each of these is read from the Intent extra of the same name and is null when that extra is
	 * missing. They are only used when a payment row is tapped, so nothing fails until then.
	 */
	private String order_address,order_address_detail,goods_id,goods_name,goods_thumb,goods_origin_price,goods_sell_price,goods_auth;
	private String goods_renovate,total,goods_use_state,goods_auth_price,goods_renovate_price;
	
	/** 用户购买二手衣物订单请求状态码*/
	private final int requestUserUsedGoodsOrder = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView; once content has been added, the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题界面
		setContentView(R.layout.select_paymentway_activity);
		layout = (LinearLayout)findViewById(R.id.ll_selectpayway);
		rl_alipay = (RelativeLayout)findViewById(R.id.rl_alipay);
		rl_wxpay = (RelativeLayout)findViewById(R.id.rl_wxpay);
		rl_all_pay = (RelativeLayout)findViewById(R.id.rl_all_pay);
		
		rl_all_pay.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		rl_wxpay.setOnClickListener(this);
		
		Intent intent = getIntent();
		order_address = intent.getStringExtra("order_address");
		order_address_detail = intent.getStringExtra("order_address_detail");
		goods_id = intent.getStringExtra("goods_id");
		goods_name = intent.getStringExtra("goods_name");
		goods_thumb = intent.getStringExtra("goods_thumb");
		goods_origin_price = intent.getStringExtra("goods_origin_price");
		goods_sell_price = intent.getStringExtra("goods_sell_price");
		goods_auth = intent.getStringExtra("goods_auth");
		goods_renovate = intent.getStringExtra("goods_renovate");
		total = intent.getStringExtra("total");
		goods_use_state = intent.getStringExtra("goods_use_state");
		goods_auth_price = intent.getStringExtra("goods_auth_price");
		goods_renovate_price = intent.getStringExtra("goods_renovate_price");
		
		//启动动画
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.in_from_bottom);
		// The animation is applied to the inner layout rather than the window, so only the sheet
		// slides up over the content behind it.
		layout.startAnimation(animation);
	}
	
	/**监听后退键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.out_from_bottom);
			// setFillAfter keeps the sheet at its off-screen end position. Without it, the sheet
			// would jump back into view between the end of the animation and finish().
			animation.setFillAfter(true);
			layout.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// finish is delayed until onAnimationEnd so the slide-out stays visible, and
					// the fade transition replaces the default exit animation.
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// This row dismisses the sheet exactly like the back key: it slides out and finishes, and
		// no order request is sent.
		case R.id.rl_all_pay:
			//启动动画
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.out_from_bottom);
			animation.setFillAfter(true);
			layout.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
			break;
		case R.id.rl_alipay://支付宝支付
			// Integer.valueOf throws NumberFormatException on null or non-numeric text.
			engine.requestUserUsedGoodsOrder(requestUserUsedGoodsOrder, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getPhone(), 
					order_address, order_address_detail, goods_id, goods_name, goods_thumb, goods_origin_price, goods_sell_price, Integer.valueOf(goods_auth),Integer.valueOf(goods_renovate),
					String.valueOf(total), goods_use_state,goods_auth_price, goods_renovate_price);
			break;
		case R.id.rl_wxpay://微信支付
			// This is the same call as in the row above. None of the arguments records which
			// payment row was chosen, so both rows place an identical order.
			engine.requestUserUsedGoodsOrder(requestUserUsedGoodsOrder, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), SPEngine.getSPEngine().getUserInfo().getPhone(), 
					order_address, order_address_detail, goods_id, goods_name, goods_thumb, goods_origin_price, goods_sell_price, Integer.valueOf(goods_auth),Integer.valueOf(goods_renovate),
					String.valueOf(total), goods_use_state,goods_auth_price, goods_renovate_price);
			break;
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		switch (reqId) {
		case requestUserUsedGoodsOrder://用户购买二手衣物订单请求状态码
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Only the code is read from the reply: 2000 is paid and closes the sheet, anything
				// else stays on it. A malformed reply is only logged.
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					MyToast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					MyToast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onFailure(int reqId, String error) {
		
	}
}
