/*
 * Runs identity certification for the signed-in user. onCreate first requests the user's info
 * (requestUserinfoDesc), and if the reply's user_zmxy is 1 it opens the already-authenticated
 * screen. Otherwise the user enters a name and ID number, and Certification validates them locally
 * before sending the certification request. That reply supplies a url, which doVerify hands to the
 * payment app through a deep link; if no app handles the scheme, it offers to open the mobile site
 * instead.
 */
package com.Qualatix.weartogether;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 芝麻认证
 */
public class SesameCertificationActivity extends BaseActivity implements View.OnClickListener {
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private RelativeLayout btn_backSesame;
	private EditText et_nameCertification,et_idCardCertification;
	private Button btn_Certification;
	
	/** 芝麻认证请求状态码*/
	private static final int requestZhimaCustomerCertificationCertify = 1;
	/** 用户信息描述请求状态码*/
	private static final int requestUserinfoDesc = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sesamecertification_activity);
		
		btn_backSesame = (RelativeLayout)findViewById(R.id.btn_backSesame);
		et_nameCertification = (EditText)findViewById(R.id.et_nameCertification);
		et_idCardCertification = (EditText)findViewById(R.id.et_idCardCertification);
		btn_Certification = (Button)findViewById(R.id.btn_Certification);
		
		btn_Certification.setOnClickListener(this);
		btn_backSesame.setOnClickListener(this);
		
		engine.requestUserinfoDesc(requestUserinfoDesc, this, SPEngine.getSPEngine().getUserInfo().getUser_id());
	}
	
	/**
	 * 身份证正则匹配  15位和18位都可以
	 */
	public static boolean isLegalId(String id) {
		// Accepts exactly 15 digits, or 17 digits followed by one digit or X; 16 digits fails both
		// branches. toUpperCase lets a trailing lowercase x pass. A null argument throws
		// NullPointerException.
		return id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
	}

	/**
	 * 姓名校验：纯中文名，或由分隔符连接的两段中文名
	 */
	public static boolean isLegalName(String name) {
		boolean flag = true;
		if (name.contains("·") || name.contains("?")) {
			flag = name.matches("^[\\u4e00-\\u9fa5]+[·?][\\u4e00-\\u9fa5]+$");
		} else {
			flag = name.matches("^[\\u4e00-\\u9fa5]+$");
		}
		return flag;
	}
	
	/**
	 * 芝麻信用认证
	 */
	private void Certification () {
		String name = et_nameCertification.getText().toString().trim();
		String idCard = et_idCardCertification.getText().toString().trim();
		
		// The checks run in this order and stop at the first failure, each showing its own toast.
		// The request goes out only when both name and ID pass. Both inputs were trimmed, so
		// surrounding spaces are ignored.
		if (name.equals("")) {
			MyToast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (!isLegalName(name)){
			MyToast.makeText(this, "请输入正确姓名", Toast.LENGTH_SHORT).show();
		} else if (idCard.equals("")) {
			MyToast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
		} else if (!isLegalId(idCard))  {
			MyToast.makeText(this, "请输入正确身份证号", Toast.LENGTH_SHORT).show();
		} else {
			//芝麻认证请求
			engine.requestZhimaCustomerCertificationCertify(requestZhimaCustomerCertificationCertify, this,SPEngine.getSPEngine().getUserInfo().getUser_id(), name, idCard);
		}
	}

	/*
	 * 进行跳转认证
	 * 
	 */
	private void doVerify(final String data) {
		
		if (hasApplication()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The one-argument URLEncoder.encode uses the platform default charset. Encoding makes
			// the whole url travel as one query parameter, so its own ? and & don't split the
			// outer link.
			intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067"
							+ "&url="
							+ URLEncoder.encode(data)));
			startActivity(intent);
		} else {
			new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setData(Uri.parse("https://m.alipay.com"));
							startActivity(intent);
						}
					}).setNegativeButton("算了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * 检测支付宝.
	 */
	private boolean hasApplication() {
		
		boolean hasApplication = false;
		
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		// Any activity that resolves a VIEW intent for the alipays: scheme counts as the app being
		// installed; a null or empty list means it isn't.
		List<ResolveInfo> list = manager.queryIntentActivities(action,PackageManager.GET_RESOLVED_FILTER);
		if (list != null && list.size() > 0) {
			hasApplication = true;
		}
		return hasApplication;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_backSesame:
			finish();
			break;
		case R.id.btn_Certification:
			Certification();
			break;
		}
	}
	
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestZhimaCustomerCertificationCertify://芝麻认证请求
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Only code 2000 leads to the deep link; any other code produces nothing visible.
				if(code == 2000){					
					JSONObject object = jsonObject.getJSONObject("data");
					String url = object.getString("url");
					doVerify(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            break;
		case requestUserinfoDesc://用户信息描述请求
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code == 2000){
						JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
						int user_zmxy = object.getInt("user_zmxy");
						// This screen is not finished, so backing out of the authenticated screen
						// returns the user here.
						if (user_zmxy == 1) {
							startActivity(new Intent(SesameCertificationActivity.this,
									AuthenticatedActivity.class));
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		default:
			break;
		}
	}
}
