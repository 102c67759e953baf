/*
 * Registration screen with two server requests that share onSuccess and are told apart by request
 * id. The verification button validates the phone number and requests a code, and a 2000 reply
 * starts a 60-second countdown on that button. The register area runs registerSure, whose else-if
 * chain shows only the first failing check. When all checks pass it shows the progress view and
 * sends the form with the device's IPv4 address. A 2000 register reply saves the user into
 * SPEngine and opens MainActivity.
 */
package com.Qualatix.weartogether.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.ForgetPasswordActivity;
import com.Qualatix.weartogether.MainActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.UserAgreementActivity;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.CountDownTimerUtilsLogin;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class RegisterFragment extends BaseFragment implements
		View.OnClickListener,OnRequestCallBack {
	ImageView btn_back;
	TextView btn_forgetpassword;
	EditText et_nikeName;//昵称
	EditText et_phoneNum;//手机号码
	EditText et_userCode;//验证码
	EditText et_psw;//密码
	Button btn_verification;
	RelativeLayout Rl_btn_register;
	private CheckBox cb_agreement;
	private TextView tv_agreement;
	private EditText et_invitationCode;//邀请码
	private RelativeLayout playProgressRegister;
	
	// Both are kept from the moment the register request is sent, so onSuccess saves those values
	// rather than re-reading the fields.
	private String nikeName;
	private String phone;
	
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	// The two ids must differ, because onSuccess switches on them to tell the code reply from the
	// register reply.
	private final int requestSendUserCode = 1;
	private final int requestPhoneRegister = 2;
	
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view is assigned before init so the local findViewById can resolve the layout's views.
		view = inflater.inflate(R.layout.register_activity, container, false);
		
		init();
		return view;
	}

	/** The init lines look views up in the fragment's own layout. */
	private View findViewById(int id) {
		return view.findViewById(id);
	}

	private void init() {
		btn_back = (ImageView) findViewById(R.id.iv_register_back);
		btn_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword_register);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		et_userCode = (EditText) findViewById(R.id.et_userCode);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_nikeName = (EditText) findViewById(R.id.et_nikeName);
		btn_verification = (Button) findViewById(R.id.btn_verification);
		Rl_btn_register = (RelativeLayout) findViewById(R.id.Rl_btn_register);
		cb_agreement = (CheckBox)findViewById(R.id.cb_agreement);
		tv_agreement = (TextView)findViewById(R.id.tv_agreement);
		et_invitationCode = (EditText) findViewById(R.id.et_invitationCode);
		playProgressRegister = (RelativeLayout) findViewById(R.id.playProgressRegister);
		
		tv_agreement.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_forgetpassword.setOnClickListener(this);
		btn_verification.setOnClickListener(this);
		Rl_btn_register.setOnClickListener(this);
	}
	
	/** 
	 * md5加密 
	 */  
	public static String md5(String string) {  
	    // Null or empty input gives "" without hashing, the same result as when MD5 is
	    // unavailable.
	    if (TextUtils.isEmpty(string)) {  
	        return "";  
	    }  
	    MessageDigest md5 = null;  
	    try {  
	        md5 = MessageDigest.getInstance("MD5");  
	        // getBytes uses the platform default charset, so non-ASCII input is hashed as encoded
	        // by that charset.
	        byte[] bytes = md5.digest(string.getBytes());  
	        String result = "";  
	        for (byte b : bytes) {  
	            // b & 0xff turns the signed byte into 0..255, and one-digit results get a leading
	            // zero. For example, byte -1 gives "ff" and byte 10 gives "a", padded to "0a". The
	            // 16 digest bytes therefore always make 32 lowercase hex digits.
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
	
	/**
	 * 数据验证和获取验证码
	 */
	private void GetVerificationCode() {
		// The number is not trimmed, so leading or trailing spaces fail the pattern of a 1, then 3
		// to 9, then nine more digits.
		String phoneNum = et_phoneNum.getText().toString();
		
		if (phoneNum.equals("")) {
			MyToast.makeText(activity, "号码为空！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (!phoneNum.matches("[1][3-9]\\d{9}")) {
			MyToast.makeText(activity, "号码格式不对！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else{
			// No progress view is shown for this request. The key argument is the MD5 hex of a
			// fixed string and is recomputed on each tap.
			engine.requestSendUserCode(requestSendUserCode, this, phoneNum, md5("YOUR_API_KEY"), 0);
		}
	}
	
	//密码只能由字母和数字组成
	private Boolean isRightPsw(String psw) {
		// Same rule as the login screen: non-empty and only ASCII letters and digits. No length is
		// checked, so "a1" passes and "abc-12" fails.
		boolean isLetterDigit = false;
		for (int i = 0; i < psw.length(); ++i){
			if (Character.isLetterOrDigit(psw.charAt(i))) {
				isLetterDigit = true;
			}
		}
		String regex = "^[a-zA-Z0-9]+$";	 
		return isLetterDigit && psw.matches(regex);
	}
	
	/**
	 * 注册的数据验证
	 */
	private void registerSure() {
		// Nickname and invitation code are trimmed, the other fields are not. The invitation code
		// may be empty, since nothing below checks it.
		nikeName = et_nikeName.getText().toString().trim();
		String phoneNum = et_phoneNum.getText().toString();
		String verificationCode = et_userCode.getText().toString();
		String psw = et_psw.getText().toString();
		String invitationCode = et_invitationCode.getText().toString().trim();
		
		// Order matters because only the first failing check shows a toast; an empty nickname, for
		// example, hides any phone error until it is filled in.
		if (nikeName.equals("")) {
			MyToast.makeText(activity, "昵称为空！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (phoneNum.equals("")) {
			MyToast.makeText(activity, "号码为空！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (!phoneNum.matches("[1][3-9]\\d{9}")) {
			MyToast.makeText(activity, "号码格式不对！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (verificationCode.equals("")) {
			MyToast.makeText(activity, "验证码为空！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (verificationCode.length() < 4) {
			MyToast.makeText(activity, "验证码错误！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (psw.equals("")) {
			MyToast.makeText(activity, "密码不能为空！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (!isRightPsw(psw)) {
			MyToast.makeText(activity, "密码为6至12位字母和数字！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else if (!cb_agreement.isChecked()) {
			MyToast.makeText(activity, "请勾选用户协议！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else{
			// The progress view is shown only here and is hidden by the register reply or
			// onFailure. The password fills two parameter positions of the engine call.
			playProgressRegister.setVisibility(View.VISIBLE);
			phone = phoneNum;
			engine.requestPhoneRegister(requestPhoneRegister, this, phoneNum, psw, psw, verificationCode, getHostIP(), nikeName,invitationCode, "anzhi");
		}
	}
	
	/**
	 * 得到手机IP
	 */
	public static String getHostIP() {
		// Returns a non-loopback IPv4 address, or null when there is none or SocketException is
		// thrown.
		String hostIp = null;
	    try {
	    	Enumeration nis = NetworkInterface.getNetworkInterfaces();
	        InetAddress ia = null;
	        while (nis.hasMoreElements()) {
	        	NetworkInterface ni = (NetworkInterface) nis.nextElement();
	            Enumeration<InetAddress> ias = ni.getInetAddresses();
	            while (ias.hasMoreElements()) {
	            	ia = ias.nextElement();
	                if (ia instanceof Inet6Address) {
	                    continue;// skip ipv6
	                }
	                String ip = ia.getHostAddress();
	                // 过滤掉127.0.0.1
	                if (!"127.0.0.1".equals(ip)) {
	                    hostIp = ia.getHostAddress();
	                    break;
	                }
	            }
	        }
	    } catch (SocketException e) {
	        Log.i("yao", "SocketException");
	        e.printStackTrace();
	    }
	    return hostIp;
	}

	// Back finishes the host activity, while the verification button and the register area run
	// their validation methods.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement:
			startActivity(new Intent(activity, UserAgreementActivity.class));
			break;
		case R.id.iv_register_back:
			activity.finish();
			break;
		case R.id.btn_verification:
			GetVerificationCode();
			break;
		case R.id.Rl_btn_register:
			registerSure();
			break;
		case R.id.tv_forgetpassword_register:
			startActivity(new Intent(activity,ForgetPasswordActivity.class));
			break;

		default:
			break;
		}
	}

	// Hides the progress view for either request; for a failed code request it was never shown, so
	// this has no visible effect.
	@Override
	public void onFailure(int reqId, String error) {
		playProgressRegister.setVisibility(View.GONE);
		super.onFailure(reqId, error);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		switch (reqId) {
		case requestSendUserCode:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if(2000 == code){
					// The verification button is handed to the countdown helper with 60000 ms in
					// total and a 1000 ms step.
					CountDownTimerUtilsLogin countDownTimerUtils = new CountDownTimerUtilsLogin(btn_verification, 60000, 1000);
					countDownTimerUtils.start();
				}
				else if (1002 == code) {
					MyToast.makeText(activity, "获取验证码太频繁！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else{
					MyToast.makeText(activity, "获取验证码失败！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case requestPhoneRegister:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Of the two replies only the register one hides the progress view, since the code
				// request never showed it.
				playProgressRegister.setVisibility(View.GONE);
				if(2000 == code){
					// Saves the same fields as the login screen plus the nickname kept at send
					// time. A missing user_id throws before anything is stored and ends in the
					// catch.
					JSONObject dataObject = jsonObject.getJSONObject("data");
					SPEngine.getSPEngine().getUserInfo().setUser_id(dataObject.getString("user_id"));
					SPEngine.getSPEngine().getUserInfo().setUserType(1);
					SPEngine.getSPEngine().getUserInfo().setInvite_code(dataObject.optString("invite_code"));
					SPEngine.getSPEngine().getUserInfo().setPhone(phone);
					SPEngine.getSPEngine().getUserInfo().setNickName(nikeName);
					SPEngine.getSPEngine().setIsLogin(true);
					// MainActivity is started before the success toast is shown.
					startActivity(new Intent(activity, MainActivity.class));
					MyToast.makeText(activity, "注册成功！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1009 == code) {
					MyToast.makeText(activity, "手机号码已注册！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1006 == code) {
					MyToast.makeText(activity, "密码为6至12位字母和数字！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1007 == code) {
					MyToast.makeText(activity, "验证码不正确！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1001 == code) {
					MyToast.makeText(activity, "手机号码格式不正确！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1008 == code) {
					MyToast.makeText(activity, "注册失败！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else{
					MyToast.makeText(activity, "注册失败！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e){
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	
}
