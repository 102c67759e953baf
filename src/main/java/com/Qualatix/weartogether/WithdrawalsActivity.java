/*
 * Withdrawal screen: it shows the pocket_money amount passed in the intent and, on opening, asks
 * the server which payout route applies, setting the explanation text from the reply code. The
 * button sends the user to SetPswSecondActivity to enter a password. When the screen resumes with
 * the verify flag set in SPEngine's user info, it clears the flag and sends the withdrawal
 * request. The withdrawal reply either shows a dialog that closes the screen, shows a failure
 * toast, or opens BindingAliPayActivity. onSuccess tells the replies apart by the three request
 * ids.
 */
package com.Qualatix.weartogether;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.Utils;
import com.Qualatix.weartogether.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends ToolbarActivity implements View.OnClickListener{

	private Button btn_assets;
	private TextView tv_assets;
	private TextView tv_withdrawalsExplain;
	
	private WeartogetherEngine engine;
	private String pocket_money;
	private String assets;
	/**
	 * Request ids that onSuccess switches on; a reply to id 1 falls into an empty case.
	 */
	private static final int requestRefundMoneyAction = 1;
	private static final int requestJudgeFirstOrNot = 2;
	private static final int requestRefundMoneyToCar = 3;
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.withdrawals_activity);
		engine = new WeartogetherEngineImp();
		
		mToolBar.setDefaultToolbar("返回", "提现", null);
		setFinishLeftClick();
		
		tv_assets = (TextView) findViewById(R.id.tv_assets);
		btn_assets = (Button) findViewById(R.id.btn_assets);
		tv_withdrawalsExplain = (TextView) findViewById(R.id.tv_withdrawalsExplain);
		btn_assets.setOnClickListener(this);
		
		// Shown as received; the caller supplies it as a string extra.
		pocket_money = getIntent().getStringExtra("pocket_money");
		tv_assets.setText(pocket_money);
		
		// Its reply only sets tv_withdrawalsExplain, or closes the screen on code 5000.
		engine.requestJudgeFirstOrNot(requestJudgeFirstOrNot, this, SPEngine.getSPEngine().getUserInfo().getUser_id());
	}
	
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		
		switch (reqId) {
		case requestRefundMoneyAction:
			break;
		case requestJudgeFirstOrNot:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Code 2000 selects the Alipay-transfer text, 5000 shows the error dialog, and
				// 2001 and every other code show the original-route text.
				if (code == 2000) {
					tv_withdrawalsExplain.setText("支付宝转账");
				} else if(code == 2001) {
					tv_withdrawalsExplain.setText("原路返回");
				} else if (code == 5000){
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("程序异常，请尽快联系客服！");
					builder.setTitle("");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The only way out of this dialog closes the whole screen.
							finish();
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else  {
					tv_withdrawalsExplain.setText("原路返回");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
			break;
			
		case requestRefundMoneyToCar:
		
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Codes 2000, 2003 and any unlisted code all show the same "request submitted"
				// dialog that closes the screen; only 2001 and 4000 keep the user here.
				if (code == 2000) {
					
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("提现请求已提交，请耐心等候！");
					builder.setTitle("");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if (code == 2001){
					MyToast.makeText(this, "提现操作失败！", 0).show();
				} else if (code == 4000) {
					// When the user comes back from binding, onResume sends no new request,
					// because the verify flag was already cleared before this withdrawal was sent.
					startActivity(new Intent(this,BindingAliPayActivity.class));
				} else if (code == 2003) {
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("提现请求已提交，请耐心等候！");
					builder.setTitle("");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("提现请求已提交，请耐心等候！");
					builder.setTitle("");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					});
					builder.create().show();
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
		case R.id.btn_assets:
			// The password screen opens only when Utils.isFastClick returns false; the
			// verificationCode extra carries a fixed string to SetPswSecondActivity.
			if (!Utils.isFastClick()) {
				Intent intent = new Intent(this, SetPswSecondActivity.class);
				intent.putExtra("verificationCode", "yiqidai");
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// the password screen sets this flag after a successful check
		if (SPEngine.getSPEngine().getUserInfo().isVerifyPsw()) {
			// Clearing the flag before sending means one verification triggers exactly one
			// withdrawal request, even if the screen resumes again later.
			SPEngine.getSPEngine().getUserInfo().setVerifyPsw(false);
			engine.requestRefundMoneyToCar(requestRefundMoneyToCar, this, SPEngine.getSPEngine().getUserInfo().getUser_id());
		}
	}
}
