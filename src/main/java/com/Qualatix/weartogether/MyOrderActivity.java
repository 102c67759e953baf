/*
 * Shows the user's orders as five tabs. Each tab is a fragment placed in one container, and tabs
 * are switched by hiding and showing fragments rather than replacing them. onCreate drops any
 * fragments the manager restored, wires the radio buttons and opens the first tab. Each toFragment
 * method creates its fragment on first use with a "page" argument from 0 to 4, adds it, and shows
 * it through showFragment, which records the current fragment for getIndex.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.Qualatix.weartogether.fragment.AllOrderFragment;
import com.Qualatix.weartogether.fragment.CancelOrderFragment;
import com.Qualatix.weartogether.fragment.CompletedOrderFragment;
import com.Qualatix.weartogether.fragment.MyOrderFragment;
import com.Qualatix.weartogether.fragment.MyRentFragment;

import java.util.List;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends ToolbarActivity implements View.OnClickListener {


	private FragmentManager fm;
	/**
	 * Most recently shown fragment, set by showFragment and read by getIndex.
	 */
	private Fragment selectFragment;
	private MyOrderFragment myOrderFragment;
	private AllOrderFragment allOrderFragment;
	private CompletedOrderFragment completedOrderFragment;
	private CancelOrderFragment cancelOrderFragment;
	private RadioButton rb_0, rb_1, rb_2, rb_3, rb_4;
	private MyRentFragment myRentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToolBar.setDefaultToolbar("返回", "我的订单", null);
		setFinishLeftClick();
		setContentView(R.layout.myorde_activity);
		fm = getSupportFragmentManager();
		// Fragments the manager restored after a recreation are removed, so fresh instances are
		// created and stored in the fields above, which start out null again.
		List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			for (Fragment fragment : fragments) {
				fragmentTransaction.remove(fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		}
		rb_0 = (RadioButton) findViewById(R.id.rb_menu_all);
		rb_1 = (RadioButton) findViewById(R.id.rb_menu_pendingPayment);
		rb_2 = (RadioButton) findViewById(R.id.rb_menu_receivable);
		rb_3 = (RadioButton) findViewById(R.id.rb_menu_completed);
		rb_4 = (RadioButton) findViewById(R.id.rb_menu_cancel);
		rb_0.setOnClickListener(this);
		rb_1.setOnClickListener(this);
		rb_2.setOnClickListener(this);
		rb_3.setOnClickListener(this);
		rb_4.setOnClickListener(this);
		toFragment_0();
	}

	public void addFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.ll_contentbody2, fragment);
		fragmentTransaction.commit();
	}



	/**
	 * Hides every visible fragment in one transaction and shows the target only if it was hidden.
	 * A newly added fragment is not hidden, so it stays visible while the others are hidden.
	 * commitAllowingStateLoss lets this run even after state has been saved.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();

		List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f != null && f.isVisible()) {
					fragmentTransaction.hide(f);
				}
			}
		}
		if (fragment.isHidden()) {
			fragmentTransaction.show(fragment);
		}
		fragmentTransaction.commitAllowingStateLoss();
		selectFragment = fragment;
	}


	/**
	 * Maps the current tab to the same number passed as its "page" argument; for example the
	 * completed-orders fragment gives 3, and the rent fragment falls through to the default 0.
	 * selectFragment is null until showFragment has run once.
	 */
	public int getIndex() {
		return selectFragment.equals(myOrderFragment) ? 1 : selectFragment.equals(allOrderFragment) ? 2
				: selectFragment.equals(completedOrderFragment) ? 3 : selectFragment.equals(cancelOrderFragment) ? 4 : 0;
	}

	private void toFragment_0() {
		if (myRentFragment == null) {
			myRentFragment = new MyRentFragment();
			Bundle b = new Bundle();
			b.putInt("page", 0);
			myRentFragment.setArguments(b);
			addFragment(myRentFragment);
		}
		// Right after addFragment the commit has not yet run, so isVisible is false and
		// showFragment is called, which sets selectFragment for the first tab.
		if (!myRentFragment.isVisible())
			showFragment(myRentFragment);
	}
		private void toFragment_1 () {
		if (myOrderFragment == null) {
			myOrderFragment = new MyOrderFragment();
			Bundle b = new Bundle();
			b.putInt("page", 1);
			myOrderFragment.setArguments(b);
			addFragment(myOrderFragment);
		}
		if (!myOrderFragment.isVisible())
			showFragment(myOrderFragment);

	}

	private void toFragment_2 () {
		if (allOrderFragment == null) {
			allOrderFragment = new AllOrderFragment();
			Bundle b = new Bundle();
			b.putInt("page", 2);
			allOrderFragment.setArguments(b);
			addFragment(allOrderFragment);
		}
		if (!allOrderFragment.isVisible())
			showFragment(allOrderFragment);

	}

	private void toFragment_3 () {
		if (completedOrderFragment == null) {
			completedOrderFragment = new CompletedOrderFragment();
			Bundle b = new Bundle();
			b.putInt("page", 3);
			completedOrderFragment.setArguments(b);
			addFragment(completedOrderFragment);
		}
		if (!completedOrderFragment.isVisible())
			showFragment(completedOrderFragment);

	}

	private void toFragment_4 () {
		if (cancelOrderFragment == null) {
			cancelOrderFragment = new CancelOrderFragment();
			Bundle b = new Bundle();
			b.putInt("page", 4);
			cancelOrderFragment.setArguments(b);
			addFragment(cancelOrderFragment);
		}
		if (!cancelOrderFragment.isVisible())
			showFragment(cancelOrderFragment);

	}

	@Override
	public void onClick(View view) {
		// The "all" button opens the rent fragment (page 0). Pending payment opens page 1,
		// receivable page 2, completed page 3 and cancelled page 4.
		switch (view.getId()) {
			case R.id.rb_menu_all:

				toFragment_0();

				break;
			case R.id.rb_menu_pendingPayment:

				toFragment_1();
				break;
			case R.id.rb_menu_receivable:

				toFragment_2();
				break;
			case R.id.rb_menu_completed:

				toFragment_3();
				break;
			case R.id.rb_menu_cancel:

				toFragment_4();
				break;
			default:
				break;
		}
	}
}
