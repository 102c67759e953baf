/*
 * Verifies the user's phone with an SMS code as the first step of setting a password. The send
 * button requests a code for the stored phone number, and on success a 60-second countdown runs on
 * that button. The confirm button stores the typed code in verificationCode and asks the server to
 * check it. On success, onSuccess passes that stored value to SetPswSecondActivity and closes this
 * screen.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.CountDownTimerUtils;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends ToolbarActivity implements View.OnClickListener{
	private TextView tv_phoneNumSetPsw;
	private EditText et_setPassword;
	private Button btn_getCodeSetPassword,btn_setPsw;

	/**
	 * Written in onClick just before the check request and read in onSuccess, so the code
	 * forwarded to the next screen is the one the server checked.
	 */
	private String verificationCode ;
	
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/** 发送验证码请求状态码*/
	private static final int requestSendUserCode = 1;
	/** 检测验证码正确性请求状态码*/
	private static final int requestCheckYZM = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		
		mToolBar.setDefaultToolbar("返回", "手机验证", null);
		setFinishLeftClick();

		tv_phoneNumSetPsw = (TextView)findViewById(R.id.tv_phoneNumSetPsw);
		et_setPassword = (EditText)findViewById(R.id.et_setPassword);
		btn_getCodeSetPassword = (Button)findViewById(R.id.btn_getCodeSetPassword);
		btn_setPsw = (Button)findViewById(R.id.btn_setPsw);
		
		btn_getCodeSetPassword.setOnClickListener(this);
		btn_setPsw.setOnClickListener(this);
		
		String phone = SPEngine.getSPEngine().getUserInfo().getPhone();
		// Masks the middle four digits, so "12345678901" becomes "123****8901". The phone needs at
		// least 7 characters, or substring throws.
		String yphone = phone.substring(0,3) + "****" + phone.substring(7,phone.length());
		
		tv_phoneNumSetPsw.setText(yphone);
		
	}
	


	/**
	 * 将字符串转成MD5值
	 */
	public static String md5(String string) {
		// Null or empty input returns "" without computing a digest; a missing algorithm also ends
		// in "".
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(string.getBytes());
			String result = "";
			// Each byte becomes two hex digits. b & 0xff turns a negative byte such as -1 into 255
			// ("ff"), and a one-digit result such as 0x0a ("a") gets a leading zero. The 16-byte
			// digest therefore always gives 32 characters.
			for (byte b : bytes) {
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_getCodeSetPassword:
			engine.requestSendUserCode(requestSendUserCode, this, SPEngine.getSPEngine().getUserInfo().getPhone(), md5("YOUR_SEND_CODE_KEY"), 2);
			break;
		case R.id.btn_setPsw:
			verificationCode = et_setPassword.getText().toString().trim();
			if (verificationCode.equals("")) {
				MyToast.makeText(this, "验证码为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			engine.requestCheckYZM(requestCheckYZM, this, SPEngine.getSPEngine().getUserInfo().getPhone(), et_setPassword.getText().toString().trim());
			
			break;
		}
	}
	
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestSendUserCode://发送验证码请求
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				
				if(code == 2000){//发送成功
					// The countdown runs for 60000 ms in 1000 ms ticks on the send button; it
					// starts only after the server confirms the send.
					CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_getCodeSetPassword, 60000, 1000);
					mCountDownTimerUtils.start();
				}else if (code == 1002) {//频率太过频繁
					MyToast.makeText(this, "获取验证码频率太频繁！", Toast.LENGTH_SHORT).show();
				}
				else{
					MyToast.makeText(this, "发送验证码失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestCheckYZM://检测验证码正确性请求
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// This reply counts as success on code 200, while the send reply above uses 2000.
				// Every other code, including a 2000 here, shows the failure toast and keeps the
				// user on this screen.
				if(code == 200){//验证成功
					MyToast.makeText(this, "验证成功！", Toast.LENGTH_SHORT).show();
					Intent mIntent = new Intent(this,SetPswSecondActivity.class);
					mIntent.putExtra("verificationCode", verificationCode);
					startActivity(mIntent);
					finish();
				}
				else{//验证失败
					MyToast.makeText(this, "验证失败！", Toast.LENGTH_SHORT).show();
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
