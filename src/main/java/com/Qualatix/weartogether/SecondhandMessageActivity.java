/*
 * Hosts the buyer-message and seller-message tabs, switched by two radio buttons. Each fragment is
 * created on first use with a "page" argument of 0 or 1 and added once into ll_contentbodyMsg.
 * After that, switching only hides and shows fragments, so a tab's fragment is never replaced.
 * showFragment records the shown fragment in selectFragment, which getIndex reads.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.Qualatix.weartogether.fragment.BuyersMsgFragment;
import com.Qualatix.weartogether.fragment.SellerMsgFragment;

import java.util.List;

public class SecondhandMessageActivity extends ToolbarActivity implements View.OnClickListener {
	private RadioButton rb_0, rb_1;
	private BuyersMsgFragment buyersMsgFragment;
	private SellerMsgFragment sellerMsgFragment;
	private FragmentManager fm;
	private Fragment selectFragment;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhandmessage_activity);
		mToolBar.setDefaultToolbar("返回", "消息", null);
		setFinishLeftClick();

		// After the activity is recreated, the manager restores old fragments while the fields
		// here start out null. Removing the restored ones keeps them from overlapping the fresh
		// buyer fragment.
		fm = getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			FragmentTransaction fmt = fm.beginTransaction();
			for (Fragment fragment : fragments) {
				fmt.remove(fragment);
			}
			fmt.commitAllowingStateLoss();
		}
		rb_0 = (RadioButton) findViewById(R.id.rb_menu_buyersMsg);
		rb_1 = (RadioButton) findViewById(R.id.rb_menu_sellerMsg);

		rb_0.setOnClickListener(this);
		rb_1.setOnClickListener(this);
		toFragment_0();
	}
	
	
	/**
	 * @return 当前显示的页：卖家消息为1，否则为0
	 */
	public int getIndex() {
		// selectFragment is set by the first toFragment_0 in onCreate, so this is only null if
		// called before that.
		return selectFragment.equals(sellerMsgFragment)?1:0;
	}

	public void addFragment(Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		// commit is asynchronous, so the fragment is not yet visible when this returns; the
		// toFragment methods rely on that to go on to showFragment.
		ft.add(R.id.ll_contentbodyMsg, fragment);
		ft.commit();
	}

	/**
	 * 隐藏其它Fragment，并判断参数中的Fragment是否隐藏，若隐藏则显示
	 * 
	 * @param fragment
	 *            需要显示的fragment
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		List<Fragment> fragmentList = fm.getFragments();
		if (fragmentList != null) {
			for (Fragment f : fragmentList) {
				if (f != null && f.isVisible()) {
					ft.hide(f);
				}
			}
		}
		// A freshly added fragment is not hidden, so show is skipped; it appears when the pending
		// add runs. A fragment hidden earlier is shown again here.
		if (fragment.isHidden()) {
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
		selectFragment = fragment;
	}

	/**
	 * 显示买家消息界面
	 */
	private void toFragment_0() {
		if (buyersMsgFragment == null) {
			buyersMsgFragment = new BuyersMsgFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("page", 0);
			buyersMsgFragment.setArguments(bundle);
			addFragment(buyersMsgFragment);
		}
		// Runs even right after the add, because the commit has not happened yet. This is what
		// hides the other tab and sets selectFragment.
		if (!buyersMsgFragment.isVisible()) {
			showFragment(buyersMsgFragment);
		}
	}

	/**
	 * 显示卖家消息界面
	 */
	private void toFragment_1() {
		if (sellerMsgFragment == null) {
			sellerMsgFragment = new SellerMsgFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("page", 1);
			sellerMsgFragment.setArguments(bundle);
			addFragment(sellerMsgFragment);
		}
		if (!sellerMsgFragment.isVisible()) {
			showFragment(sellerMsgFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_menu_buyersMsg:
			toFragment_0();
			break;
		case R.id.rb_menu_sellerMsg:
			toFragment_1();
			break;
		}
	}

}
