/*
 * Reuses the parent's payment sheet, overriding only the two pay rows; every other tap goes to
 * super.onClick. order_id and order_sn come from the intent and are sent unchanged in the
 * order-pay request. A 2000 reply opens OrderDetailsActivity for the same order with page "1" and
 * closes this screen.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：租赁订单支付方式选择界面
 * Same bottom sheet as SelectPaymentWaySecondhandActivity; the Alipay and WeChat rows pay the
 * order made by OrderActivity instead of placing a second-hand order.
 */
public class SelectPaymentWayActivity extends SelectPaymentWaySecondhandActivity {

	/**
	 * This engine is separate from any the parent holds, and its replies reach the onSuccess
	 * below.
	 */
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private String order_id, order_sn;

	/** 订单支付请求状态码*/
	private final int requestOrderChangeAction = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order_id = getIntent().getStringExtra("order_id");
		order_sn = getIntent().getStringExtra("order_sn");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_alipay://支付宝支付
		case R.id.rl_wxpay://微信支付
			// Both rows send the same request, using the ids read in onCreate.
			engine.requestOrderChangeAction(requestOrderChangeAction, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id, order_sn);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		// This switch handles only requestOrderChangeAction. Replies with other ids fall through
		// unhandled.
		switch (reqId) {
		case requestOrderChangeAction://订单支付请求状态码
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					MyToast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, OrderDetailsActivity.class);
					intent.putExtra("order_id", order_id);
					// The page is passed as the string "1".
					intent.putExtra("page", "1");
					startActivity(intent);
					finish();
				} else {
					// 支付未完成，留在本界面
					MyToast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A malformed reply only logs and leaves the sheet open.
				e.printStackTrace();
			}
			break;
		}
	}
}
