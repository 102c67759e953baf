/*
 * Shows the user's secondhand-trade balance and sends them on to two other screens. onCreate sets
 * up the toolbar and views, then sends a capital request tagged with requestUserCapital. The reply
 * comes back through onSuccess, which fills tv_user_used_money. The toolbar's right button opens
 * the payment-account binding screen, and the issue image opens the posting screen.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.ToolBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手交易界面
 */
public class SecondhandTradeActivity extends ToolbarActivity implements View.OnClickListener{
	private TextView tv_user_used_money;
	private ImageView iv_issue;

	private WeartogetherEngine engine = new WeartogetherEngineImp();
	
	/** 请求用户资产状态码*/
	private final int requestUserCapital = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhandtrade_activity);
		
		// The third label is the right-hand toolbar button, and the listener registered below
		// handles it.
		mToolBar.setDefaultToolbar("返回", "二手买卖", "支付宝");
        setFinishLeftClick();
        
        tv_user_used_money = (TextView)findViewById(R.id.tv_user_used_money);
        iv_issue = (ImageView)findViewById(R.id.iv_issue);
        iv_issue.setOnClickListener(this);
        
        mToolBar.setOnClickRight(new ToolBarView.OnClickHeaderListener() {
			
			@Override
			public void onHeaderItemClick(View v) {
				startActivity(new Intent(SecondhandTradeActivity.this, BindingAliPayActivity.class));
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
        
        
        //请求用户资产状态
        engine.requestUserCapital(requestUserCapital, this, SPEngine.getSPEngine().getUserInfo().getUser_id());
	}
	
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		// A reqId equal to requestUserCapital (1) is the reply to the request sent at the end of
		// onCreate.
		case requestUserCapital://请求用户资产状态码
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Only code 2000 updates the balance; any other code leaves the text as laid out.
				// The first element of the data array is used, and an empty array throws
				// JSONException, which is only logged. For example, a user_used_money of "12.50"
				// is shown as "¥12.50".
				if(code == 2000){
					JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
					tv_user_used_money.setText("¥" + object.getString("user_used_money"));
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
		switch (v.getId()){
		case R.id.iv_issue:
			startActivity(new Intent(this, IssueSecondhandActivity.class));
			break;
		}
	}
}
