package com.Qualatix.weartogether;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.Qualatix.weartogether.fragment.HomeFragment;
import com.Qualatix.weartogether.fragment.RentFragment;
import com.Qualatix.weartogether.fragment.SecondHandFragment;

/**
 * The launcher: one container and a bottom bar of three tabs (home, rent, brands). Each fragment is
 * added once and then shown or hidden, as LoginAndRegisterActivity does.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private Fragment[] fragments = new Fragment[3];
	private Fragment selectFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		findViewById(R.id.rb_home).setOnClickListener(this);
		findViewById(R.id.rb_rent).setOnClickListener(this);
		findViewById(R.id.rb_brand).setOnClickListener(this);
		showTab(0);
	}

	/** Adds the tab's fragment on first use, hides the shown one and shows the tab's. */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new RentFragment() : new SecondHandFragment();
			ft.add(R.id.fl_contentMain, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		if (selectFragment != null && selectFragment != fragments[index]) {
			ft.hide(selectFragment);
		}
		ft.commitAllowingStateLoss();
		selectFragment = fragments[index];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_home:
			showTab(0);
			break;
		case R.id.rb_rent:
			showTab(1);
			break;
		case R.id.rb_brand:
			showTab(2);
			break;
		}
	}
}
