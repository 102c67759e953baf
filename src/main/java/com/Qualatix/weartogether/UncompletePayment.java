/*
 * Runs two requests in a fixed order. onCreate asks for the unpaid order to get order_sn, and the
 * amount too when the intent lacks it. The pay rows get their listeners only after that reply
 * returns 2000, so onClick never runs before order_sn is set. An amount passed in the intent takes
 * precedence over the server's. A 2000 reply to the pay request opens OrderDetailsActivity for the
 * order and closes this screen.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：未完成订单的支付界面。收到 order_id（订单列表还带 onLine_pay_money），
 * 向服务器取回订单号和需付金额后，用支付宝或微信支付。
 */
public class UncompletePayment extends ToolbarActivity implements View.OnClickListener {

	private TextView tv_payMoney;
	private RelativeLayout rl_alipay, rl_wxpay;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private final int requestNoPayOrder = 1;
	private final int requestOrderChangeAction = 2;

	/**
	 * order_sn always comes from the reply. onLine_pay_money comes from the intent when present,
	 * otherwise from the reply.
	 */
	private String order_id, order_sn, onLine_pay_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uncompletepayment_activity);
		mToolBar.setDefaultToolbar("返回", "支付订单", null);
		setFinishLeftClick();

		tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rl_wxpay = (RelativeLayout) findViewById(R.id.rl_wxpay);

		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		onLine_pay_money = intent.getStringExtra("onLine_pay_money");
		if (onLine_pay_money != null) {
			// When the list passes the amount it shows at once, before any reply.
			tv_payMoney.setText("¥" + onLine_pay_money);
		}
		// 订单号只能从服务器取；订单详情页进来时金额也从这里取
		engine.requestNoPayOrder(requestNoPayOrder, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id, "0", "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 支付宝和微信发同一个请求
		case R.id.rl_alipay://支付宝支付
		case R.id.rl_wxpay://微信支付
			// order_sn is non-null here, because the listeners exist only after a successful order
			// reply.
			engine.requestOrderChangeAction(requestOrderChangeAction, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id, order_sn);
			break;
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestNoPayOrder:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONObject data = jsonObject.getJSONObject("data");
					order_sn = data.getString("order_sn");
					// Opened from order details, there is no amount extra, so the server's
					// user_need_pay_money is shown instead.
					if (onLine_pay_money == null) {
						onLine_pay_money = data.getString("user_need_pay_money");
						tv_payMoney.setText("¥" + onLine_pay_money);
					}
					// 有了订单号才能支付
					rl_alipay.setOnClickListener(this);
					// If the reply is not 2000, the rows never get listeners and taps do nothing.
					rl_wxpay.setOnClickListener(this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestOrderChangeAction:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					MyToast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, OrderDetailsActivity.class);
					intent.putExtra("order_id", order_id);
					intent.putExtra("page", "1");
					// The details page is opened with page "1", like the payment sheet does.
					startActivity(intent);
					finish();
				} else {
					// The screen stays open, so payment can be tried again.
					MyToast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
