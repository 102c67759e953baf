/*
 * Shows the user's wallet: the deposit, the pocket money waiting to be withdrawn, and their sum.
 * The engine sends each request with an id and this activity, and the reply comes back to
 * onSuccess, which uses that id to pick a branch. The deposit-state reply fills assets and
 * pocket_money, sets the amount texts, and greys out or enables both buttons. The thaw button asks
 * to release the deposit, and a successful reply asks for the state again. Withdrawal opens
 * another screen with the last pocket_money.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.Utils;
import com.Qualatix.weartogether.view.ToolBarView;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 *
 */
public class MyWalletActivity extends ToolbarActivity implements View.OnClickListener {
	private WeartogetherEngine engine = new WeartogetherEngineImp();

	/**
	 * Request ids tell onSuccess which request a reply belongs to, so the two values must stay
	 * different.
	 */
	private static final int requestRefundState = 2;// 查询保证金解冻状态
	private static final int requestRefundMoneyAction = 1;// 保证金解冻
	private TextView tv_user_account_bail_money, tv_totalAmount, tv_pocketMoney;
	private Button btn_withdrawals, btn_thaw;
	/**
	 * Both hold text from the last successful state reply and stay null until one arrives.
	 */
	private String assets,pocket_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywallet_activity);
		mToolBar.setDefaultToolbar("返回", "我的钱包", "交易明细");
		setFinishLeftClick();
		tv_user_account_bail_money = (TextView) findViewById(R.id.tv_user_account_bail_money);// 用户账户保证金
		tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);// 累计金额
		tv_pocketMoney = (TextView) findViewById(R.id.tv_pocketMoney);// 待提现金额
		btn_withdrawals = (Button) findViewById(R.id.btn_withdrawals);// 提现按钮
		btn_thaw = (Button) findViewById(R.id.btn_thaw);// 保证金解冻按钮
		btn_withdrawals.setOnClickListener(this);
		btn_thaw.setOnClickListener(this);
		// onResume sends this same query, so the screen is refreshed on first show and again on
		// every return to it.
		engine.requestRefundState(requestRefundState, this, SPEngine
				.getSPEngine().getUserInfo().getUser_id());// 查询保证金解冻状态

		mToolBar.setOnClickRight(new ToolBarView.OnClickHeaderListener() {

			@Override
			public void onHeaderItemClick(View v) {
				Intent intent = new Intent(MyWalletActivity.this,
						TransactionRecordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The text must be whole seconds that fit in an int, or parseInt throws NumberFormatException.
	 * Multiplying by 1000L makes the milliseconds a long, so large second counts do not overflow.
	 * For example, "86400" becomes 86400000 ms, which is "1970-01-02" in UTC.
	 */
	public static String timedate(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		Long.valueOf(time);
		int seconds = Integer.parseInt(time);
		return sdr.format(new Date(seconds * 1000L));

	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		JSONObject jsonObject;
		JSONObject object;
		switch (reqId) {
		case requestRefundMoneyAction:// 保证金解冻
			try {
				int code = new JSONObject(result).getInt("code");
				// Only code 2000 counts as success. Any other code shows the "no amount to thaw"
				// toast.
				if (code == 2000) {
					MyToast.makeText(this, "保证金解冻成功", Toast.LENGTH_SHORT)
							.show();
					engine.requestRefundState(requestRefundState,
							MyWalletActivity.this, SPEngine.getSPEngine()
									.getUserInfo().getUser_id());// 查询保证金解冻状态
				} else {
					MyToast.makeText(this, "暂无解冻金额", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestRefundState:// 查询保证金解冻状态
			try {
				jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				int state;
				// When the code is not 2000, nothing is updated, so the old texts and button
				// states remain.
				if (code == 2000) {
					object = jsonObject.getJSONObject("data");
					assets = object.getString("showMoney");
					pocket_money = object.getString("pocket_money");
					state = object.getInt("actionState");
					tv_user_account_bail_money.setText("¥ " +assets );
					
					tv_pocketMoney.setText("¥ "+ object.getString("pocket_money"));
					//btn得颜色修改
					if(object.getString("pocket_money").equals("0.00")){//提现
						btn_withdrawals.setBackgroundColor(Color.rgb(179, 179, 179));
						btn_withdrawals.setClickable(false);
					}else{
						btn_withdrawals.setBackgroundResource(R.drawable.btn_red);
						btn_withdrawals.setClickable(true);
					}
					// Only actionState 2 enables thawing.
					if (state == 2) {//保证金解冻按钮
						btn_thaw.setBackgroundResource(R.drawable.btn_green);
						btn_thaw.setClickable(true);
					} else {
						btn_thaw.setBackgroundColor(Color.rgb(179, 179, 179));
						btn_thaw.setClickable(false);
					}
					// Adds the two amounts exactly and prints them plainly. For example, "12.50" and
					// "3.00" show as "¥ 15.50".
					BigDecimal totalAmount= new BigDecimal(object.getString("pocket_money")).add(new BigDecimal(assets));
					tv_totalAmount.setText("¥ " +totalAmount+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdrawals:// 提现

			// The fast-click check stops a double tap from opening two withdrawal screens.
			if (!Utils.isFastClick()) {
				Intent intent = new Intent(MyWalletActivity.this,
						WithdrawalsActivity.class);
				intent.putExtra("pocket_money", pocket_money);
				startActivity(intent);
			}
			break;
		case R.id.btn_thaw:// 保证金解冻
			engine.requestRefundMoneyAction(requestRefundMoneyAction, this,
					SPEngine.getSPEngine().getUserInfo().getUser_id());// 保证金解冻
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		engine.requestRefundState(requestRefundState, MyWalletActivity.this,
				SPEngine.getSPEngine().getUserInfo().getUser_id());// 查询保证金解冻状态

	}

}
