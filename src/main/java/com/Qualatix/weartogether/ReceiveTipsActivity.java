/*
 * Shows a tips screen whose button opens ProductCollectionActivity with type "3" and closes this
 * one; back also closes it with a fade.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class ReceiveTipsActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_immediateUse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_tips_activity);

		btn_immediateUse=(Button) findViewById(R.id.btn_immediateUse);
		btn_immediateUse.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
		// False is returned for every key, including back after it has already finished the
		// screen.
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_immediateUse:
			Intent i=new Intent(ReceiveTipsActivity.this,ProductCollectionActivity.class);
			i.putExtra("type", "3");
			startActivity(i);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// Finishing after starting the next screen means back from there skips this one.
			finish();
			break;
		}
	}


}
