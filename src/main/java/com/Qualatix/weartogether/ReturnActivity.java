/*
 * Collects a return tracking number for the order named in the "order_id" extra and sends it to
 * the server with a fixed courier name. The request id routes the reply to onSuccess, which shows
 * a success or failure toast and closes the screen in either case.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnActivity extends BaseActivity implements View.OnClickListener,OnRequestCallBack {
	private WeartogetherEngine engine=new WeartogetherEngineImp();
	private final int requestGoodsOrderComeback=1;
	private String order_id;
	private EditText et_expressNum;
	private Button btn_return;
	private RelativeLayout return_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_activity);
		order_id=getIntent().getStringExtra("order_id");
		return_back=(RelativeLayout) findViewById(R.id.return_back);
		return_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
		});
		et_expressNum=(EditText) findViewById(R.id.et_expressNum);
		btn_return=(Button) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
		// False is returned for every key; back first finishes the screen with a fade.
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			String expressNum=et_expressNum.getText().toString().trim();
			// A blank or whitespace-only number shows a toast and sends nothing.
			if(expressNum.equals("")){
				MyToast.makeText(ReturnActivity.this, "快递单号为空", 0).show();
			}else{
				engine.requestGoodsOrderComeback(requestGoodsOrderComeback, ReturnActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id, "顺丰速递", expressNum);
			}
			break;

		}
	}
	/**
	 * Left empty, so on a failed request the screen stays open with no message.
	 */
	@Override
	public void onFailure(int reqId, String error) {
		
	}
	@Override
	public void onSuccess(int reqId, String result) {
		switch(reqId){
		case requestGoodsOrderComeback:
			// A reply that is not valid JSON or lacks code only prints the error and keeps the
			// screen open.
			try {
				JSONObject jsonObject=new JSONObject(result);
				int code=jsonObject.getInt("code");
				if(code==2000){
					MyToast.makeText(ReturnActivity.this,"更新物流成功", 0).show();
					finish();
					overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);
				}else{
					MyToast.makeText(ReturnActivity.this,"更新物流失败", 0).show();
					finish();
					overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
