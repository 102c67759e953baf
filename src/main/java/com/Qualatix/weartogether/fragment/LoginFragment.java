/*
 * Phone-and-password login screen. A tap on the login area runs LoginVerification, which shows a
 * toast for each failed check. Only when every check passes does it show the progress view and
 * send the login request with the device's IPv4 address. The reply comes back through onSuccess:
 * code 2000 saves the user id, type, invite code, phone and login flag in SPEngine and opens
 * MainActivity, and other codes only show a toast.
 */
package com.Qualatix.weartogether.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.ForgetPasswordActivity;
import com.Qualatix.weartogether.LoginAndRegisterActivity;
import com.Qualatix.weartogether.MainActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
@SuppressLint("ShowToast")
public class LoginFragment extends BaseFragment implements View.OnClickListener,
		OnRequestCallBack{
	
	ImageView btn_back;
	TextView btn_register;
	TextView btn_forgetpassword;
	EditText et_phoneNum;
	EditText et_psw;
	RelativeLayout rl_btn_login;
	private RelativeLayout playProgressLogin;
	
	/**
	 * Copied when the request is sent, so onSuccess stores the number that was submitted even if
	 * the text field changed meanwhile.
	 */
	private String phone;
	
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * Request id handed to the engine and matched in onSuccess; it is a constant so it can serve
	 * as a case label there.
	 */
	private final int requestPhoneLogin = 1;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be set before init runs, because the local findViewById reads from it.
		view = inflater.inflate(R.layout.login_activity, container, false);
		
		init();
		return view;
	}

	/** The init lines look views up in the fragment's own layout. */
	private View findViewById(int id) {
		return view.findViewById(id);
	}

	private void init() {
		btn_back = (ImageView) findViewById(R.id.iv_back);
		btn_register = (TextView) findViewById(R.id.tv_register);
		btn_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum_login);
		et_psw = (EditText) findViewById(R.id.et_psw_login);
		rl_btn_login = (RelativeLayout) findViewById(R.id.rl_btn_login);
		
		playProgressLogin = (RelativeLayout) findViewById(R.id.playProgressLogin);
		
		rl_btn_login.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_forgetpassword.setOnClickListener(this);
		
	}
	
	/**
	 * 验证登陆信息的记录
	 */
	private void LoginVerification() {
		// The checks below are separate ifs, not an else-if chain, so one tap can raise several
		// toasts; an empty password, for example, shows both the empty and the format message.
		String phoneNum = et_phoneNum.getText().toString();
		String psw = et_psw.getText().toString();
		
		//验证电话号码规则
		if (phoneNum.equals("")) {
			MyToast.makeText(activity, "手机号码不能为空！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else {
			// matches() tests the whole string: exactly 11 digits, a 1 and then 3 to 9, e.g.
			// "15012345678"; "1501234567" and "12012345678" fail.
			String regex = "[1][3-9]\\d{9}";
			if (!phoneNum.matches(regex)) {
				MyToast.makeText(activity, "号码格式不对！",
						android.widget.Toast.LENGTH_SHORT).show();
			}
		}
		
		//密码只能由字母和数字组成
		if (psw.equals("")) {
			MyToast.makeText(activity, "密码不能为空！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		
		// isLetterDigit becomes true once any character is a letter or digit, so it is false only
		// for an empty password. The regex then demands that every character be an ASCII letter or
		// digit: "abc123" passes, while "abc_12" and "密码12" fail.
		boolean isLetterDigit = false;
		for (int i = 0; i < psw.length(); ++i){
			if (Character.isLetterOrDigit(psw.charAt(i))) {
				isLetterDigit = true;
			}
		}
		String regex = "^[a-zA-Z0-9]+$";	 
		boolean isRightPassword = isLetterDigit && psw.matches(regex);
		
		if (!isRightPassword) {
			MyToast.makeText(activity, "密码格式不对！",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		// The same conditions are tested again so the request goes out only when none of the
		// toasts above fired; the empty branch does nothing.
		if (phoneNum.equals("")
				|| (!phoneNum.matches("[1][3-9]\\d{9}"))
				|| psw.equals("")
				|| isRightPassword == false
				) {}
		else {
				
			// Stays visible until onSuccess parses a reply with a code or onFailure runs.
			playProgressLogin.setVisibility(View.VISIBLE);
			phone = phoneNum;
			engine.requestPhoneLogin(requestPhoneLogin, this, phoneNum, psw, getHostIP());
		}
		
	}
	
	/**
	 * 得到手机IP
	 */
	public static String getHostIP() {
		String hostIp = null;
	    try {
	    	Enumeration nis = NetworkInterface.getNetworkInterfaces();
	        InetAddress ia = null;
	        while (nis.hasMoreElements()) {
	        	NetworkInterface ni = (NetworkInterface) nis.nextElement();
	            Enumeration<InetAddress> ias = ni.getInetAddresses();
	            // break leaves only this inner loop, so the outer loop goes on and a later
	            // interface with a qualifying address replaces an earlier one; IPv6 addresses are
	            // skipped entirely.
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

	/**
	 * Back finishes the host activity, the login area validates and sends, and the other two views
	 * open the register and forgot-password screens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			activity.finish();
			break;
		case R.id.rl_btn_login:
			LoginVerification();
			break;
		case R.id.tv_register:
			startActivity(new Intent(activity,LoginAndRegisterActivity.class));
			break;
		case R.id.tv_forgetpassword:
			startActivity(new Intent(activity,ForgetPasswordActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the progress view so a failed request does not leave it showing, then lets the base
	 * class handle the error.
	 */
	@Override
	public void onFailure(int reqId, String error) {
		playProgressLogin.setVisibility(View.GONE);
		super.onFailure(reqId, error);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		switch (reqId) {
		case requestPhoneLogin:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// A reply hides the progress view only once it parses and holds a code.
				playProgressLogin.setVisibility(View.GONE);
				// optString leaves the invite code empty when it is absent. A missing user_id
				// instead throws and lands in the catch, after the progress view is already hidden
				// and before anything is stored.
				if(2000 == code){
					JSONObject dataObject = jsonObject.getJSONObject("data");
					SPEngine.getSPEngine().getUserInfo().setUser_id(dataObject.getString("user_id"));
					SPEngine.getSPEngine().getUserInfo().setUserType(1);
					SPEngine.getSPEngine().getUserInfo().setInvite_code(dataObject.optString("invite_code"));
					SPEngine.getSPEngine().getUserInfo().setPhone(phone);
					SPEngine.getSPEngine().setIsLogin(true);
					MyToast.makeText(activity, "登陆成功！",
							android.widget.Toast.LENGTH_SHORT).show();
					startActivity(new Intent(activity, MainActivity.class));
				}
				else if (1006 == code) {
					MyToast.makeText(activity, "密码必须有字母和数字且大于6小于12！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1007 == code) {
					MyToast.makeText(activity, "验证码不正确！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1001 == code) {
					MyToast.makeText(activity, "号码格式不对！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1008 == code) {
					MyToast.makeText(activity, "登陆失败！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else if (1004 == code) {
					MyToast.makeText(activity, "用户名或密码错误！",
							android.widget.Toast.LENGTH_SHORT).show();
				}
				else{
					MyToast.makeText(activity, "登陆失败！",
							android.widget.Toast.LENGTH_SHORT).show();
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
