/*
 * Shows the membership details of the user whose id SPEngine holds. On creation it binds the views
 * and asks the engine for member info. The reply comes back to onSuccess, where its request id
 * picks it out, and fills the name, free-number and end-time views. The single button opens
 * BuyOrUpgradeVipActivity.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipInfoActivity extends ToolbarActivity implements View.OnClickListener{
	public Button btn_buyorupgradevip;
	private TextView tv_vipName;
	private TextView tv_free_number;
	private TextView tv_end_time;
	
	/**
	 * Request id passed with the call in onCreate and matched in onSuccess to recognise the
	 * member-info reply.
	 */
	private final static int requestUserMemerInfo = 1;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipinfo_activity);
		mToolBar.setDefaultToolbar("返回", "会员特权", null);
		setFinishLeftClick();
		
		btn_buyorupgradevip = (Button) findViewById(R.id.btn_buyorupgradevip);
		tv_vipName = (TextView) findViewById(R.id.tv_vipName);
		tv_free_number = (TextView) findViewById(R.id.tv_free_number);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		
		btn_buyorupgradevip.setOnClickListener(this);
		
		// Sent only after the views are bound, so the reply has views to write into; the user id
		// is read from the stored user info.
		engine.requestUserMemerInfo(requestUserMemerInfo, this, SPEngine.getSPEngine().getUserInfo().getUser_id());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buyorupgradevip:
			startActivity(new Intent(this, BuyOrUpgradeVipActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(int reqId, String result) {
		// The base handler runs first, then the reply is parsed. Any code other than 2000 leaves
		// the three views as laid out, and a parse error is only printed.
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestUserMemerInfo:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if(2000 == code){
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject object = jsonArray.getJSONObject(0);
						tv_end_time.setText(object.getString("end_time"));
						tv_free_number.setText(object.getString("free_number"));
						tv_vipName.setText(object.getString("name"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
