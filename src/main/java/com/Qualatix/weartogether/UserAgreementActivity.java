/*
 * Displays the user agreement layout under a toolbar whose left button closes the screen.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;

public class UserAgreementActivity extends ToolbarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.useragreement_activity);
		
		mToolBar.setDefaultToolbar("返回", "用户协议", null);
		setFinishLeftClick();
	}
}
