/*
 * Lets the user link an Alipay account after confirming it with an SMS verification code. onCreate
 * asks the engine for the user's details so that an account already saved is filled in. The code
 * button requests an SMS and, on success, starts a 60-second countdown on that button. The bind
 * button checks both fields and sends them. All three engine replies return to onSuccess, which
 * tells them apart by request id.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.CountDownTimerUtils;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingAliPayActivity extends BaseActivity implements View.OnClickListener,OnRequestCallBack{

	private EditText et_aliNum;
	private EditText et_verificationCode;
	private Button btn_getVerificationCode;
	private Button btn_binding;
	private LinearLayout rl_all_bindingAli;
	
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * These three ids are how onSuccess tells apart the replies for the code request, the binding
	 * request and the user-details request.
	 */
	private final int requestSendUserCode = 0x00000001;
	private final int requestAlipayAccount = 0x00000002;
	private final static int requestUserinfoDesc = 0x00000003;
	private int isBinding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindingalipay_activity);
		et_aliNum = (EditText) findViewById(R.id.et_aliNum);
        et_verificationCode = (EditText) findViewById(R.id.et_verificationCode);
        btn_getVerificationCode = (Button) findViewById(R.id.btn_getVerificationCode);
        btn_binding = (Button) findViewById(R.id.btn_binding);
        rl_all_bindingAli = (LinearLayout) findViewById(R.id.rl_all_bindingAli);
        
        rl_all_bindingAli.setOnClickListener(this);
        btn_getVerificationCode.setOnClickListener(this);
        btn_binding.setOnClickListener(this);
        // Runs at creation so the account field is prefilled before the user types anything.
        engine.requestUserinfoDesc(requestUserinfoDesc, BindingAliPayActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id());
	}
	/**
	 * The back key finishes the screen with a fade; the method returns false for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return false;
	 }
	// MD5 摘要（十六进制小写）
    public static String md5(String string) {
      // Null or empty input returns "" without hashing.
      if (TextUtils.isEmpty(string)) {
          return "";
      }
      MessageDigest md5 = null;
      try {
          md5 = MessageDigest.getInstance("MD5");
          // getBytes() uses the platform default charset, so non-ASCII input hashes according to
          // that charset.
          byte[] bytes = md5.digest(string.getBytes());
          String result = "";
          for (byte b : bytes) {
              // Masking turns a signed byte into 0..255, so byte -1 becomes "ff". Single digits
              // are padded, so byte 10 becomes "0a".
              String temp = Integer.toHexString(b & 0xff);
              if (temp.length() == 1) {
                  temp = "0" + temp;
              }
              result += temp;
          }
          // MD5 yields 16 bytes, so the result is 32 lowercase hex characters.
          return result;
      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      }
      return "";

    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the outer layout closes the screen with the same fade as the back key.
		case R.id.rl_all_bindingAli:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.btn_getVerificationCode:
			// Sends the stored phone number, the MD5 of a fixed string and the value 2.
			engine.requestSendUserCode(requestSendUserCode, BindingAliPayActivity.this, SPEngine.getSPEngine()
					.getUserInfo().getPhone(), md5("API_KEY_PLACEHOLDER"), 2);
			break;
		case R.id.btn_binding:
			String aliNum = et_aliNum.getText().toString().trim();
			String verificationCode = et_verificationCode.getText().toString().trim();
			// The account is checked before the code, and only the first empty field is reported.
			if(aliNum.equals("")){
				MyToast.makeText(this, "账号为空！", Toast.LENGTH_SHORT).show();
			}else if(verificationCode.equals("")){
				MyToast.makeText(this, "验证码为空！", Toast.LENGTH_SHORT).show();
			}else{
				// The request carries the user id and phone from stored user info, together with
				// the typed code and account.
				engine.requestAlipayAccount(requestAlipayAccount, BindingAliPayActivity.this, SPEngine.getSPEngine()
						.getUserInfo().getUser_id(), SPEngine.getSPEngine()
								.getUserInfo().getPhone(), verificationCode, aliNum);
			}
			break;
		}
	}

	/**
	 * Failures are ignored here, and since BaseActivity's version is not called, no toast appears
	 * and no dialog is dismissed.
	 */
	@Override
	public void onFailure(int reqId, String error) {
	}

	@Override
	public void onSuccess(int reqId, String result) {
		// Without a super call, BaseActivity's dialog dismissal and logout hook do not run for
		// these replies.
		switch (reqId) {
		case requestSendUserCode:
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 2000) {
					// The button counts down for 60000 ms, updating every 1000 ms.
					CountDownTimerUtils timerUtils = new CountDownTimerUtils(btn_getVerificationCode, 60000, 1000);
					timerUtils.start();
				} else if (code == 1002) {
					MyToast.makeText(BindingAliPayActivity.this,
							"获取验证码频率太频繁！", Toast.LENGTH_SHORT).show();
				} else {
					MyToast.makeText(BindingAliPayActivity.this,
							"发送验证码失败！", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestAlipayAccount:
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				// Any other code leaves the screen open with no message.
				if (code == 2000) {
					MyToast.makeText(BindingAliPayActivity.this,
							"绑定成功！", Toast.LENGTH_SHORT).show();
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestUserinfoDesc:
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 2000) {
					JSONArray jsonArray = json.getJSONArray("data");
					// Only the first record in the data array is read.
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					// A JSON null read through getString comes back as the text "null", which this
					// check skips so the field stays empty.
					if(!jsonObject.getString("user_alipay_account").equals("null")){
						et_aliNum.setText(jsonObject
								.getString("user_alipay_account"));
					}
					// Set to 1 on code 2000 whether or not an account was present.
					isBinding=1;
				} else {
					isBinding=0;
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
