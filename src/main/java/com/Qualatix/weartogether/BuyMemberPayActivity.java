/*
 * Takes the card's price, deposit, id and balance from the launching intent, shows them with their
 * sum, and sends one buy request whose reply returns to onSuccess under requestBuyMember. The
 * balance path spans two screens: the click only opens InputPasswordActivity, and onResume, on
 * return, reads and clears the shared isVerifyPsw flag in SPEngine's user info before sending the
 * total. A reply code of 2000 shows success and closes the screen; any other code keeps it open
 * for another try.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：会员卡支付界面
 * Shows the card price, the deposit and their total. The balance button asks for the pay password
 * on InputPasswordActivity first; the purchase is sent from onResume once that screen has set the
 * isVerifyPsw flag. The Alipay and WeChat buttons send it without using the balance.
 */
public class BuyMemberPayActivity extends ToolbarActivity implements View.OnClickListener {

	private TextView tv_memberMoney, tv_memberBail, tv_totalMoney, tv_leftMoney;
	private Button btn_balancePay, btn_alipay, btn_wxpay;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * money and member_bail must parse as numbers for the sum below. left_money is only displayed
	 * and is never sent.
	 */
	private String money, member_bail, memberId, left_money;
	/**
	 * The float sum, sent as the balance amount. For example, "199" and "100" give 299.0, shown as
	 * "¥299.0".
	 */
	private float totalMoney;
	/** 购买会员请求状态码*/
	private static final int requestBuyMember = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a password checked on this screen's own InputPasswordActivity pays from the balance.
		SPEngine.getSPEngine().getUserInfo().setVerifyPsw(false);
		setContentView(R.layout.buymemberpay_activity);
		mToolBar.setDefaultToolbar("返回", "支付", null);
		setFinishLeftClick();

		tv_memberMoney = (TextView) findViewById(R.id.tv_memberMoney);
		tv_memberBail = (TextView) findViewById(R.id.tv_memberBail);
		tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		tv_leftMoney = (TextView) findViewById(R.id.tv_leftMoney);
		btn_balancePay = (Button) findViewById(R.id.btn_balancePay);
		btn_alipay = (Button) findViewById(R.id.btn_alipay);
		btn_wxpay = (Button) findViewById(R.id.btn_wxpay);
		btn_balancePay.setOnClickListener(this);
		btn_alipay.setOnClickListener(this);
		btn_wxpay.setOnClickListener(this);

		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		member_bail = intent.getStringExtra("member_bail");
		memberId = intent.getStringExtra("memberId");
		left_money = intent.getStringExtra("left_money");
		// 体验卡页面不传价格：¥30.00，无押金
		if (money == null) {
			money = "30";
		}
		if (member_bail == null) {
			member_bail = "0";
		}
		// With neither extra passed, this is 30 + 0 = 30.0. Float's toString keeps one decimal, so
		// it shows "¥30.0".
		totalMoney = Float.valueOf(money) + Float.valueOf(member_bail);
		tv_memberMoney.setText("¥" + money);
		tv_memberBail.setText("¥" + member_bail);
		tv_totalMoney.setText("¥" + totalMoney);
		// Shown as passed, with no default.
		tv_leftMoney.setText("¥" + left_money);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 支付密码验证通过后用余额支付
		if (SPEngine.getSPEngine().getUserInfo().isVerifyPsw()) {
			// Clearing the flag before the request means a later resume of this screen does not
			// send the purchase a second time.
			SPEngine.getSPEngine().getUserInfo().setVerifyPsw(false);
			// The total goes as the float's string, such as "299.0". The third-party buttons send
			// "0" in this place.
			engine.requestBuyMember(requestBuyMember, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), memberId, String.valueOf(totalMoney), "0");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_balancePay://余额支付
			// Nothing is sent yet. The purchase waits until InputPasswordActivity sets the flag
			// and this screen resumes.
			startActivity(new Intent(this, InputPasswordActivity.class));
			break;
		case R.id.btn_alipay://支付宝支付
		case R.id.btn_wxpay://微信支付
			// Both third-party buttons fall through to this one request, which has "0" where the
			// balance path puts the total.
			engine.requestBuyMember(requestBuyMember, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), memberId, "0", "0");
			break;
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestBuyMember:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// The screen finishes only on 2000, so a failed payment leaves it open.
				if (code == 2000) {
					MyToast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					MyToast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON, or has no int "code", is only logged and shows
				// no toast.
				e.printStackTrace();
			}
			break;
		}
	}
}
