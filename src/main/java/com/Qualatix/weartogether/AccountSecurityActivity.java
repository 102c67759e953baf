/*
 * Shows the account security menu and routes its three rows to their screens. onCreate binds the
 * rows and registers the activity itself as their click listener, so onClick picks the target by
 * view id: the password change screen opens with a fade transition, while the Alipay-binding and
 * set-password screens open with the default animation.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class AccountSecurityActivity extends ToolbarActivity implements View.OnClickListener{
	
	private RelativeLayout rl_modifyPassword;
	private RelativeLayout rl_bindingAliPay;
	private RelativeLayout rl_setPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsecurity_activity);
		// The null third argument leaves the toolbar with no right-hand action.
		mToolBar.setDefaultToolbar("返回", "账号安全", null);
		setFinishLeftClick();
		
		rl_modifyPassword = (RelativeLayout) findViewById(R.id.rl_modifyPassword);
		rl_bindingAliPay = (RelativeLayout) findViewById(R.id.rl_bindingAliPay);
		rl_setPassword = (RelativeLayout) findViewById(R.id.rl_setPassword);
		
		// All three rows share one listener, so a new row also needs its own case in onClick.
		rl_modifyPassword.setOnClickListener(this);
		rl_bindingAliPay.setOnClickListener(this);
		rl_setPassword.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modifyPassword:
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.rl_bindingAliPay:
			startActivity(new Intent(this, BindingAliPayActivity.class));
			break;
		case R.id.rl_setPassword:
			startActivity(new Intent(this, SetPasswordActivity.class));
			break;
		}
	}
}
