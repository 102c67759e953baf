/*
 * Shows the static verified-status page, and its only behavior is closing the screen when the
 * btn_backSesame2 layout is tapped.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

//	已认证
public class AuthenticatedActivity extends BaseActivity{
	private RelativeLayout btn_backSesame2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authenticated_activity);
		btn_backSesame2 = (RelativeLayout) findViewById(R.id.btn_backSesame2);
		btn_backSesame2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
