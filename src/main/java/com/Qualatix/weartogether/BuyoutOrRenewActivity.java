/*
 * Reads the order id, amount and display fields from the intent and fills the views once in
 * onCreate. btn_pay starts a chain of two engine requests, and onSuccess routes each reply by its
 * request id. Only a 2000 reply to the first request sends the second, and only a 2000 reply to
 * the second closes the screen. Both requests reuse the order_id and user_need_pay_money captured
 * in onCreate.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：买断支付界面。显示商品、保证金和需付金额；支付先请求buyStatePay，
 * 成功后用需付金额请求doBuyStateAction完成买断。
 */
public class BuyoutOrRenewActivity extends ToolbarActivity implements View.OnClickListener {

	private ImageView iv_goodsPic;
	private TextView tv_goodsName, tv_goodsProperty, tv_userPromise, tv_needPayMoney;
	private Button btn_pay;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * The two request ids tell the replies apart in onSuccess, so they must differ.
	 */
	private final int requestBuyStatePay = 1;
	private final int requestBuyStateAction = 2;

	/**
	 * Both are kept from the intent because the second request needs them after the first reply
	 * arrives.
	 */
	private String order_id, user_need_pay_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyoutorrenew_activity);

		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		// This string is shown and is also passed unchanged as the amount of the second request.
		user_need_pay_money = intent.getStringExtra("user_need_pay_money");
		// type为"买断"
		mToolBar.setDefaultToolbar("返回", intent.getStringExtra("type"), null);
		setFinishLeftClick();

		iv_goodsPic = (ImageView) findViewById(R.id.iv_goodsPic);
		tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
		tv_goodsProperty = (TextView) findViewById(R.id.tv_goodsProperty);
		tv_userPromise = (TextView) findViewById(R.id.tv_userPromise);
		tv_needPayMoney = (TextView) findViewById(R.id.tv_needPayMoney);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);

		// Universal Image Loader loads the picture from the "goodsPic" URL asynchronously.
		ImageLoader.getInstance().displayImage(intent.getStringExtra("goodsPic"), iv_goodsPic);
		tv_goodsName.setText(intent.getStringExtra("goodsName"));
		tv_goodsProperty.setText(intent.getStringExtra("goods_rent_property"));
		// The deposit is shown only and takes no part in either request.
		tv_userPromise.setText("¥" + intent.getStringExtra("user_promise"));
		tv_needPayMoney.setText("¥" + user_need_pay_money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// 不用优惠券：checkPayState 0，ticket "0"
			engine.requestBuyStatePay(requestBuyStatePay, this, 0, order_id, SPEngine.getSPEngine().getUserInfo().getUser_id(), "0");
			break;
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestBuyStatePay:
			try {
				int code = new JSONObject(result).getInt("code");
				if (code == 2000) {
					// The second step runs only after the first returns 2000. The amount sent is
					// the intent's string, not recomputed.
					engine.requestBuyStateAction(requestBuyStateAction, this, order_id, SPEngine.getSPEngine().getUserInfo().getUser_id(), user_need_pay_money);
				} else {
					// Failure of the first step stops the chain, and the screen stays open.
					MyToast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestBuyStateAction:
			try {
				int code = new JSONObject(result).getInt("code");
				if (code == 2000) {
					MyToast.makeText(this, "买断成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// The screen stays open after a failed buyout.
					MyToast.makeText(this, "买断失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A malformed reply is only logged.
				e.printStackTrace();
			}
			break;
		}
	}
}
