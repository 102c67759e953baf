/*
 * Shows a full-screen order prompt that closes with a fade when tapped anywhere or when the back
 * key is pressed.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class OrderPromptActivity extends BaseActivity {
	private RelativeLayout rl_all_prompt;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderprompt_activity);
		rl_all_prompt=(RelativeLayout) findViewById(R.id.rl_all_prompt);
		
		rl_all_prompt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		

	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the back key closes the screen; false is returned for every key, this one
	        // included.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            finish();
	            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	        }
	        return false;
	    }

}
